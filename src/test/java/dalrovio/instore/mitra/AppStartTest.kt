/*
 * Checks under Robolectric that the app starts with AppController as its Application and that its
 * Timber setup sends info messages to Crashlytics as log lines and an error's throwable as a
 * recorded exception. Debug, warn and verbose messages, and the error's own message, are not
 * logged.
 */
package dalrovio.instore.mitra

import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun infoLinesAndThrowablesReachCrashlyticsOtherLevelsDoNot() {
        assertEquals(AppController::class.java, RuntimeEnvironment.getApplication().javaClass)
        val crashlytics = FirebaseCrashlytics.getInstance()
        val failure = IllegalStateException("config failed")

        Timber.i("config loaded")
        Timber.d("debug line")
        Timber.w("warn line")
        Timber.v("verbose line")
        Timber.e(failure, "with a throwable")

        assertTrue(crashlytics.logs.contains("config loaded"))
        // Every message except the info one ends in " line" or is the error's text, so this proves
        // that none of them was logged.
        assertFalse(crashlytics.logs.any { it.endsWith(" line") || it == "with a throwable" })
        assertTrue(crashlytics.exceptions.contains(failure))
    }
}
