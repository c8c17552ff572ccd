/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One serial port of the platform.
 */
public interface SerialManagerInterface {
    void openSerialPort() throws IOException;

    void close() throws IOException;

    int read(ByteBuffer buffer) throws IOException;

    void write(ByteBuffer buffer, int length) throws IOException;

    void setBaudRate(int baud) throws IOException;

    void setPortSettings(int baud, boolean flowControlEnabled, int dataBits, int parity, int stopBits) throws IOException;

    int getControlSignals() throws IOException;

    void setControlSignals(int value) throws IOException;

    void sendBreak() throws IOException;
}
