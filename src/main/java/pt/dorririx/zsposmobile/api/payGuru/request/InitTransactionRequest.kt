/*
 * Carries the fields of a transaction start request for Gson, mapping each property to its JSON
 * key; every value is a string already formatted by the caller, except the integer storeId.
 */
package pt.dorririx.zsposmobile.api.payGuru.request

import com.google.gson.annotations.SerializedName

/**
 * OTP, PIN and external reference default to null, which a default Gson instance omits from the
 * JSON; tranType is nullable but has no default, so it must still be passed.
 */
data class InitTransactionRequest(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("agent")
    val agent: String,
    @SerializedName("compid")
    val compId: String,
    @SerializedName("posid")
    val posId: String,
    @SerializedName("reqdate")
    val reqDate: String,
    @SerializedName("reqrefno")
    val reqRefNo: String,
    @SerializedName("reqsrc")
    val reqSrc: String,
    @SerializedName("reqtime")
    val reqTime: String,
    @SerializedName("reqtype")
    val reqType: String,
    @SerializedName("reqversion")
    val reqVersion: String,
    @SerializedName("tranamt")
    val tranAmount: String,
    @SerializedName("tranextref")
    val tranExternalRef: String? = null,
    @SerializedName("tranotp")
    val tranOTP: String? = null,
    @SerializedName("tranpin")
    val tranPin: String? = null,
    @SerializedName("tranref")
    val tranRef: String,
    @SerializedName("trantype")
    val tranType: String?,
    @SerializedName("userid")
    val userId: String,
    @SerializedName("serial")
    val serial: String,
    @SerializedName("storeId")
    val store: Int,
)
