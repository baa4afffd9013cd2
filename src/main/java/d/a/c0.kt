package d.a

/**
 * A job whose result is awaited with [F].
 */
public interface c0<out T> : x0 {
    /**
     * Suspends the caller until the result of type T is available.
     */
    public suspend fun F(): T
}
