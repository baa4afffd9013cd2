/*
 * Fetches the config through the repository and reports it through two LiveData fields, one for
 * success data and one for error text. It also builds an index#version string from the installed
 * packages named in a package list. It encrypts that string with AES-GCM and returns it
 * Base64-encoded, or null when any step of the encryption throws.
 */
package app.viewmodel

import android.content.pm.PackageInfo
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import app.base.ApiResult
import app.base.BaseViewModel
import app.network.PreferencesManager
import app.repository.MyLauncherRepository
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class MyLauncherViewModel : BaseViewModel() {
    val successLiveData by lazy {
        MutableLiveData<String>()
    }
    val errorLiveData by lazy {
        MutableLiveData<String>()
    }

    private val repository by lazy {
        MyLauncherRepository()
    }

    fun getConfigDetails() {
        scope.launch {
            // withContext resumes on the launching dispatcher after the IO call. Because the
            // results are set through value rather than postValue, that dispatcher must be the
            // main thread.
            when (val result = withContext(Dispatchers.IO) { repository.getConfigDetails() }) {
                is ApiResult.ApiSuccess -> {
                    successLiveData.value = result.data
                }
                is ApiResult.ApiError -> {
                    errorLiveData.value = result.exception
                }
                // A response with neither data nor errors posts nothing.
                null -> {}
            }
        }
    }

    fun buildEncryptedPackageData(
        packageList: List<String>?,
        prefs: PreferencesManager?,
        installed: List<PackageInfo>?
    ): String? {
        var pkgList: List<String>? = packageList
        val sb = StringBuilder()
        // A list from the caller wins, and the stored list is read only when it is null. If prefs
        // is also null, pkgList stays null, no installed package matches and the string stays
        // empty.
        if (pkgList == null) {
            val type = object : TypeToken<List<String>>() {}.type
            pkgList = prefs?.get<List<String>>("packageName", type)
        }
        // Only the first matching package is written without the "$" separator
        var appendedCount = 0
        installed?.forEach { packageInfo ->
            if (pkgList?.contains(packageInfo.packageName) == true) {
                if (appendedCount == 0) {
                    // Entries follow the order of installed, and each holds the package's first
                    // position in pkgList. With pkgList [a, b, c] and installed c (2.0) then a
                    // (1.1), the result is 2#2.0$0#1.1.
                    sb.append(pkgList.indexOf(packageInfo.packageName)).append("#")
                        .append(packageInfo.versionName)
                    appendedCount++
                } else {
                    sb.append("$").append(pkgList.indexOf(packageInfo.packageName)).append("#")
                        .append(packageInfo.versionName)
                }
            }
        }
        val shortPkgData = sb.toString()
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest("PACKAGE_KEY_PLACEHOLDER".toByteArray(StandardCharsets.UTF_8))
            // SHA-256 yields 32 bytes, so the key is an AES-256 key. doFinal appends the 128-bit
            // authentication tag to the ciphertext.
            val secretKeySpec = SecretKeySpec(hash, "AES")
            val iv =
                "PACKAGE_KEY_PLACEHOLDER".toByteArray(StandardCharsets.UTF_8)
            val gcmParameterSpec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, gcmParameterSpec)
            val encrypted = cipher.doFinal(shortPkgData.toByteArray())
            // Base64.DEFAULT wraps long output, so the returned string can contain newlines.
            Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
