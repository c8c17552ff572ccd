/*
 * Carries the body that confirms an earlier transaction, with Gson names mapping each Kotlin
 * property to the service's lowercase keys.
 */
package pt.dorririx.zsposmobile.api.payGuru.request

import com.google.gson.annotations.SerializedName

/**
 * Amount, dates and times are all sent as strings; agent has a fixed default and reqstatus
 * serializes as "OK" or "ERR".
 */
data class ConfirmTransactionRequest(
    @SerializedName("access_token")
    val accessToken:String,
    @SerializedName("agent")
    val agent: String = "EXAMPLE_AGENT",
    @SerializedName("compid")
    val compId:String,
    @SerializedName("origreqdate")
    val origreqdate:String,
    @SerializedName("origreqrefno")
    val origReqRefNo:String,
    @SerializedName("origreqtime")
    val origreqtime:String,
    @SerializedName("origtranamt")
    val transactionAmount:String,
    @SerializedName("origtranno")
    val origtranno:String,
    @SerializedName("reqdate")
    val reqDate:String,
    @SerializedName("reqstatus")
    val reqstatus:ConfirmTransactionRequestClass,
    @SerializedName("reqstatusdesc")
    val reqstatusdesc:String,
    @SerializedName("reqtime")
    val reqTime:String
)
