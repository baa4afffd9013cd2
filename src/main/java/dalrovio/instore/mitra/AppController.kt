/*
 * Creates the logging tree lazily through TreeFactory, initialises it with the application, plants
 * it in Timber at startup and uproots it on termination; AppCompat is also allowed to load vector
 * drawables from resources.
 */
package dalrovio.instore.mitra

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.logging.DispatchingLogTree
import timber.log.Timber

class AppController : Application() {

    val tree: DispatchingLogTree by lazy(LazyThreadSafetyMode.NONE, TreeFactory)

    override fun onCreate() {
        super.onCreate()
        tree.init(this)

        // ============== LOG CONFIGURATION ===============
        tree.let {
            Timber.plant(it)
            Timber.d("BuildType : release")
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onTerminate() {
        Timber.uproot(tree)
        super.onTerminate()
    }
}
