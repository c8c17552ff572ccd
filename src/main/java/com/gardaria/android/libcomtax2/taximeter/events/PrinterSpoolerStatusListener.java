/*
 * Declares the single callback through which a subscriber receives a PrinterStatus object rather
 * than a raw message.
 */
package com.gardaria.android.libcomtax2.taximeter.events;

import com.gardaria.android.libcomtax2.taximeter.objects.PrinterStatus;

/**
 * Listener of TaximeterManager.OnPrinterSpoolerStatusReceived.
 */
public interface PrinterSpoolerStatusListener {
    void onPrinterSpoolerStatus(Object sender, PrinterStatus printerStatus);
}
