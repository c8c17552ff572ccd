/*
 * Gson body for an agent login: username and password, with type defaulting to 2 when omitted.
 */
package pt.dorririx.zsposmobile.api.zapi.model.agent

import com.google.gson.annotations.SerializedName

data class AgentLoginRequest(@SerializedName("username") var username: String,
                             @SerializedName("password") var password: String,
                             @SerializedName("type") var type: Int = 2)
