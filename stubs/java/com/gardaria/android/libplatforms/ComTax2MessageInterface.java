/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * A ComTax2 message as the platform ComTax service exchanges it.
 */
public interface ComTax2MessageInterface {
    byte getCommand();

    byte getSubCommand();

    byte[] getBody();

    short getSource();

    short getDestination();
}
