// Stand-in for android-browser-helper's TwaLauncher, which is not served here: it binds to no
// browser service, and starts the browser that handles the URL with AndroidX browser's own intents.
package com.google.androidbrowserhelper.trusted

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.browser.customtabs.CustomTabsSession
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import com.google.androidbrowserhelper.trusted.splashscreens.PwaWrapperSplashScreenStrategy

class TwaLauncher(private val context: Context) {
    /**
     * The browser that handles the launched URL; null before launch and when none does.
     */
    var providerPackage: String? = null
        private set

    fun launch(
        builder: TrustedWebActivityIntentBuilder?,
        splashScreenStrategy: PwaWrapperSplashScreenStrategy?,
        completionCallback: Runnable?,
        fallbackStrategy: FallbackStrategy
    ) {
        if (builder == null) return
        val view = Intent(Intent.ACTION_VIEW, builder.uri)
        providerPackage = context.packageManager
            .queryIntentActivities(view, PackageManager.MATCH_DEFAULT_ONLY).firstOrNull()?.activityInfo?.packageName
        val provider = providerPackage
        if (provider != null) {
            // No service is bound, so the session only names the browser that the intent goes to.
            builder.build(CustomTabsSession.createMockSessionForTesting(ComponentName(provider, "")))
                .launchTrustedWebActivity(context)
        } else {
            fallbackStrategy.launch(context, builder)
        }
        completionCallback?.run()
    }

    /**
     * Empty here, since nothing is bound; the library's TwaLauncher unbinds its browser service
     * connection here.
     */
    fun destroy() {}

    fun interface FallbackStrategy {
        fun launch(context: Context, builder: TrustedWebActivityIntentBuilder)
    }

    companion object {
        /**
         * Without a browser to name, opens the URL as a Custom Tab.
         */
        val CCT_FALLBACK_STRATEGY = FallbackStrategy { context, builder ->
            builder.buildCustomTabsIntent().launchUrl(context, builder.uri)
        }
    }
}
