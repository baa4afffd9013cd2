package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseViewModel : ViewModel() {
    /**
     * Because job is already in the context, scope keeps it instead of adding another job.
     */
    val job: Job= Job(null)
    // a new job is added only when the context has none
    val scope: CoroutineScope = (Dispatchers.Main + job).let { CoroutineScope(if (it[Job] == null) it + Job(null) else it) }
    override fun onCleared() {
        job.cancel(null)
    }
}
