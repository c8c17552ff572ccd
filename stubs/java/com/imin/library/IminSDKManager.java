// Stand-in for the iMin device SDK (com.imin.library.IminSDKManager), which no registry serves.
// The cash drawer is not rebuilt: it counts how often it was opened.
package com.imin.library;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class IminSDKManager {
    private static final AtomicInteger drawerOpened = new AtomicInteger();

    public static void opencashBox(Context context) {
        drawerOpened.incrementAndGet();
    }

    /** How many times the cash drawer was opened. */
    public static int getDrawerOpenCount() {
        return drawerOpened.get();
    }
}
