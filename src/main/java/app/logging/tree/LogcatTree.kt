/*
 * Logger that writes each level to Android Logcat with the matching Log method under one fixed
 * tag. Its init needs no setup.
 */
package app.logging.tree

import android.content.Context
import android.util.Log
import app.logging.Logger

class LogcatTree : Logger {
    override fun init(context: Context) {}

    override fun debug(message: String, vararg args: Any?) {
        Log.d("DALROVIO-MITRA", message)
    }

    override fun verbose(message: String, vararg args: Any?) {
        Log.v("DALROVIO-MITRA", message)
    }

    override fun error(message: String, vararg args: Any?) {
        Log.e("DALROVIO-MITRA", message)
    }

    override fun info(message: String, vararg args: Any?) {
        Log.i("DALROVIO-MITRA", message)
    }

    override fun warn(message: String, vararg args: Any?) {
        Log.w("DALROVIO-MITRA", message)
    }

    /**
     * Writes two error entries: first the throwable's toString (class name and message, without
     * stack trace), then the caller's message.
     */
    override fun logThrowable(t: Throwable, message: String, vararg args: Any?) {
        Log.e("DALROVIO-MITRA", t.toString())
        Log.e("DALROVIO-MITRA", message)
    }
}
