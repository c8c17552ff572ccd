/*
 * Carries a username and secret, which Gson writes under the keys username and secret.
 */
package pt.dorririx.zsposmobile.api.model.request

import com.google.gson.annotations.SerializedName

data class Auth(
    @SerializedName("secret")
    val secret: String?,
    @SerializedName("username")
    val username: String?
)
