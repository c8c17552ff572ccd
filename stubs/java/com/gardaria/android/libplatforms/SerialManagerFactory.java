/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

import android.content.Context;

import java.io.IOException;
import java.nio.ByteBuffer;

public class SerialManagerFactory {

    /**
     * The platform has no serial port.
     */
    public static String[] getSerialPorts(Context context) {
        return new String[0];
    }

    /**
     * Gives a port on which every operation fails with an IOException.
     */
    public static SerialManagerInterface get(Context context, final String port, int baud, boolean flowControlEnabled) {
        return new SerialManagerInterface() {
            private IOException notAvailable() {
                return new IOException("Serial port '" + port + "' is not available on " + Platforms.current());
            }

            @Override
            public void openSerialPort() throws IOException {
                throw notAvailable();
            }

            @Override
            public void close() throws IOException {
            }

            @Override
            public int read(ByteBuffer buffer) throws IOException {
                throw notAvailable();
            }

            @Override
            public void write(ByteBuffer buffer, int length) throws IOException {
                throw notAvailable();
            }

            @Override
            public void setBaudRate(int baud) throws IOException {
                throw notAvailable();
            }

            @Override
            public void setPortSettings(int baud, boolean flowControlEnabled, int dataBits, int parity, int stopBits) throws IOException {
                throw notAvailable();
            }

            @Override
            public int getControlSignals() throws IOException {
                throw notAvailable();
            }

            @Override
            public void setControlSignals(int value) throws IOException {
                throw notAvailable();
            }

            @Override
            public void sendBreak() throws IOException {
                throw notAvailable();
            }
        };
    }
}
