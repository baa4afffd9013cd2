/*
 * Timber tree that passes each log call on to a fixed list of Logger implementations. Call init
 * with a Context before logging, so that those loggers can set themselves up.
 */
package app.logging

import android.content.Context
import android.util.Log
import app.logging.tree.CrashlyticsTree
import app.logging.tree.LogcatTree
import timber.log.Timber

/**
 * Timber logger
 */
class DispatchingLogTree : Timber.Tree() {

    /**
     * Created lazily without synchronization, so first access should stay on one thread.
     */
    private val trees: List<Logger> by lazy(LazyThreadSafetyMode.NONE) {
        listOf(
            CrashlyticsTree(),
            LogcatTree()
        )
    }

    fun init(context: Context) {
        trees.forEach { it.init(context) }
    }

    /**
     * Messages below DEBUG are dropped and LogcatTree entries are skipped. A non-null throwable
     * takes priority over the level, and ASSERT shares the error path.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

        // Filter out log statements that are below our log level.
        if (priority < Log.DEBUG) {
            return
        }

        trees.forEach {
            if (it !is LogcatTree) {
                if (t != null) {
                    it.logThrowable(t, message)
                } else {
                    when (priority) {
                        Log.DEBUG -> it.debug(message)
                        Log.INFO -> it.info(message)
                        Log.WARN -> it.warn(message)
                        Log.ERROR, Log.ASSERT -> it.error(message)
                        else -> it.verbose(message)
                    }
                }
            }
        }
    }
}
