/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

public class SerialPortMapperFactory {

    /**
     * Maps the platform's COM port numbers to device paths.
     */
    public interface SerialPortMapper {
        /**
         * Device path of the port, or null when the platform has none for that id.
         */
        String getComPortPath(int id);
    }

    private static final SerialPortMapper NO_PORTS = id -> null;

    public static SerialPortMapper get() {
        return NO_PORTS;
    }
}
