// Stand-in for the Zonerich (ZQ) printer SDK (com.zqprintersdk.ZQPrinterSDK), which no registry
// serves. The printer is not rebuilt: it records each command it is sent while connected. Every
// call answers 0 (done), or -1 when not connected.
package com.zqprintersdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZQPrinterSDK {
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private volatile String port;

    /** Everything the printer was sent, in order. */
    public List<String> getSent() {
        return sent;
    }

    /** Connects to a port given as "device:baud", e.g. "ttyMT2:9600". */
    public int Prn_Connect(String portSetting, Context context) {
        if (portSetting == null || portSetting.isEmpty()) return -1;
        port = portSetting;
        return 0;
    }

    public int Prn_Disconnect() {
        port = null;
        return 0;
    }

    public int Prn_SetAlignment(int alignment) {
        return send("SetAlignment " + alignment);
    }

    public int Prn_SetFontStyle(int style) {
        return send("SetFontStyle " + style);
    }

    public int Prn_SetFontSize(int size) {
        return send("SetFontSize " + size);
    }

    public int Prn_PrintString(String text) {
        return send("PrintString " + text);
    }

    public int Prn_PrintBitmap(Bitmap bitmap, int mode) {
        return send("PrintBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + mode);
    }

    public int Prn_CutPaper() {
        return send("CutPaper");
    }

    public int Prn_OpenCashbox() {
        return send("OpenCashbox");
    }

    private int send(String command) {
        if (port == null) return -1;
        sent.add(command);
        return 0;
    }
}
