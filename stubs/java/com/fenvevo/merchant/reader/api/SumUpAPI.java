package com.fenvevo.merchant.reader.api;

/**
 * Stand-in for com.fenvevo.merchant.reader.api.SumUpAPI, the entry class of the card-reader
 * payment SDK, which Maven Central does not serve. Only prepareForCheckout is called by the app.
 * No card reader is paired here, so there is no reader to wake ahead of a checkout.
 */
public final class SumUpAPI {

    private SumUpAPI() {
    }

    /** Wakes the paired card reader before a checkout; with no reader paired it does nothing. */
    public static void prepareForCheckout() {
    }
}
