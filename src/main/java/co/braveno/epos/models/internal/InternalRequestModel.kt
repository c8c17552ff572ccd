/*
 * Serializable requests keyed by requestId; the one subtype, Log, carries a tagged message, a
 * severity and an optional related request ID.
 */
package co.braveno.epos.models.internal

import kotlinx.serialization.Serializable

@Serializable
internal sealed interface InternalRequestModel {

    val requestId: String

    @Serializable
    data class Log(
        override val requestId: String,
        val relatedRequestId: String?,
        val severity: Severity,
        val tag: String,
        val message: String,
    ) : InternalRequestModel {

        enum class Severity {
            INFO,
            WARN,
            ERROR,
        }
    }

}
