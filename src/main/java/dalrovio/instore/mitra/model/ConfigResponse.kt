/*
 * Gson maps each field from its SerializedName member, and only data and errors can be read from
 * outside.
 */
package dalrovio.instore.mitra.model

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
    @SerializedName("code")
    private val code: String?,
    @SerializedName("status")
    private val status: String?,
    @SerializedName("data")
    val data: String?,
    @SerializedName("paging")
    private val paging: String?,
    @SerializedName("errors")
    val errors: String?
)
