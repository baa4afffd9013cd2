/*
 * Abstract coroutine base holding a parent context g_4 and a combined context f, which it returns
 * from both a() and d(). Its c(result) runs the result through B and hands any state other than
 * c1.b to V.
 */
package d.a

public abstract class b<T>(
    @JvmField val g_4: i.k.f_2,
    active: Boolean
) : b1(active), x0, i.k.d_2<T>, z {
    // Parent context combined with this coroutine
    @JvmField
    val f: i.k.f_2 = g_4.plus(this)

    override fun D(): String {
        val debug = v.a_4
        return super.D()
    }

    final override fun K(state: Any?) {
        if (state is r) {
            val cause = state.a
            state.a()
        }
    }

    /**
     * M forwards to the X hook, which does nothing unless overridden.
     */
    final override fun M() {
        X()
    }

    open fun V(state: Any?) {
        g(state)
    }

    // Links this coroutine to the job of its parent context
    fun W() {
        y(g_4.get(x0.d_5))
    }

    override fun a(): i.k.f_2 = f

    override fun b(): Boolean = super.b()

    /**
     * When B returns c1.b, the method returns early and V is not called.
     */
    final override fun c(result: Any?) {
        val state = B(g.b.a.c.a.e0(result))
        if (state === c1.b) return
        V(state)
    }

    final override fun d(): i.k.f_2 = f

    override fun k(): String = javaClass.simpleName + " was cancelled"

    final override fun x(e: Throwable) {
        g.b.a.c.a.v(f, e)
    }

    open fun X() {}
}
