/*
 * Abstract subclass of i.m.a.b over Throwable? and i.h_2 that requires a(cause), where cause may
 * be null.
 */
package d.a

public abstract class f_2 : i.m.a.b<Throwable?, i.h_2> {
    public abstract fun a(cause: Throwable?)
}
