// Stand-in for the Zebra Link-OS SDK printer language enum (com.zebra.sdk.printer.PrinterLanguage),
// which no registry serves.
package com.zebra.sdk.printer;

public enum PrinterLanguage {
    ZPL,
    CPCL,
    LINE_PRINT
}
