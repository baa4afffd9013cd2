/*
 * Abstract node holding a job h. It reports b() true and c() null, and its e() swaps the node out
 * of the job's state.
 */
package d.a

internal abstract class a1<out J : x0>(
    @JvmField val h: J
) : u(), i0, s0 {
    override fun b(): Boolean = true

    override fun c(): e1? = null

    // Detaches this node from the state of its job
    override fun e() {
        val job = h as b1
        while (true) {
            val state = job.v()
            if (state is a1<*>) {
                if (state !== this) return
                // Replaces this node with c1.g only while it is still the state. A failed swap
                // rereads the state.
                if (b1.e.compareAndSet(job, state, c1.g)) return
            } else {
                if (state is s0 && state.c() != null) l()
                return
            }
        }
    }
}
