/*
 * Models the reply to an invoice registration, which Gson fills from the JSON keys named in each
 * annotation; data, its result and its error list may each be absent.
 */
package pt.dorririx.zsposmobile.ticketbai.api.data

import com.google.gson.annotations.SerializedName

data class TBaiResponse(
    @SerializedName("data") val responseData: Data?,
    @SerializedName("statusCode")     val statusCode: Int
) {
    /**
     * Callers must null-check responseData before reading any field, and result before reading csv
     * or tBaiId.
     */
    data class Data(
        @SerializedName("dateReceipt") val dateReceipt: String,
        @SerializedName("description") val description: String,
        @SerializedName("result") val result: Result?,
        @SerializedName("signature") val signature: String,
        @SerializedName("TBAIStatus") val tBAIStatus: String,
        @SerializedName("error") val error: List<Error>?
    ) {
        /**
         * Pairs the CSV value with the TBAI identifier.
         */
        data class Result(
            @SerializedName("CSV") val csv: String,
            @SerializedName("TBAIId") val tBaiId: String
        )
        /**
         * One code and description pair from the error array.
         */
        data class Error(
            @SerializedName("code") val code: String,
            @SerializedName("description") val description: String
        )
    }
}
