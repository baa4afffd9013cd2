package app.logging

import android.content.Context

/**
 * A common interface to bind multiple tree implementations into one API
 */
interface Logger {
    fun init(context: Context)
    /**
     * Implementations shown here ignore args and log message exactly as given, without formatting.
     */
    fun debug(message: String, vararg args: Any?)
    fun verbose(message: String, vararg args: Any?)
    fun error(message: String, vararg args: Any?)
    fun info(message: String, vararg args: Any?)
    fun warn(message: String, vararg args: Any?)

    /**
     * Takes the throwable apart from the message so it can be recorded separately.
     */
    fun logThrowable(t: Throwable, message: String, vararg args: Any?)
}
