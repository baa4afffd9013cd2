package d.a

import d.a.a.k_2

public abstract class d1 : x() {
    public abstract fun j0(): d1

    // Name of the main dispatcher or of its immediate form, else null
    fun k0(): String? {
        val dispatcher = h0.a
        val main = k_2.b
        if (this === main) return "Dispatchers.Main"
        val immediate = try {
            // An UnsupportedOperationException from j0 counts as having no immediate form.
            main.j0()
        } catch (e: UnsupportedOperationException) {
            null
        }
        if (this === immediate) return "Dispatchers.Main.immediate"
        return null
    }

    /**
     * Outside the main dispatchers, falls back to the class name plus the value from g.b.a.c.a.u.
     */
    override fun toString(): String = k0() ?: javaClass.simpleName + "@" + g.b.a.c.a.u(this)
}
