/*
 * Subclass of m0 whose q0 returns the thread given to its constructor.
 */
package d.a

internal class d_2(@JvmField val k: Thread) : m0() {
    override fun q0(): Thread = k
}
