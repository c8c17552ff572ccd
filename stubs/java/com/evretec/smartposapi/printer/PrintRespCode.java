package com.evretec.smartposapi.printer;

/**
 * Stand-in for com.evretec.smartposapi.printer.PrintRespCode of the Wintec smart-POS SDK, which
 * Maven Central does not serve: the answers of Printer2 that the app tells apart.
 */
public enum PrintRespCode {
    Print_Success,
    Print_NO_CONTENT,
    Printer_Fail,
    Printer_Busy,
    Printer_PaperLack,
    Printer_PaperTypeError,
    Printre_TooHot,
    Printer_Vol_TooLow,
    print_Unknow,
    Printer_Bitmap_TooWide,
    Printer_NO_TTF
}
