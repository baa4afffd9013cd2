/*
 * Holds two labelled marker values and a resume routine for continuations. A d0 is dispatched,
 * queued on the current event loop, or run inline; any other continuation is resumed directly.
 */
package d.a

import g.b.a.c.a

object e0 {
    @JvmField
    val a_4 = d.a.a.o("UNDEFINED")

    @JvmField
    val b = d.a.a.o("REUSABLE_CLAIMED")

    // Resumes the continuation, dispatching it when its dispatcher asks for that
    @JvmStatic
    fun <T> a(continuation: i.k.d_2<in T>, result: Any?) {
        if (continuation is d0<*>) {
            val state = a.e0(result)
            // When k.i0 accepts the context, the state goes into h and g_4 becomes 1 before k.h0
            // receives the continuation.
            if (continuation.k.i0(continuation.d())) {
                continuation.h = state
                continuation.g_4 = 1
                continuation.k.h0(continuation.d(), continuation)
            } else {
                val eventLoop = l1.a()
                if (eventLoop.n0()) {
                    continuation.h = state
                    continuation.g_4 = 1
                    eventLoop.l0(continuation)
                } else {
                    // m0(true) is paired with j0(true) in the finally block, so it is undone even
                    // when resuming throws.
                    eventLoop.m0(true)
                    try {
                        val job = continuation.d().get(x0.d_5)
                        // A present job whose b() is false makes the continuation resume with a.k
                        // of its r() instead of the result.
                        if (job != null && !job.b()) {
                            continuation.c(a.k(job.r()))
                        } else {
                            val context = continuation.d()
                            val oldValue = d.a.a.a.b(context, continuation.j)
                            try {
                                continuation.l.c(result)
                            } finally {
                                d.a.a.a.a(context, oldValue)
                            }
                        }
                        // Runs the tasks queued on the loop meanwhile
                        while (eventLoop.o0()) {
                        }
                    } catch (e: Throwable) {
                        continuation.f(e, null)
                    } finally {
                        eventLoop.j0(true)
                    }
                }
            }
        } else {
            continuation.c(result)
        }
    }
}
