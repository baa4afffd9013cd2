// Stand-in for the browser helper's browser list, which is not served here: the browsers whose
// version MyLauncherActivity checks, and an installed package's version code.
package com.google.androidbrowserhelper.trusted

import android.content.pm.PackageManager

object ChromeLegacyUtils {
    val VERSION_CHECK_CHROME_PACKAGES = listOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev", "com.chrome.canary")

    /**
     * The version code of packageName, or 0 when it is not installed.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(packageManager: PackageManager, packageName: String?): Int = try {
        packageManager.getPackageInfo(packageName.orEmpty(), 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        0
    }
}
