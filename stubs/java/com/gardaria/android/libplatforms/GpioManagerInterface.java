/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * One GPIO line of the platform. Negative or -1 results mean failure, getDirGpio gives "in",
 * "out" or "error".
 */
public interface GpioManagerInterface {
    int openGpio();

    void setDirGpio(String direction);

    int readGpio();

    void writeGpio(int value);

    String getDirGpio();

    int getActiveLow();

    void closeGpio();
}
