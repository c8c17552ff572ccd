/*
 * Translates barcode formats in both directions between ZXing's BarcodeFormat and the SDK's
 * ScannerBarcodeFormatEnum, using two lookup tables held in a companion object. The top-level
 * helpers in BarcodeFormatsKt read these tables. One direction turns a decoded ZXing result into
 * the SDK enum. The other turns a list of requested SDK formats into formats for the ZXing
 * decoder. Each table is the exact inverse of the other, so any entry added or changed in one must
 * be mirrored in the other.
 */
package com.solralio.payment_sdk.scanner.barcode.zxing

import com.google.zxing.BarcodeFormat
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

class BarcodeFormats {
    companion object {
        /**
         * Keyed by ZXing format. UPC_EAN_EXTENSION maps to NONE, so a decoded extension reports no
         * SDK format. A ZXing format missing from this table has no entry, and the lookup helper
         * then falls back to NONE.
         */
        internal val barcodeToScannerBarcodeMap: HashMap<BarcodeFormat, ScannerBarcodeFormatEnum> = hashMapOf(
                BarcodeFormat.AZTEC to ScannerBarcodeFormatEnum.AZTEC,
                BarcodeFormat.CODABAR to ScannerBarcodeFormatEnum.CODABAR,
                BarcodeFormat.CODE_39 to ScannerBarcodeFormatEnum.CODE39,
                BarcodeFormat.CODE_93 to ScannerBarcodeFormatEnum.CODE93,
                BarcodeFormat.CODE_128 to ScannerBarcodeFormatEnum.CODE128,
                BarcodeFormat.DATA_MATRIX to ScannerBarcodeFormatEnum.DATA_MATRIX,
                BarcodeFormat.EAN_8 to ScannerBarcodeFormatEnum.EAN8,
                BarcodeFormat.EAN_13 to ScannerBarcodeFormatEnum.EAN13,
                BarcodeFormat.ITF to ScannerBarcodeFormatEnum.I25,
                BarcodeFormat.MAXICODE to ScannerBarcodeFormatEnum.MAXICODE,
                BarcodeFormat.PDF_417 to ScannerBarcodeFormatEnum.PDF417,
                BarcodeFormat.QR_CODE to ScannerBarcodeFormatEnum.QRCODE,
                BarcodeFormat.RSS_14 to ScannerBarcodeFormatEnum.DATABAR,
                BarcodeFormat.RSS_EXPANDED to ScannerBarcodeFormatEnum.DATABAR_EXP,
                BarcodeFormat.UPC_A to ScannerBarcodeFormatEnum.UPCA,
                BarcodeFormat.UPC_E to ScannerBarcodeFormatEnum.UPCE,
                BarcodeFormat.UPC_EAN_EXTENSION to ScannerBarcodeFormatEnum.NONE
        )
        /**
         * Keyed by SDK format and the inverse of the table above. Because NONE maps back to
         * UPC_EAN_EXTENSION, requesting NONE adds UPC_EAN_EXTENSION to the decoder's format list.
         */
        internal val scannerBarcodeToBarcodeMap: HashMap<ScannerBarcodeFormatEnum, BarcodeFormat> = hashMapOf(
                ScannerBarcodeFormatEnum.AZTEC to BarcodeFormat.AZTEC,
                ScannerBarcodeFormatEnum.CODABAR to BarcodeFormat.CODABAR,
                ScannerBarcodeFormatEnum.CODE39 to BarcodeFormat.CODE_39,
                ScannerBarcodeFormatEnum.CODE93 to BarcodeFormat.CODE_93,
                ScannerBarcodeFormatEnum.CODE128 to BarcodeFormat.CODE_128,
                ScannerBarcodeFormatEnum.DATA_MATRIX to BarcodeFormat.DATA_MATRIX,
                ScannerBarcodeFormatEnum.EAN8 to BarcodeFormat.EAN_8,
                ScannerBarcodeFormatEnum.EAN13 to BarcodeFormat.EAN_13,
                ScannerBarcodeFormatEnum.I25 to BarcodeFormat.ITF,
                ScannerBarcodeFormatEnum.MAXICODE to BarcodeFormat.MAXICODE,
                ScannerBarcodeFormatEnum.PDF417 to BarcodeFormat.PDF_417,
                ScannerBarcodeFormatEnum.QRCODE to BarcodeFormat.QR_CODE,
                ScannerBarcodeFormatEnum.DATABAR to BarcodeFormat.RSS_14,
                ScannerBarcodeFormatEnum.DATABAR_EXP to BarcodeFormat.RSS_EXPANDED,
                ScannerBarcodeFormatEnum.UPCA to BarcodeFormat.UPC_A,
                ScannerBarcodeFormatEnum.UPCE to BarcodeFormat.UPC_E,
                ScannerBarcodeFormatEnum.NONE to BarcodeFormat.UPC_EAN_EXTENSION
        )
    }

}
