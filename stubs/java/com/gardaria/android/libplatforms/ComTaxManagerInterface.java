/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * The platform ComTax service, which owns the line to the taximeter. While paused, the line is
 * handed to the caller through rawRead/rawWrite.
 */
public interface ComTaxManagerInterface {
    void register(ComTaxUserListener listener);

    void unregister(ComTaxUserListener listener);

    void sendComTax2Message(ComTax2MessageInterface message);

    void pause();

    void resume();

    boolean isPaused();

    int rawRead(byte[] buffer);

    void rawWrite(byte[] buffer);

    void setBaudRate(int rate);

    void resetBaudRate();
}
