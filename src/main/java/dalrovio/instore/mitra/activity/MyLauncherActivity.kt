/*
 * Opens the configured web app in a trusted web activity once the network is up, or shows an error
 * dialog when it is not. launch() builds the URL, colors, splash screen and trusted origins,
 * replaces any previous TwaLauncher, and sets launched from the launcher's callback. That flag
 * decides whether the lifecycle and network callbacks finish the activity, retry or leave. It is
 * also saved across recreation, so a restored instance finishes instead of launching again.
 */
package dalrovio.instore.mitra.activity

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.error.ErrorDialogFragment
import app.isNetworkConnected
import app.lifecycle.LifecycleListener
import app.network.ApiUrls
import app.network.PreferencesManager
import dalrovio.instore.mitra.R
import com.google.androidbrowserhelper.trusted.ChromeLegacyUtils
import com.google.androidbrowserhelper.trusted.LauncherActivityMetadata
import com.google.androidbrowserhelper.trusted.TwaLauncher
import com.google.androidbrowserhelper.trusted.splashscreens.PwaWrapperSplashScreenStrategy
import timber.log.Timber

class MyLauncherActivity : BaseActivity(), LifecycleListener {

    /**
     * Set only from the TwaLauncher callback; onStop2, onRestart and onSaveInstanceState read it.
     */
    var launched: Boolean = false

    /**
     * Limits the outdated-browser check to the first launch attempt of this instance.
     */
    var toastShown: Boolean = false

    var twaLauncher: TwaLauncher? = null
    var splashScreenStrategy: PwaWrapperSplashScreenStrategy? = null

    val envHelper: PreferencesManager? by lazy { PreferencesManager.getInstance(applicationContext) }
    /**
     * Null when the manager or its preferences are missing. In that case data stays null unless
     * the intent carried a URL.
     */
    val envIndex: Int? by lazy { envHelper?.prefs?.getInt("ENV_INDEX", 0) }

    override fun getLogTag() = MyLauncherActivity::class.java.simpleName

    override fun onNetworkAvailable() {
        launch()
    }

    override fun onNetworkLost() {
        // Re-checks connectivity, so the screen stays while any network remains.
        if (!isNetworkConnected()) {
            onBackPressed()
        }
    }

    /**
     * Retry with a network: launches again.
     */
    override fun onStart2() {
        launch()
    }

