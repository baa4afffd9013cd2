/*
 * Either the data from a successful call or an error message.
 */
package app.base

sealed class ApiResult<out T : Any> {
    class ApiSuccess<out T : Any>(val data: T) : ApiResult<T>()
    class ApiError(val exception: String) : ApiResult<Nothing>()
}
