/*
 * Gson maps each property of this service document record to its capitalized JSON key. Keys
 * missing from the JSON keep the defaults: empty strings, 0.0, or null for the lists and the
 * operator code. An explicit JSON null still gives null, so readers must handle both empty and
 * null.
 */
package pt.dorririx.zsposmobile.api.model.response

import com.google.gson.annotations.SerializedName

/**
 * The document's ServiceResponseDataAdapter turns a bare JSON primitive into an instance with only
 * id set. VirtualOperatorCode is Any?, so Gson may produce a map, list, string, number or boolean
 * for it.
 */
data class ServiceResponseData(
    @SerializedName("AuthorId")
    val authorId: String? = "",
    @SerializedName("CompanyIntlVatCode")
    val companyIntlVatCode: String? = "",
    @SerializedName("CreationDate")
    val creationDate: String? = "",
    @SerializedName("CurrencyCode")
    val currencyCode: String? = "",
    @SerializedName("DocumentDate")
    val documentDate: String? = "",
    @SerializedName("DocumentLink")
    val documentLink: String? = "",
    @SerializedName("DocumentNumber")
    val documentNumber: String? = "",
    @SerializedName("DocumentSource")
    val documentSource: String? = "",
    @SerializedName("DocumentStatus")
    val documentStatus: String? = "",
    @SerializedName("DocumentTotal")
    val documentTotal: Double? = 0.0,
    @SerializedName("DocumentType")
    val documentType: String? = "",
    @SerializedName("Errors")
    val errors: List<ServiceErrorLList>? = null,
    @SerializedName("ErrorList")
    val errorList: List<ServiceErrorLList>? = null,
    @SerializedName("Id")
    val id: String? = "",
    @SerializedName("IntegrationDate")
    val integrationDate: String? = "",
    @SerializedName("IntegrationStatus")
    val integrationStatus: String? = "",
    @SerializedName("LastUpdateDate")
    val lastUpdateDate: String? = "",
    @SerializedName("ReceiverIntlVatCode")
    val receiverIntlVatCode: String? = "",
    @SerializedName("ReceiverName")
    val receiverName: String? = "",
    @SerializedName("VirtualOperatorCode")
    val virtualOperatorCode: Any? = null,
    @SerializedName("SerializedInput")
    val serializedInput: String? = "",
)
