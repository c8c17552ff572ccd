// Stand-in for the android-serialport library (android_serialport_api.SerialPort), which no
// registry serves. Its native part (termios line settings) is not rebuilt: the port opens the
// device file for reading and writing as it is, so a scale or display on that file reads and
// takes the bytes, and a plain file given instead (a test's) returns what it holds.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream input;
    private final FileOutputStream output;

    /**
     * Opens the port. Throws SecurityException when the file can't be read and written, and
     * IOException when it can't be opened. baudrate and flags are not applied.
     */
    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No read/write access to " + device);
        }
        input = new FileInputStream(device);
        try {
            output = new FileOutputStream(device, true);
        } catch (IOException e) {
            input.close();
            throw e;
        }
    }

    public InputStream getInputStream() {
        return input;
    }

    public OutputStream getOutputStream() {
        return output;
    }

    public void close() {
        try {
            input.close();
        } catch (IOException ignored) {
        }
        try {
            output.close();
        } catch (IOException ignored) {
        }
    }
}
