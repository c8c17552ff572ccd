package pt.dorririx.zsposmobile.integrations.wordline

import com.google.gson.annotations.SerializedName

/**
 * Model class to represent the JSON structure of a Wordline transaction response.
 *
 * @property errorCondition The error condition if the request failed.
 * @property paymentSolutionReference The payment solution reference.
 * @property receipt The receipt associated with the transaction.
 * @property reference The reference of the transaction.
 * @property result The result of the transaction.
 */
data class WordlineTransactionResponse(
@SerializedName("errorCondition") val errorCondition: String? = null,
@SerializedName("paymentSolutionReference") val paymentSolutionReference: String? = null,
@SerializedName("reference") val reference: String? = null,
@SerializedName("result") val result: String? = null,
@SerializedName("receipt") val receipt: WordlineReceipt? = null
)
