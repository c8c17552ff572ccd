package pt.dorririx.zsposmobile.api.zicket

import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceResponseData
import pt.dorririx.zsposmobile.api.zicket.models.ZicketBalanceTransferData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Zicket card calls on the loyalty host. Amounts are in euros; transaction is the sale's
 * loyalty transaction when there is one.
 */
interface ZicketService {

    @FormUrlEncoded
    @POST("yloyalty/zicket_saldo.php")
    suspend fun getBalance(
        @Field("cartao") card: String,
        @Field("terminal") terminalID: String
    ): ZicketBalanceResponseData

    @FormUrlEncoded
    @POST("yloyalty/zicket_altera_desconto.php")
    suspend fun changeDiscount(
        @Field("cartao") card: String,
        @Field("terminal") terminalID: String,
        @Field("valor") amount: Double,
        @Field("transacao") transactionID: String?
    ): ZicketBalanceResponseData

    @FormUrlEncoded
    @POST("yloyalty/zicket_altera_saldo.php")
    suspend fun changeBalance(
        @Field("cartao") card: String,
        @Field("terminal") terminalID: String,
        @Field("valor") amount: Double,
        @Field("transacao") transactionID: String?
    ): ZicketBalanceResponseData

    @FormUrlEncoded
    @POST("yloyalty/zicket_transfere_saldo.php")
    suspend fun transferBalance(
        @Field("serial") serialLojaPosto: String,
        @Field("origem[]") originCardIDs: List<String>,
        @Field("destino") destinationCardID: String
    ): ZicketBalanceTransferData
}
