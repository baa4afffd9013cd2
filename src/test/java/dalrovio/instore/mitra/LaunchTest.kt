/*
 * Runs TransparentActivity against a MockWebServer that stands in for environment 1's config URL,
 * then follows the screen it opens. The config request goes to /mitraPackageList. From the reply,
 * the activity stores encrypted data about the installed packages and passes it to
 * MyLauncherActivity. Below Marshmallow it first opens SplashScreenActivity, which waits for the
 * configured time before opening the launcher. An error body or a failed call opens the launcher
 * at once without data. configUrls and SDK_INT are shared static state, so setUp and tearDown set
 * them and put them back.
 */
package dalrovio.instore.mitra

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Looper
import android.util.Base64
import app.network.ApiUrls
import app.network.PreferencesManager
import dalrovio.instore.mitra.activity.MyLauncherActivity
import dalrovio.instore.mitra.activity.SplashScreenActivity
import dalrovio.instore.mitra.activity.TransparentActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.security.MessageDigest
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Saved so that tearDown can restore the shared array entry that setUp overwrites.
     */
    private val configUrl = ApiUrls.configUrls[1]
    private val sdk = Build.VERSION.SDK_INT

    @Before
    fun setUp() {
        PreferencesManager.instance = null
        server.start()
        // Environment 1's config URL points at the local server; the others stay unreachable.
        ApiUrls.configUrls[1] = server.url("/").toString()
        app.getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE).edit().putInt("ENV_INDEX", 1).commit()
        // Packages a and c are installed and b is not, which decides the encrypted text checked
        // below.
        listOf("com.example.a" to "1.0", "com.example.c" to "3.0").forEach { (name, version) ->
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; versionName = version })
        }
    }

    @After
    fun tearDown() {
        ApiUrls.configUrls[1] = configUrl
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        server.shutdown()
    }

    /**
     * The reply's data field is itself JSON text, whose data object holds the package list plus
     * whatever fields the argument appends. For example, ",\"splash_screen_duration\":3" adds a
     * duration of 3.
     */
    private fun config(data: String) =
        JSONObject().put("data", "{\"data\":{\"packageName\":[\"com.example.a\",\"com.example.b\",\"com.example.c\"]$data}}").toString()

    /** Starts TransparentActivity as the launcher does and returns the screen that it opens. */
    private fun launch(response: MockResponse, sdkInt: Int = sdk): Intent {
        // This is set before the activity is built, so the app sees this SDK level from the start.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdkInt)
        server.enqueue(response)
        val activity = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        // The config request goes over a real socket to MockWebServer, so its answer arrives in
        // real time. Each pass idles the main looper to run the result, and the loop gives up
        // after 10 seconds.
        val deadline = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let {
                // Whenever it opens the next screen, TransparentActivity also finishes.
                assertTrue(activity.isFinishing)
                return it
            }
            Thread.sleep(20)
        }
        throw AssertionError("no screen opened")
    }

    @Test
    fun configBuildsStoredPackageDataAndOpensLauncher() {
        val next = launch(MockResponse().setBody(config("")))

        assertEquals("/mitraPackageList", server.takeRequest().path)
        assertEquals(MyLauncherActivity::class.java.name, next.component?.className)
        val data = next.getStringExtra("applicationData")
        val stored = app.getSharedPreferences("DALROVIO_MITRA_PREF", Context.MODE_PRIVATE).getString(TransparentActivity.APPLICATION_DATA, null)
        assertEquals(data, stored)
        // The key is the SHA-256 of this string, and the GCM IV is the string's bytes with a
        // 128-bit tag. In the decrypted text, each installed package is its index in the package
        // list, '#', and its version, and entries are joined by '$'. Here that gives a at 0 with
        // 1.0 and c at 2 with 3.0; b is skipped because it is not installed.
        val key = MessageDigest.getInstance("SHA-256").digest("PACKAGE_KEY_PLACEHOLDER".toByteArray())
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, "PACKAGE_KEY_PLACEHOLDER".toByteArray()))
        assertEquals("0#1.0\$2#3.0", String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT))))
    }

    @Test
    fun belowMarshmallowSplashWaitsForConfiguredDurationThenOpensLauncher() {
        // A duration of 3 in the config becomes an extra of 3000 ms.
        val next = launch(MockResponse().setBody(config(",\"splash_screen_duration\":3")), Build.VERSION_CODES.LOLLIPOP_MR1)
        assertEquals(SplashScreenActivity::class.java.name, next.component?.className)
        assertEquals(3000L, next.getLongExtra("splash_screen_duration_in_milliseconds", -1))

        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java, next).setup().get()
        // At 2900 ms nothing has opened; 200 ms later, at 3100 ms, the launcher has opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val launcher = shadowOf(splash).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, launcher.component?.className)
        assertEquals(next.getStringExtra("applicationData"), launcher.getStringExtra("applicationData"))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashDurationIsZeroWhenMissingOrUnreadable() {
        // A missing duration and one that is not a number both give 0.
        for (data in listOf("", ",\"splash_screen_duration\":\"soon\"")) {
            val next = launch(MockResponse().setBody(config(data)), Build.VERSION_CODES.LOLLIPOP_MR1)
            assertEquals(0L, next.getLongExtra("splash_screen_duration_in_milliseconds", -1))
        }
    }

    @Test
    fun leavingSplashEarlyCancelsLauncher() {
        val intent = Intent(app, SplashScreenActivity::class.java).putExtra("splash_screen_duration_in_milliseconds", 3000L)
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The splash is destroyed at 1000 ms. Idling a further 5000 ms passes its 3000 ms mark
        // without starting the launcher.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun errorResponseOrFailedCallOpensLauncherAtOnce() {
        // An errors body and an HTTP 500 both open the launcher without applicationData.
        for (response in listOf(MockResponse().setBody("{\"errors\":\"no config\"}"), MockResponse().setResponseCode(500))) {
            val next = launch(response)
            assertEquals(MyLauncherActivity::class.java.name, next.component?.className)
            assertNull(next.getStringExtra("applicationData"))
        }
    }
}
