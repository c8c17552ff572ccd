// Stand-in for the Newland NSDK native print module (com.newland.nsdk.esc.internal.jni.ESCJNI),
// which no registry serves (it wraps a native library). The print head is not rebuilt: each call is
// recorded, in order, and reports success (0).
package com.newland.nsdk.esc.internal.jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ESCJNI {

    private static final ESCJNI INSTANCE = new ESCJNI();

    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public static ESCJNI getInstance() {
        return INSTANCE;
    }

    /** Every call the module was sent, in order. */
    public List<String> getSent() {
        return sent;
    }

    public int NDK_PrnModuleInit() {
        sent.add("NDK_PrnModuleInit");
        return 0;
    }

    public int NDK_PrnInit(int mode) {
        sent.add("NDK_PrnInit " + mode);
        return 0;
    }

    /** Feeds the paper by the given number of pixel rows (the cut position). */
    public int NDK_PrnFeedByPixel(int pixels) {
        sent.add("NDK_PrnFeedByPixel " + pixels);
        return 0;
    }
}
