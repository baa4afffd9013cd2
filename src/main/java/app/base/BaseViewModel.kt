/*
 * Gives view models a main-thread coroutine scope whose coroutines are all cancelled when the
 * model is cleared.
 */
package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseViewModel : ViewModel() {
    val job: Job= Job()
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)
    override fun onCleared() {
        job.cancel()
    }
}
