/*
 * Starts from the app's own launch intent and walks the chain of screens it opens. Each screen in
 * the app's package is built with the intent that opened it. The main looper is then idled until
 * that screen starts another activity, shows an ErrorDialogFragment, or 10 seconds of real time
 * pass. The walk stops at the first intent that leaves the app, such as the browser, and prints
 * it. The config file is read once and queued as the only reply.
 */
package dalrovio.instore.mitra

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import app.network.ApiUrls
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration
import java.util.logging.Level
import java.util.logging.Logger

/**
 * The README's start command, not a test: starts the app as Android does, under Robolectric,
 * against a local config server that serves the file named by -Dconfig, with the packages of
 * -Dpackages (name:version,...) installed, and prints what the app then does. -Dsdk sets the
 * Android version that the app sees; -Doffline=true leaves the device without a network.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.simpleName}")
        System.getProperty("sdk")?.let { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", it.toInt()) }
        // Blank entries are dropped. An entry without ':' throws, because destructuring needs a
        // second part.
        System.getProperty("packages").orEmpty().split(',').filter { it.isNotBlank() }.forEach {
            val (name, version) = it.split(':')
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; versionName = version })
        }
        if (System.getProperty("offline") == "true") {
            @Suppress("DEPRECATION")
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        }
        // This quiets MockWebServer's own logging, so that the output shows only what the app did.
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody(File(System.getProperty("config")).readText()))
        // Only environment 0's config URL is pointed at the local server.
        ApiUrls.configUrls[0] = server.url("/").toString()

        var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (next != null) {
            val name = next.component?.className
            // An intent with no component, or with one outside the app's package, ends the walk.
            if (name == null || !name.startsWith(app.packageName)) {
                println("browser intent: ${next.data} (package ${next.`package`})")
                break
            }
            val extras = next.extras?.let { bundle -> bundle.keySet().associateWith { bundle.get(it) } }
            println("opened ${name.substringAfterLast('.')}: data=${next.data} extras=$extras")
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, next).setup().get()
            val started = SystemClock.uptimeMillis()
            val deadline = System.currentTimeMillis() + 10000
            // Cleared before the wait, so the loop can tell whether this screen started anything.
            next = null
            var dialog = false
            while (next == null && !dialog && System.currentTimeMillis() < deadline) {
                // Each pass moves Robolectric's clock 100 ms, so timed work such as a splash delay
                // runs. The real sleep gives network replies time to arrive.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                next = shadowOf(activity).nextStartedActivity
                dialog = (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("ErrorDialogFragment") != null
                Thread.sleep(10)
            }
            // This is Robolectric clock time, which grows by 100 ms per pass, not real time.
            if (next != null) println("  after ${SystemClock.uptimeMillis() - started} ms")
            if (dialog) println("dialog: ErrorDialogFragment")
            if (next == null && !dialog) println("nothing more happened")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        server.shutdown()
    }
}
