/*
 * Gson body for a ping that carries the auth hash and a pos object holding an app id.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api.data

import com.google.gson.annotations.SerializedName

data class ZSRoiPing(
    @SerializedName("auth_hash")
    val authHash: String,
    @SerializedName("pos")
    val pos: Pos
) {
    data class Pos(
        @SerializedName("app_id")
        val appId: Int = 11
    )

    /**
     * Builds Pos from appId, which defaults to 11 here as it does in Pos.
     */
    constructor(authHash: String, appId: Int = 11): this(authHash, Pos(appId))
}
