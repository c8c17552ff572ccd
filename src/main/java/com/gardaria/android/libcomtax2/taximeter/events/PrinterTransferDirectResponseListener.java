/*
 * Declares the single callback through which a subscriber receives a
 * PrinterTransferDirectResponse; the sender arrives as a plain Object.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.messages.PrinterTransferDirectResponse;

/**
 * Listener of TaximeterManager.OnPrinterTransferDirectResponseReceived.
 */
public interface PrinterTransferDirectResponseListener {
    void onPrinterTransferDirectResponse(Object sender, PrinterTransferDirectResponse printerTransferDirectResponse);
}
