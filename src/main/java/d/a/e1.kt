/*
 * Subclass of d.a.a.f_2 and s0 whose b() is true and whose c() returns itself.
 */
package d.a

public class e1 : d.a.a.f_2(), s0 {
    override fun b(): Boolean = true

    override fun c(): e1 = this

    override fun toString(): String = super.toString()
}
