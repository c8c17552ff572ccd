/*
 * Sync states of a record; each SerializedName matches its constant, so Gson uses the plain names.
 */
package pt.dorririx.zsposmobile.models

import com.google.gson.annotations.SerializedName

enum class SyncStatus {
    @SerializedName("NONE") NONE,
    @SerializedName("NOT_SENT") NOT_SENT,
    @SerializedName("SENT") SENT,
    @SerializedName("PROCESSING") PROCESSING,
    @SerializedName("SENT_ERROR") SENT_ERROR;

    companion object {
        /**
         * Matching is exact and case-sensitive; null or unknown names fall back to NONE.
         */
        fun fromName(name: String?): SyncStatus {
            return entries.find { it.name == name } ?: NONE
        }
    }
}
