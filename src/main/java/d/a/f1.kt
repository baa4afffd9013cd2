/*
 * Stateless singleton: e() does nothing and g() always returns false.
 */
package d.a

internal object f1 : i0, k_2 {
    override fun e() {}

    override fun g(cause: Throwable): Boolean = false

    override fun toString(): String = "NonDisposableHandle"
}
