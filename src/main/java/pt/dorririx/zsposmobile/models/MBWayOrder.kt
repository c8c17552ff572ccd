/*
 * Holds an MBWay payment order in one shape that serves both as the Gson target for JSON and as a
 * Room row in the mbway_orders table. Gson maps each JSON key named in @SerializedName onto its
 * property. Room flattens every @Embedded object, including the three nested inside
 * FinancialOperation, into columns of that one table. Only the processing fields are var, so a
 * loaded order can be marked as handled in place and written back under its transactionID key.
 */
package pt.dorririx.zsposmobile.models

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Embedded classes add their fields as columns without a prefix, so all property names across
 * Amount, FinancialOperation's parts, Merchant and ReturnStatus must stay distinct. Renaming one
 * to match another would give Room two columns with the same name.
 */
@Entity(tableName = "mbway_orders")
data class MBWayOrder(
    @Embedded
    @SerializedName("amount")
    val amount: Amount? = null,
    @Embedded
    @SerializedName("financialOperation")
    val financialOperation: FinancialOperation? = null,
    @Embedded
    @SerializedName("merchant")
    val merchant: Merchant? = null,
    @SerializedName("notificationID")
    val notificationID: String? = null,
    @SerializedName("paymentMethod")
    val paymentMethod: String? = null,
    @SerializedName("paymentStatus")
    val paymentStatus: String? = null,
    @SerializedName("paymentType")
    val paymentType: String? = null,
    @Embedded
    @SerializedName("returnStatus")
    val returnStatus: ReturnStatus? = null,

    @PrimaryKey
    @SerializedName("transactionID")
    val transactionID: String = "null",

    @SerializedName("orderProcessed")
    var orderProcessed: Boolean? = null,

    @SerializedName("dateTimeMillis")
    val dateTimeMillis: Long? = null,

    @SerializedName("processedAtMillis")
    var processedAtMillis: Long? = 0L,

    @SerializedName("processedBy")
    var processedBy: String? = ""
) {
    // ✅ Helper para verificar se foi processado
    val isProcessed: Boolean get() {
        // A stored null and a stored false both read as not processed, so only an explicit true
        // counts.
        return orderProcessed == true
    }

    /**
     * Stored as the currency and value columns; when both are null on read, Room leaves amount
     * null.
     */
    data class Amount(
        @SerializedName("currency")
        val currency: String? = null,
        @SerializedName("value")
        val value: Double? = null
    )

    /**
     * Nests three more embedded groups, so one order row carries billing, expedition and product
     * columns side by side.
     */
    data class FinancialOperation(
        @Embedded
        @SerializedName("billingInfo")
        val billingInfo: BillingInfo? = null,
        @Embedded
        @SerializedName("expeditionInfo")
        val expeditionInfo: ExpeditionInfo? = null,
        @Embedded
        @SerializedName("product")
        val product: Product? = null
    ) {
        /**
         * The billing prefix on every field keeps these columns apart from the expedition columns
         * in the shared row.
         */
        data class BillingInfo(
            @SerializedName("billingAddressCity")
            val billingAddressCity: String? = null,
            @SerializedName("billingAddressLine1")
            val billingAddressLine1: String? = null,
            @SerializedName("billingAddressLine3")
            val billingAddressLine3: String? = null,
            @SerializedName("billingAddressPostalCode")
            val billingAddressPostalCode: String? = null,
            @SerializedName("billingMobilePhone")
            val billingMobilePhone: String? = null,
            @SerializedName("billingTIN")
            val billingTIN: String? = null,
        )

        data class ExpeditionInfo(
            @SerializedName("expeditionAddressCity")
            val expeditionAddressCity: String? = null,
            @SerializedName("expeditionAddressLine1")
            val expeditionAddressLine1: String? = null,
            @SerializedName("expeditionAddressLine3")
            val expeditionAddressLine3: String? = null,
            @SerializedName("expeditionAddressPostalCode")
            val expeditionAddressPostalCode: String? = null,
            @SerializedName("expeditionMobilePhone")
            val expeditionMobilePhone: String? = null,
            @SerializedName("expeditionName")
            val expeditionName: String? = null,
            @SerializedName("expeditionEmail")
            val expeditionEmail: String? = null,
        )

        data class Product(
            @SerializedName("aliasName")
            val aliasName: String? = null,
            @SerializedName("contactClientIndicator")
            val contactClientIndicator: Int? = null,
            @SerializedName("customerSupportContact")
            val customerSupportContact: String? = null,
            @SerializedName("expeditionAmount")
            val expeditionAmount: Double? = null,
            @SerializedName("merchantContactType")
            val merchantContactType: String? = null,
            @SerializedName("productAmount")
            val productAmount: Double? = null,
            @SerializedName("productName")
            val productName: String? = null,
            @SerializedName("localName")
            var localName: String? = null,
            @SerializedName("productQuantity")
            val productQuantity: Int? = null,
            @SerializedName("staticQRCodeId")
            val staticQRCodeId: String? = null,
            @SerializedName("twoStepPurchase")
            val twoStepPurchase: Boolean? = null,
            var isValid: Boolean? = null
        )
    }

    /**
     * Its single terminalId becomes one integer column, which is null when the JSON has no
     * merchant object.
     */
    data class Merchant(
        @SerializedName("terminalId")
        val terminalId: Int? = null
    )

    /**
     * statusCode and statusMsg are kept as text columns, exactly as the JSON delivers them.
     */
    data class ReturnStatus(
        @SerializedName("statusCode")
        val statusCode: String? = null,
        @SerializedName("statusMsg")
        val statusMsg: String? = null
    )

}
