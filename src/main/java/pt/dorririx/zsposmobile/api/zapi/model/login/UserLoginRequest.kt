/*
 * Wraps a LoginRequest under the user key to form the body of a login call.
 */
package pt.dorririx.zsposmobile.api.zapi.model.login

import com.google.gson.annotations.SerializedName

import pt.dorririx.zsposmobile.helpers.Global

data class UserLoginRequest(
    @SerializedName("user") val loginReq: LoginRequest
) {
    /**
     * Only loja, nif, nome and password come from the caller. Global.getDeviceID() supplies the
     * device id, and posto = 1, type = 2 and versao = 1301 are always fixed.
     */
    constructor(loja: Int, nif: String, nome: String, password: String) : this(
        loginReq = LoginRequest(
            Global.getDeviceID(),
            loja,
            nif,
            nome,
            password,
            posto = 1,
            type = 2,
            versao = 1301
        )
    )
}
