package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.ScannerBarcodeFormatEnum of the Solralio payment SDK,
 * which Maven Central does not serve: the barcode formats the SDK's scanner names, as used by
 * scanner/barcode/zxing/BarcodeFormats.kt. NONE stands for no known format.
 */
public enum ScannerBarcodeFormatEnum {
    NONE,
    AZTEC,
    CODABAR,
    CODE39,
    CODE93,
    CODE128,
    DATA_MATRIX,
    EAN8,
    EAN13,
    I25,
    MAXICODE,
    PDF417,
    QRCODE,
    DATABAR,
    DATABAR_EXP,
    UPCA,
    UPCE
}
