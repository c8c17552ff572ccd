/*
 * Nests an agent login request under the JSON key "user", as Gson serializes it.
 */
package pt.dorririx.zsposmobile.api.zapi.model.agent

import com.google.gson.annotations.SerializedName

data class AgentLoginRequestWrapper(@SerializedName("user") var request: AgentLoginRequest) {
    /**
     * Leaves type at its default of 2.
     */
    constructor(username: String,password: String):this(AgentLoginRequest(username,password))
}
