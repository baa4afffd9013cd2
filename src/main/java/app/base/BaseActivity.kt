package app.base

import android.os.Bundle
import f.b.c.h_2
import m.a.a.d

abstract class BaseActivity : h_2() {
    override fun onStart() {
        super.onStart()
        d.d("%s onStart -- TASK ID: $taskId", getLogTag())
    }

    override fun onResume() {
        super.onResume()
        d.d("%s onResume -- TASK ID: $taskId", getLogTag())
    }

    override fun onPause() {
        // Teardown callbacks log before super and setup callbacks after, so each log line brackets
        // the framework's own work.
        d.d("%s onPause -- TASK ID: $taskId", getLogTag())
        super.onPause()
    }

    override fun onStop() {
        d.d("%s onStop -- TASK ID: $taskId", getLogTag())
        super.onStop()
    }

    override fun onDestroy() {
        d.d("%s onDestroy -- TASK ID: $taskId", getLogTag())
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d.d("%s onCreate -- TASK ID: $taskId", getLogTag())
    }

    /**
     * Fills the %s in every lifecycle log line.
     */
    abstract fun getLogTag(): String
}
