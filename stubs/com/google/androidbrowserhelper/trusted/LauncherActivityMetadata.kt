// Stand-in for android-browser-helper's LauncherActivityMetadata, which is not served here: reads
// the launcher activity's manifest meta-data, with plain defaults.
package com.google.androidbrowserhelper.trusted

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

class LauncherActivityMetadata private constructor(metaData: Bundle) {
    val statusBarColorId = metaData.getInt(PREFIX + "STATUS_BAR_COLOR", android.R.color.white)
    val navigationBarColorId = metaData.getInt(PREFIX + "NAVIGATION_BAR_COLOR", android.R.color.white)
    val splashScreenBackgroundColorId = metaData.getInt(PREFIX + "SPLASH_SCREEN_BACKGROUND_COLOR", android.R.color.white)
    val splashScreenFadeOutDurationMillis = metaData.getInt(PREFIX + "SPLASH_SCREEN_FADE_OUT_DURATION", 0)
    val fileProviderAuthority: String? = metaData.getString(PREFIX + "FILE_PROVIDER_AUTHORITY")

    companion object {
        private const val PREFIX = "android.support.customtabs.trusted."

        fun parse(activity: Activity): LauncherActivityMetadata {
            // This stub lets NameNotFoundException escape, while the library's parse catches it
            // and reads defaults from an empty Bundle.
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            return LauncherActivityMetadata(info.metaData ?: Bundle())
        }
    }
}
