/*
 * Retrofit interface for the loyalty endpoints; each suspend call posts one form field named xml
 * holding a whole XML document and decodes the reply into FreebeeResponse through the Retrofit's
 * converter.
 */
package pt.dorririx.zsposmobile.api.freebee

import pt.dorririx.zsposmobile.api.freebee.models.FreebeeResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FreebeeService {

    /**
     * Paths have no leading slash, so they resolve under the base URL's path instead of replacing
     * it.
     */
    @FormUrlEncoded
    @POST("yloyalty/inicia_transacao.php")
    suspend fun initTransaction(@Field("xml") xml: String): FreebeeResponse


    @FormUrlEncoded
    @POST("yloyalty/finaliza_transacao.php")
    suspend fun endTransacao(@Field("xml") xml: String): FreebeeResponse


    @FormUrlEncoded
    @POST("yloyalty/pedido_accao.php")
    suspend fun requestAction(@Field("xml") xml: String): FreebeeResponse


    @FormUrlEncoded
    @POST("yloyalty/anula_transacao.php")
    suspend fun voidTransaction(@Field("xml") xml: String): FreebeeResponse


    @FormUrlEncoded
    @POST("yloyalty/processa_devolucao.php")
    suspend fun processRefund(@Field("xml") xml: String): FreebeeResponse


    @FormUrlEncoded
    @POST("yloyalty/registo_terminal.php")
    suspend fun registerTerminal(@Field("xml") xml: String): FreebeeResponse
}
