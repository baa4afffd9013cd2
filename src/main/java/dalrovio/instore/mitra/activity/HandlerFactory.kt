/*
 * Function object that creates a new Handler for a lazy delegate.
 */
package dalrovio.instore.mitra.activity

import android.os.Handler

object HandlerFactory : () -> Handler {
    override fun invoke() = Handler()
}
