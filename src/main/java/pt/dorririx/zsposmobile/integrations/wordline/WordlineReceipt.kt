/*
 * Wraps one receipt payload, read from the JSON key json.
 */
package pt.dorririx.zsposmobile.integrations.wordline

import com.google.gson.annotations.SerializedName

data class WordlineReceipt(@SerializedName("json") val print: WordlinePrintResponse? = null)
