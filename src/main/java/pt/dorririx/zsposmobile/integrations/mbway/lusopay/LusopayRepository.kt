/*
 * Implements LusopayRepositoryInterface over three services: a REST lookup of an account GUID by
 * NIF, a SOAP call that sends a payment request, and a status check by reference. Each call runs
 * on the IO dispatcher inside runCatching, so errors come back as failed Results instead of thrown
 * exceptions. The SOAP request is written out by hand with escaped values. Its answer is cut down
 * to one element, which Simple XML's Persister reads.
 */
package pt.dorririx.zsposmobile.integrations.mbway.lusopay

import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.simpleframework.xml.core.Persister
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopayCheckStatusApi
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopayRestApi
import pt.dorririx.zsposmobile.api.mbway_lusopay.MbwayLusopaySoapApi
import pt.dorririx.zsposmobile.api.mbway_lusopay.SendMBWayRequestResult
import pt.dorririx.zsposmobile.api.mbway_lusopay.TransactionStatusDetails
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource

/**
 * MB WAY through Lusopay, with the account GUID stored in the MB WAY settings.
 */
class LusopayRepository @Inject constructor(
    private val prefs: PreferencesDataSource,
    private val soapService: MbwayLusopaySoapApi,
    private val apiService: MbwayLusopayRestApi,
    private val apiCheckStatusService: MbwayLusopayCheckStatusApi
) : LusopayRepositoryInterface {

    /**
     * Read on every call rather than kept, so a changed setting applies to the next request.
     */
    private fun guid(): String = prefs.getPref(R.string.pref_key_mbway_lusopay_guid_token, "")

    override suspend fun getUserTokenGuid(nif: String): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            // A null or empty guid becomes an IllegalStateException from error(), with the NIF in
            // its message, and runCatching returns it as a failure.
            apiService.getUserInfo(nif).customValues.guid?.takeIf { it.isNotEmpty() }
                ?: error("No GUID for $nif")
        }
    }

    override suspend fun sendMBWayRequest(phoneNumber: String, amount: Double, reference: String): Result<SendMBWayRequestResult> =
        withContext(Dispatchers.IO) {
            runCatching {
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so
                // 12.5 is sent as "12.50". Escaping the values keeps characters such as & or <
                // from breaking the XML.
                val envelope = """<?xml version="1.0" encoding="utf-8"?>
<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/">
<s:Body>
<sendMBWayRequest xmlns="http://tempuri.org/">
<clientGuid>${escape(guid())}</clientGuid>
<amount>${String.format(Locale.US, "%.2f", amount)}</amount>
<merchantOperationID>${escape(reference)}</merchantOperationID>
<phoneNumber>${escape(phoneNumber)}</phoneNumber>
</sendMBWayRequest>
</s:Body>
</s:Envelope>"""
                val answer = soapService.sendMBWayRequest(SOAP_ACTION, envelope)
                // An answer without the result element becomes a failure.
                parseResult(answer) ?: error("Invalid Lusopay answer")
            }
        }

    override suspend fun checkStatus(reference: String): Result<TransactionStatusDetails> = withContext(Dispatchers.IO) {
        runCatching { apiCheckStatusService.checkStatus(guid(), reference) }
    }

    /** The sendMBWayRequestResult element of the SOAP answer, with its own namespace prefix. */
    private fun parseResult(answer: String): SendMBWayRequestResult? {
        // A lazy match from the opening tag to the first closing tag, with any namespace prefix,
        // such as <a:sendMBWayRequestResult>…</a:sendMBWayRequestResult>.
        val match = Regex("<([\\w]+:)?sendMBWayRequestResult[\\s\\S]*?</([\\w]+:)?sendMBWayRequestResult>").find(answer)
            ?: return null
        // Strips every tag prefix inside the fragment, so <a:x> becomes <x> and </a:x> becomes
        // </x>, letting Persister match names without namespaces. Attribute prefixes such as
        // xmlns:a stay.
        val fragment = match.value.replace(Regex("</?[\\w]+:")) { m -> if (m.value.startsWith("</")) "</" else "<" }
        // The false argument turns off strict mode, so elements that SendMBWayRequestResult
        // doesn't declare are skipped.
        return Persister().read(SendMBWayRequestResult::class.java, fragment, false)
    }

    /**
     * & is replaced first, so the entities added afterwards aren't escaped twice; for example,
     * "a<b&c" becomes "a&lt;b&amp;c".
     */
    private fun escape(text: String) = text
        .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private companion object {
        // Passed to soapService with each send call, together with the envelope.
        const val SOAP_ACTION = "http://tempuri.org/IPaymentServices/sendMBWayRequest"
    }
}
