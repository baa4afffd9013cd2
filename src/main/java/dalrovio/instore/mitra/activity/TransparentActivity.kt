/*
 * A screen with no visible content that fetches the config on create and builds the encrypted
 * package data from the installed packages the config names. It stores that data in preferences
 * and then opens the next screen. The config request is made last in onCreate, after the observers
 * are attached, the installed packages are read and the base URL is chosen from the stored
 * environment index. Success and error both end in launchNextScreen, which finishes this activity;
 * a null success value or a failed encryption leaves it open.
 */
package dalrovio.instore.mitra.activity

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.network.ApiUrls
import app.network.BaseUrlHolder
import app.network.PreferencesManager
import app.viewmodel.MyLauncherViewModel
import org.json.JSONException
import org.json.JSONObject

class TransparentActivity : BaseActivity() {
    private var viewModel: MyLauncherViewModel? = null
    private var prefs: PreferencesManager? = null
    private var installedPackages: List<PackageInfo>? = null
    private var applicationData: String? = null
    private var splashDurationMillis: Long? = null
    /**
     * Read on first access and then cached, so it must not be touched before prefs is set in
     * onCreate, or it stays null for good.
     */
    private val envIndex by lazy { prefs?.getPreferences()?.getInt("ENV_INDEX", DEFAULT_INDEX) }

    companion object {
        private const val DEFAULT_INDEX = 0
        // Preference key of the built package data
        const val APPLICATION_DATA = "applicationData"
        const val SPLASH_SCREEN_URL = "splash_screen_url"
        // Splash duration in seconds, in the config's data member
        const val SPLASH_SCREEN_DURATION_KEY = "splash_screen_duration"

        object Constants {
            const val DATA = "data"
            // The config's package names, in the data member
            const val PACKAGE_NAME = "packageName"
        }

        // Devices below Android M go through the splash screen, newer ones straight to the launcher
        private fun TransparentActivity.launchNextScreen() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val intent = Intent(this, SplashScreenActivity::class.java)
                intent.putExtra("applicationData", applicationData)
                intent.putExtra("splash_screen_duration_in_milliseconds", splashDurationMillis)
                startActivity(intent)
            } else {
                val intent = Intent(this, MyLauncherActivity::class.java)
                intent.putExtra("applicationData", applicationData)
                startActivity(intent)
            }
            // Finishing removes this screen from the back stack, so Back from the next screen does
            // not return here.
            finish()
        }
    }

    override fun getLogTag(): String {
        return TransparentActivity::class.java.simpleName
    }

    /**
     * The package names that the config lists, or null when it lists none.
     */
    private fun getPreloadedApps(config: String): List<String>? = try {
        // A missing data object or packageName array throws JSONException and so gives null, which
        // leaves the package string empty.
        val names = JSONObject(config).getJSONObject(Constants.DATA).getJSONArray(Constants.PACKAGE_NAME)
        List(names.length()) { names.getString(it) }
    } catch (e: JSONException) {
        null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PreferencesManager.instance == null) {
            PreferencesManager.instance = PreferencesManager(applicationContext)
        }
        prefs = PreferencesManager.instance
        viewModel = ViewModelProvider(this)[MyLauncherViewModel::class.java]
        viewModel?.successLiveData?.observe(this, Observer<String> {
            it?.let {
                // prefs is passed as null, so no stored list stands in for a config without
                // package names.
                applicationData = viewModel?.buildEncryptedPackageData(
                    getPreloadedApps(it),
                    null,
                    installedPackages
                )
                applicationData?.let { data ->
                    if (data.isNotEmpty()) {
                        prefs?.editor?.putString(APPLICATION_DATA, data)?.apply()
                        // These are substring tests on the raw JSON text, so a key name found
                        // anywhere, even inside a value, counts.
                        if (!it.contains(SPLASH_SCREEN_URL) && !it.contains(SPLASH_SCREEN_DURATION_KEY)) {
                            splashDurationMillis = 0L
                            launchNextScreen()
                        } else {
                            if (it.contains(SPLASH_SCREEN_DURATION_KEY)) {
                                val jsonObject = JSONObject(it)

                                try {
                                    val dataObject = jsonObject.getJSONObject(Constants.DATA)

                                    // A duration of 3 seconds becomes 3000 ms, and a missing or
                                    // non-numeric value gives 0. When only the URL key appears,
                                    // this block is skipped and the duration keeps its current
                                    // value, which is null on first use.
                                    splashDurationMillis =
                                        dataObject.getLong(SPLASH_SCREEN_DURATION_KEY) * 1000
                                } catch (e: NumberFormatException) {
                                    splashDurationMillis = 0L
                                } catch (e: JSONException) {
                                    splashDurationMillis = 0L
                                }
                            }
                            launchNextScreen()
                        }
                    } else {
                        // An empty result opens the next screen at once without storing anything.
                        launchNextScreen()
                    }
                } ?: return@Observer
            } ?: return@Observer
        })

        viewModel?.errorLiveData?.observe(this, Observer<String> {
            // The next screen opens with whatever applicationData holds, null unless a success
            // came first.
            launchNextScreen()
        })
        installedPackages =
            packageManager.getInstalledPackages(0)

        envIndex?.let {
            BaseUrlHolder.baseUrl = ApiUrls.configUrls[it]
        }
        viewModel?.getConfigDetails()
    }
}
