/*
 * Declares a listener contract with onStop2 and onStart2 callbacks for implementers.
 */
package app.lifecycle

interface LifecycleListener {
    fun onStop2()
    fun onStart2()
}
