/*
 * Logger that sends only info messages and throwables to Firebase Crashlytics. Every other level
 * does nothing.
 */
package app.logging.tree

import android.content.Context
import app.logging.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsTree : Logger {

    /**
     * Set in init, so calling info or logThrowable before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var crashlytics: FirebaseCrashlytics

    override fun warn(message: String, vararg args: Any?) {
    }

    override fun verbose(message: String, vararg args: Any?) {
    }

    override fun error(message: String, vararg args: Any?) {
    }

    override fun debug(message: String, vararg args: Any?) {
    }

    /**
     * Only the throwable is recorded; the message is not sent.
     */
    override fun logThrowable(t: Throwable, message: String, vararg args: Any?) {
        crashlytics.recordException(t)
    }

    override fun info(message: String, vararg args: Any?) {
        crashlytics.log(message)
    }

    override fun init(context: Context) {
        crashlytics = FirebaseCrashlytics.getInstance()
    }
}
