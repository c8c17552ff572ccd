/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * Told by the platform ComTax service of each message received and each send result.
 */
public interface ComTaxUserListener {
    void onNewComTax2MessageReceived(ComTax2MessageInterface message);

    void onMessageSendResultReceived(byte command, byte subcommand, boolean result);
}
