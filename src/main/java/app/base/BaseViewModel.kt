package app.base

import d.a.a.e_2
import d.a.a.k_2
import d.a.x0
import d.a.z
import d.a.z0
import f.n.w

abstract class BaseViewModel : w() {
    /**
     * Because job is already in the context, scope keeps it instead of adding another job.
     */
    val job: x0= z0(null)
    // a new job is added only when the context has none
    val scope: z = (k_2.b + job).let { e_2(if (it[x0.d_5] == null) it + z0(null) else it) }
    override fun a() {
        job.E(null)
    }
}
