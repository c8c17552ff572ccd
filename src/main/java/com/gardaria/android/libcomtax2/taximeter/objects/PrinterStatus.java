package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Status of the printer attached to the taximeter, as reported by "PB", "PO" and "PR".
 */
public enum PrinterStatus {
    PrinterReady,
    PrinterIsBusy,
    PrinterOutOfLine,
    MissingPaper,
    PoweredOff,
    PaperLeverIsOpen,
    PrinterNotAswering
}
