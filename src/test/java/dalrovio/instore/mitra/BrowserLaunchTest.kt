/*
 * Drives MyLauncherActivity under Robolectric with a shadowed ConnectivityManager and package
 * manager, and checks what it starts. When online, it opens the stored environment's URL, or the
 * intent's URL, as a Trusted Web Activity intent in the installed browser, with extra trusted
 * origins. It shows an update toast when that browser is old. When offline, it shows one
 * ErrorDialogFragment whose retry button needs a network. Network callbacks registered by the
 * activity relaunch the URL when a network appears and finish the activity when the last one is
 * lost. Each test starts from stored environment index 2.
 */
package dalrovio.instore.mitra

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import app.error.ErrorDialogFragment
import app.network.PreferencesManager
import dalrovio.instore.mitra.activity.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class BrowserLaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))

    @Before
    fun setUp() {
        // Every test class here resets PreferencesManager.instance before it writes the
        // preferences file, so that values set by one test are not seen by the next.
        PreferencesManager.instance = null
        app.getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE).edit().putInt("ENV_INDEX", 2).commit()
    }

    /**
     * With a null active network, isNetworkConnected gives false, because
     * activeNetworkInfo?.isConnected == true is false for null.
     */
    private fun online(on: Boolean) = connectivity.setActiveNetworkInfo(
        if (on) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null
    )

    /**
     * The VIEW filter with the DEFAULT category and the https scheme lets a MATCH_DEFAULT_ONLY
     * query for the launch URL find this activity. The TwaLauncher stub then names this package as
     * the browser. With no browser installed, the stub falls back to a Custom Tabs intent instead.
     */
    private fun installBrowser(versionCode: Int) {
        val activity = ComponentName("com.android.chrome", "com.android.chrome.Main")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = activity.packageName; this.versionCode = versionCode })
        shadowOf(app.packageManager).addActivityIfNotPresent(activity)
        shadowOf(app.packageManager).addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
    }

    /**
     * The default intent carries applicationData "abc", which shows up as the id query parameter
     * of the launched URL.
     */
    private fun start(intent: Intent = Intent(app, MyLauncherActivity::class.java).putExtra("applicationData", "abc")) =
        Robolectric.buildActivity(MyLauncherActivity::class.java, intent).setup()

    /**
     * Idling the main looper first lets pending fragment transactions commit before the fragment
     * list is read.
     */
    private fun dialogs(controller: ActivityController<MyLauncherActivity>): List<ErrorDialogFragment> {
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get().supportFragmentManager.fragments.filterIsInstance<ErrorDialogFragment>()
    }

    @Test
    fun launchOpensEnvironmentUrlInBrowserAndFinishesOnRestart() {
        // With this version code no update toast is shown, as checked below.
        installBrowser(400000000)
        val controller = start()

        val browser = shadowOf(app).nextStartedActivity
        assertEquals("https://wwwuatb-portal.staging.example/home?id=abc", browser.data.toString())
        assertEquals("com.android.chrome", browser.`package`)
        assertEquals(
            listOf("https://www.store.example", "https://dev-login.wallet.example"),
            browser.getStringArrayListExtra(TrustedWebActivityIntentBuilder.EXTRA_ADDITIONAL_TRUSTED_ORIGINS)
        )
        assertNull(ShadowToast.getLatestToast())
        // Coming back to the launcher after the browser has opened finishes the launcher.
        controller.pause().stop().restart()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun intentUrlWinsOverStoredEnvironment() {
        // No browser is installed in this test, so the URL arrives through the stub's Custom Tabs
        // fallback, whose intent still carries the URL as data.
        start(Intent(app, MyLauncherActivity::class.java).setData(Uri.parse("https://partner.store.example/offers")))
        assertEquals("https://partner.store.example/offers", shadowOf(app).nextStartedActivity.data.toString())
    }

    @Test
    fun oldCheckedBrowserGetsUpdateToast() {
        // A lower version code of a checked browser package gets the update toast.
        installBrowser(362599999)
        start()
        assertEquals(app.getString(R.string.update_chrome_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun offlineStartShowsOneDialogAndRetryNeedsNetwork() {
        online(false)
        val controller = start()
        // single() fails if there is no dialog or more than one.
        val dialog = dialogs(controller).single()
        val retry = dialog.requireView().findViewById<android.view.View>(R.id.retry)

        // While offline, a retry click keeps the same dialog and starts nothing.
        retry.performClick()
        assertEquals(listOf(dialog), dialogs(controller))
        assertNull(shadowOf(app).nextStartedActivity)

        online(true)
        retry.performClick()
        assertTrue(dialogs(controller).isEmpty())
        assertEquals("abc", shadowOf(app).nextStartedActivity.data.getQueryParameter("id"))
        // A launch through retry leaves the launcher running rather than finishing it.
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun cancellingDialogOfflineLeaves() {
        online(false)
        val controller = start()
        // The cancel callback runs only once the looper is idled on the next line.
        dialogs(controller).single().requireDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun returningNetworkRelaunches() {
        online(false)
        start()
        online(true)
        // Calling onAvailable on every registered callback stands for a network coming back.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertEquals("abc", shadowOf(app).nextStartedActivity.data.getQueryParameter("id"))
    }

    @Test
    fun networkUpAtStartLaunchesOnceAndLosingTheLastOneLeaves() {
        val controller = start()
        assertTrue(shadowOf(app).nextStartedActivity != null)
        // The URL was already launched at start, so a later onAvailable starts nothing more.
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertNull(shadowOf(app).nextStartedActivity)

        online(false)
        connectivity.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        assertTrue(controller.get().isFinishing)
    }
}