    /**
     * The dialog went away: leaves as onNetworkLost does, unless the browser was launched.
     */
    override fun onStop2() {
        if (!launched) {
            onNetworkLost()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This key is the one onSaveInstanceState writes from launched.
        if (savedInstanceState != null && savedInstanceState.getBoolean("android.support.customtabs.trusted.BROWSER_WAS_LAUNCHED_KEY")) {
            // The browser was already launched before this activity was recreated.
            finish()
            return
        }

        launch()
    }

    override fun onDestroy() {
        twaLauncher?.destroy()
        splashScreenStrategy?.destroy()
        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        splashScreenStrategy?.onActivityEnterAnimationComplete()
    }

    override fun onRestart() {
        super.onRestart()
        // Once the browser has been launched, this activity is no longer needed.
        if (launched) { finish() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Remembers whether the browser was already launched.
        outState.putBoolean("android.support.customtabs.trusted.BROWSER_WAS_LAUNCHED_KEY", launched)
        super.onSaveInstanceState(outState)
    }

    fun launch() {
        val sdkInt = Build.VERSION.SDK_INT

        if (isNetworkConnected()) {
            val metadata = LauncherActivityMetadata.parse(this)

            // The splash screen is built only when this activity is the task root, and a different
            // drawable is used below Android N.
            if (isTaskRoot) {
                splashScreenStrategy = PwaWrapperSplashScreenStrategy(
                    this,
                    if (sdkInt < Build.VERSION_CODES.N) {
                        R.drawable.ll_splash_screen
                    } else {
                        R.drawable.ic_splash_screen
                    },
                    ContextCompat.getColor(this, metadata.splashScreenBackgroundColorId),
                    ImageView.ScaleType.FIT_XY,
                    null,
                    metadata.splashScreenFadeOutDurationMillis,
                    metadata.fileProviderAuthority
                )
            }

            val toolbarColor: Int = ContextCompat.getColor(this, metadata.statusBarColorId)
            val navigationBarColor: Int = ContextCompat.getColor(this, metadata.navigationBarColorId)

            val applicationData = intent.getStringExtra("applicationData")
            var data: Uri? = intent.data
            // A URL in the intent takes priority. Otherwise the base URL for envIndex gets
            // applicationData appended as id; for example, index 2 gives baseUrls[2] with id
            // added.
            if (data != null) {
                Timber.d("Using URL from Intent (\$uri).")
            } else {
                data = try {
                    val uri = envIndex?.let { Uri.parse(ApiUrls.baseUrls[it]).buildUpon().appendQueryParameter("id", applicationData).build() }
                    Timber.d("Using URL from SharedPreference.%s", uri)
                    uri
                } catch (e: Exception) {
                    Timber.e(e)
                    Uri.parse("https://partner.store.example/home").buildUpon().appendQueryParameter("id", applicationData).build()
                }
            }

            val twaBuilder: TrustedWebActivityIntentBuilder? = data?.let { TrustedWebActivityIntentBuilder(it) }
            twaBuilder?.run {
                setDefaultColorSchemeParams(
                    CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(toolbarColor)
                        .setNavigationBarColor(navigationBarColor)
                        .build()
                )

                // One fixed origin is always trusted, plus one chosen by envIndex. Indexes 0 and 3
                // each have their own origin, and every other value, null included, takes the else
                // origin.
                val origins = ArrayList<String>()
                origins.add("https://www.store.example")
                when (envIndex) {
                    0 -> origins.add("https://account.wallet.example")
                    3 -> origins.add("https://qa-login.wallet.example")
                    else -> origins.add("https://dev-login.wallet.example")
                }
                setAdditionalTrustedOrigins(origins)
            }

            val launcher = TwaLauncher(this)
            // Destroys any launcher from an earlier attempt before replacing it, so retries from
            // onNetworkAvailable or onStart2 keep just one alive.
            twaLauncher?.destroy()
            twaLauncher = launcher

            // The splash screen is only shown from Android M on.
            val launchSplashScreenStrategy = if (sdkInt < Build.VERSION_CODES.M) null else splashScreenStrategy

            // The Runnable sets launched once the browser has been started;
            // TwaLauncher.CCT_FALLBACK_STRATEGY selects the library's Custom Tabs fallback.
            launcher.launch(twaBuilder, launchSplashScreenStrategy, Runnable { launched = true }, TwaLauncher.CCT_FALLBACK_STRATEGY)

            if (!toastShown) {
                val providerPackage = twaLauncher?.providerPackage
                if (ChromeLegacyUtils.VERSION_CHECK_CHROME_PACKAGES.contains(providerPackage)) {
                    val version = ChromeLegacyUtils.getVersionCode(packageManager, providerPackage)
                    // A version of 0 is skipped. The toast appears only for a known version under
                    // the threshold, and only if an update_chrome_toast string resource exists.
                    if (version != 0 && version < 362600000) {
                        val identifier = resources.getIdentifier("string/update_chrome_toast", null, packageName)
                        if (identifier != 0) {
                            Toast.makeText(this, identifier, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Set even when no toast was shown, so the check runs at most once per instance.
                toastShown = true
            }
        } else {
            val dialogFragment = ErrorDialogFragment()
            val tag = "ErrorDialogFragment"
            val transaction = supportFragmentManager.beginTransaction()
            // Removes any existing dialog with the same tag in the same transaction, so repeated
            // offline launches show a single error dialog.
            supportFragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
            transaction.addToBackStack(null)
            if (!isFinishing) {
                dialogFragment.show(transaction, tag)
            }
        }
    }
}
