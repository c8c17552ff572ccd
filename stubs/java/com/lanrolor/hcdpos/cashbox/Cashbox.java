package com.lanrolor.hcdpos.cashbox;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for com.lanrolor.hcdpos.cashbox.Cashbox of the HCD POS hardware SDK, which Maven
 * Central does not serve. There is no drawer here: each open request is counted, and
 * openCount() tells how many were sent.
 */
public final class Cashbox {

    private static final AtomicInteger opens = new AtomicInteger();

    private Cashbox() {
    }

    /** Open requests sent so far, by either method. */
    public static int openCount() {
        return opens.get();
    }

    /** Opens the cash drawer. */
    public static void doOpenCashBox() {
        opens.incrementAndGet();
    }

    /** Opens the cash drawer through its voltage line (the app sends both). */
    public static void doOpenCashBoxVol() {
        opens.incrementAndGet();
    }
}
