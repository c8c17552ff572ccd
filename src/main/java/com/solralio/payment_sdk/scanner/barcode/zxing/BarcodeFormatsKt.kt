/*
 * Converts a single ZXing format, or a list of SDK formats, using the tables in BarcodeFormats.
 */
@file:JvmName("BarcodeFormatsKt")

package com.solralio.payment_sdk.scanner.barcode.zxing

import com.google.zxing.BarcodeFormat
import com.solralio.payment_sdk.ScannerBarcodeFormatEnum

internal fun getBarcodeFormatFromZxingFormat(barcodeFormat: BarcodeFormat): ScannerBarcodeFormatEnum {
    // A ZXing format without a table entry yields NONE rather than null.
    return BarcodeFormats.barcodeToScannerBarcodeMap[barcodeFormat] ?: ScannerBarcodeFormatEnum.NONE
}

internal fun transposeBarcodeToZxingBarcode(formats : List<ScannerBarcodeFormatEnum?>): MutableList<BarcodeFormat>
{
    val result = mutableListOf<BarcodeFormat>()
    // Null and unmapped entries are skipped, while order and duplicates are kept, so [QRCODE,
    // null, QRCODE] gives [QR_CODE, QR_CODE].
    formats.forEach { scannerBarcode ->
        BarcodeFormats.scannerBarcodeToBarcodeMap[scannerBarcode]?.let { result.add(it) }
    }
    return result
}
