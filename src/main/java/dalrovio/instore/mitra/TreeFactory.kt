/*
 * Function object that hands a fresh DispatchingLogTree to a lazy delegate.
 */
package dalrovio.instore.mitra

import app.logging.DispatchingLogTree

object TreeFactory : () -> DispatchingLogTree {
    override fun invoke() = DispatchingLogTree()
}
