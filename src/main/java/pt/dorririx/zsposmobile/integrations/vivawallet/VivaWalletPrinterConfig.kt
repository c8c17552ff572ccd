/*
 * Serializable, mutable holder of receipt-printing switches (logo, VAT, barcode, address, business
 * description, merchant and customer receipts), each defaulting to false or empty.
 */
package pt.dorririx.zsposmobile.integrations.vivawallet

import java.io.Serializable

data class  VivaWalletPrinterConfig( var businessDescriptionEnabled:Boolean = false, var businessDescriptionType:String="", var printLogoOnMerchantReceipt:Boolean=false,
                                     var printVATOnMerchantReceipt:Boolean=false, var isBarcodeEnabled:Boolean=false, var printAddressOnReceipt:Boolean=false,
                                     var isMerchantReceiptEnabled:Boolean=false, var isCustomerReceiptEnabled: Boolean=false
): Serializable
