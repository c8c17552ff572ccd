/*
 * Wraps a platform serial manager, obtained from SerialManagerFactory when the port is
 * constructed, and guards every I/O, signal and baud-rate call with the open flag, which open()
 * sets and close() clears. Framing settings can be stored while closed and are sent to the manager
 * either at once, when open, or during open() when they differ from 8 data bits, no parity and 1
 * stop bit. Static helpers enumerate port paths through the same factory and match them by exact
 * string. Modem control lines are changed by reading the manager's signal bitmask, altering one
 * bit and writing it back.
 */
package com.gardaria.android.libio.ports;

import android.content.Context;

import com.gardaria.android.libplatforms.SerialManagerFactory;
import com.gardaria.android.libplatforms.SerialManagerInterface;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The SerialPort class implements serial port utility functions and provides serial port I/O at the byte level.
 */
@SuppressWarnings("unused")
public class SerialPort implements Closeable {
    // DEFAULT VALUES
    protected static final int DEFAULT_DATA_BITS = 8;
    protected static final int DEFAULT_PARITY = 0;
    protected static final int DEFAULT_STOP_BITS = 1;

    // SIGNAL DEFINITIONS
    private static final int TIOCM_LE = 0x001; /* line enable */
    /**
     * Bit masks within the integer returned by getControlSignals, laid out like the Linux TIOCM
     * modem-control bits; each getter and setter below tests or changes exactly one of them.
     */
    private static final int TIOCM_DTR = 0x002; /* data terminal ready */
    private static final int TIOCM_RTS = 0x004; /* request to send */
    private static final int TIOCM_CTS = 0x020; /* clear to send */
    private static final int TIOCM_CD = 0x040; /* carrier detect */
    /**
     * TIOCM_CAR has the same value as TIOCM_CD, and TIOCM_RI the same as TIOCM_RNG, so either name
     * selects the same bit.
     */
    private static final int TIOCM_CAR = 0x040; /* carrier detect */
    private static final int TIOCM_RNG = 0x080; /* ring */
    private static final int TIOCM_RI = 0x080; /* ring */
    private static final int TIOCM_DSR = 0x100; /* data set ready */

    // INDIRECT SIGNAL DEFINITIONS
    private static final int TIOCM_OUT1 = 0x2000;
    private static final int TIOCM_OUT2 = 0x4000;
    private static final int TIOCM_LOOP = 0x8000;

    private final static int TIOCM_ST = 0x008;
    private final static int TIOCM_SR = 0x010;

    // PARITY VALUES
    public static final int PARITY_NONE = 0;
    public static final int PARITY_EVEN = 1;
    public static final int PARITY_ODD = 2;

    // TRACK MANAGER INITIALIZATION
    // Set once the serial port list has been queried from the manager factory.
    private static boolean _managerInitialized = false;

    // PROTECTED MEMBERS (available for subclasses)
    protected String _name;
    protected int _baud;
    /**
     * Defaults to on, but every constructor overwrites it with the value passed in or with true.
     */
    protected boolean _flow = true;
    protected int _dataBits = DEFAULT_DATA_BITS;
    protected int _parity = DEFAULT_PARITY;
    protected int _stopBits = DEFAULT_STOP_BITS;
    protected boolean _open = false;
    /**
     * Created once per instance by the factory, with the port, baud and flow values from the
     * constructor; all I/O goes through it.
     */
    protected SerialManagerInterface _manager;

    // MANAGER FACTORY
    private static SerialManagerInterface getManager(Context context, String port, int baud, boolean flowControlEnabled) {
        return SerialManagerFactory.get(context, port, baud, flowControlEnabled);
    }

    // CONSTRUCTORS
    public SerialPort(Context context, String port, int baud) {
        this(context, port, baud, true, DEFAULT_DATA_BITS, DEFAULT_PARITY, DEFAULT_STOP_BITS);
    }

    public SerialPort(Context context, SerialPorts port, int baud) {
        // The enum overloads resolve the path first, so a constant with no mapped path on this
        // platform reaches the null-or-empty check in the main constructor and throws
        // IllegalArgumentException.
        this(context, port.getPath(), baud, true, DEFAULT_DATA_BITS, DEFAULT_PARITY, DEFAULT_STOP_BITS);
    }

    public SerialPort(Context context, SerialPorts port, int baud, boolean flowControlEnabled) {
        this(context, port.getPath(), baud, flowControlEnabled, DEFAULT_DATA_BITS, DEFAULT_PARITY, DEFAULT_STOP_BITS);
    }

    public SerialPort(Context context, String port, int baud, boolean flowControlEnabled) {
        this(context, port, baud, flowControlEnabled, DEFAULT_DATA_BITS, DEFAULT_PARITY, DEFAULT_STOP_BITS);
    }

    protected SerialPort(Context context, String port, int baud, boolean flowControlEnabled, int dataBits, int parity, int stopBits) {
        // Runs before the factory is called, so an invalid port never creates a manager.
        if ((port == null) || (port.isEmpty())) {
            throw new IllegalArgumentException("Invalid serial port specified");
        }

        _manager = getManager(context, port, baud, flowControlEnabled);

        _name = port;
        _baud = baud;
        _flow = flowControlEnabled;
        _dataBits = dataBits;
        _parity = parity;
        _stopBits = stopBits;

        _open = false;

        // The first port constructed triggers one port enumeration; any later call to
        // getSerialPorts also sets the flag.
        if (!_managerInitialized) {
            getSerialPorts(context);
        }
    }

    protected SerialPort(Context context, SerialPorts port, int baud, boolean flowControlEnabled, int dataBits, int parity, int stopBits) {
        this(context, port.getPath(), baud, flowControlEnabled, dataBits, parity, stopBits);
    }

    // STATIC MEMBERS
    public static String[] getSerialPorts(Context context) {
        // Queries the factory on every call and does not cache the result; the flag only records
        // that a query has happened.
        String[] ports = SerialManagerFactory.getSerialPorts(context);
        _managerInitialized = true;
        return ports;
    }

    /**
     * Checks if a serial port is available or not
     *
     * @param context The context
     * @param portNamePath The serial port
     * @return True if the serial port is available
     */
    public static boolean isSerialPortAvailable(Context context, String portNamePath) {
        boolean isAvailable = false;
        String[] ports = getSerialPorts(context);
        // A null or empty port list yields false; otherwise the match is by exact, case-sensitive
        // string equality.
        if ((ports != null) && (ports.length != 0)) {
            for (String port : ports) {
                if (port.equals(portNamePath)) {
                    isAvailable = true;
                    break;
                }
            }
        }
        return isAvailable;
    }

    /**
     * Get the serial ports data
     *
     * @param context The context
     * @param onlyUsbPorts Store only the usb port
     * @return Array of the serial ports
     */
    public static SerialPortData[] getSerialPortsData(Context context, boolean onlyUsbPorts) {
        // Each path becomes one entry; the enum name is null when no SerialPorts constant maps to
        // that path.
        List<SerialPortData> serialPorts = new ArrayList<>();

        // Get the list of available serial ports
        String[] portPathsList = getSerialPorts(context);

        for (int i = 0; (portPathsList != null) && (i < portPathsList.length); ++i) {
            // The USB filter is a case-insensitive substring test on the path, so a path
            // containing "usb" or "Usb" is kept.
            if (onlyUsbPorts && !portPathsList[i].toUpperCase().contains("USB")) {
                continue;
            }
            SerialPortData serialPort = new SerialPortData();
            serialPort._path = portPathsList[i];
            serialPort._name = SerialPorts.getValue(serialPort._path);
            serialPorts.add(serialPort);
        }
        return serialPorts.toArray(new SerialPortData[0]);
    }

    public static boolean isSerialPortAvailable(Context context, SerialPorts port) {
        return isSerialPortAvailable(context, port.getPath());
    }

    public static boolean isAvailable(Context context, SerialPorts port) {
        return isAvailable(context, port.getPath());
    }

    public static boolean isAvailable(Context context, String port) {
        boolean available = false;
        String[] ports = getSerialPorts(context);
        // A null port list yields false; unlike isSerialPortAvailable, an empty list just falls
        // through the loop and also yields false.
        if (ports == null) {
            return false;
        }

        for (String s : ports) {
            if (s.equals(port)) {
                available = true;
                break;
            }
        }
        return available;
    }

    // PUBLIC FUNCTIONS
    public String getPortName() {
        return _name;
    }

    public int getBaudRate() {
        return _baud;
    }

    /**
     * Unlike setPortSettings, this requires an open port, and the stored baud is updated only
     * after the manager accepts it.
     */
    public void setBaudRate(int baud) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot set baud rate of a closed serial port.");
        }

        _manager.setBaudRate(baud);
        _baud = baud;
    }

    /**
     * Accepts 5 to 8 data bits, parity 0 to 2 (see the PARITY constants) and 1 or 2 stop bits;
     * baud is not checked. An invalid argument throws before any field changes.
     */
    public void setPortSettings(int baud, boolean flowControlEnabled, int dataBits, int parity, int stopBits) throws IOException {
        // Validate some arguments.
        if ((dataBits < 5) || (dataBits > 8)) {
            throw new IllegalArgumentException("Serial port data bits can only be included between 5 and 8");
        }
        if ((parity < 0) || (parity > 2)) {
            throw new IllegalArgumentException("Serial port parity can only be 0 (None), 1 (Even) or 2 (Odd)");
        }
        if ((stopBits < 1) || (stopBits > 2)) {
            throw new IllegalArgumentException("Serial port stop bits can only be 1 or 2");
        }

        // Actually configure the port.
        if (_open) {
            // When the port is closed, the values are only stored here; open() sends them later
            // only if the framing differs from the defaults.
            _manager.setPortSettings(baud, flowControlEnabled, dataBits, parity, stopBits);
        }

        // Update the parameters.
        _baud = baud;
        // Fields are written only after the manager call succeeds, so a failing manager leaves the
        // stored settings unchanged.
        _flow = flowControlEnabled;
        _dataBits = dataBits;
        _parity = parity;
        _stopBits = stopBits;
    }

    public boolean isFlowControlEnabled() {
        return _flow;
    }

    /**
     * Each single-field setter passes the other stored values unchanged, so every field is
     * validated again and the same open/closed rule applies.
     */
    public void setFlowControlEnabled(boolean flow) throws IOException {
        setPortSettings(_baud, flow, _dataBits, _parity, _stopBits);
    }

    public int getDataBits() {
        return _dataBits;
    }

    public void setDataBits(int dataBits) throws IOException {
        setPortSettings(_baud, _flow, dataBits, _parity, _stopBits);
    }

    public int getParity() {
        return _parity;
    }

    public void setParity(int parity) throws IOException {
        setPortSettings(_baud, _flow, _dataBits, parity, _stopBits);
    }

    public int getStopBits() {
        return _stopBits;
    }

    public void setStopBits(int stopBits) throws IOException {
        setPortSettings(_baud, _flow, _dataBits, _parity, stopBits);
    }

    /**
     * Opening twice throws; the port must be closed before it can be opened again.
     */
    public void open() throws IOException {
        if (_open) {
            throw new IllegalStateException("Cannot open a serial port that is already open.");
        }

        _manager.openSerialPort();
        _open = true;

        // Baud rate and flow control were already given to the manager at construction, so a port
        // using the defaults of 8 data bits, no parity and 1 stop bit opens without an extra
        // settings call.
        if ((_dataBits != DEFAULT_DATA_BITS) || (_parity != PARITY_NONE) || (_stopBits != DEFAULT_STOP_BITS)) {
            try {
                _manager.setPortSettings(_baud, _flow, _dataBits, _parity, _stopBits);
            } catch (IOException | RuntimeException e) {
                // If applying the settings fails, the flag is cleared and the manager closed, so
                // the port stays closed and open() can be retried.
                _open = false;
                try {
                    // A failure while closing is ignored so the original settings exception is
                    // what the caller sees.
                    _manager.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        }
    }

    public void close() throws IOException {
        if (_open) {
            // Clearing the flag before closing the manager means isOpen() already reports false
            // even if close throws, and a second close() does nothing.
            _open = false;
            _manager.close();
        }
    }

    /**
     * Returns whatever the manager's read returns for a buffer wrapping the whole array.
     */
    public int read(byte[] buffer) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot read from a closed serial port.");
        }

        return _manager.read(ByteBuffer.wrap(buffer));
    }

    public int read(ByteBuffer buffer) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot read from a closed serial port.");
        }

        return _manager.read(buffer);
    }

    public void write(byte[] buffer, int customLength) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot write to a closed serial port.");
        }

        // Only the first customLength bytes are wrapped; a length past the array's end makes
        // ByteBuffer.wrap throw IndexOutOfBoundsException before anything is written.
        _manager.write(ByteBuffer.wrap(buffer, 0, customLength), customLength);
    }

    /**
     * The buffer is handed over as is, with customLength as the count to write.
     */
    public void write(ByteBuffer buffer, int customLength) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot write to a closed serial port.");
        }

        _manager.write(buffer, customLength);
    }

    public boolean isOpen() {
        return _open;
    }

    public void sendBreak() throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot send break to a closed serial port.");
        }

        _manager.sendBreak();
    }

    public int getControlSignals() throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot get signal state from a closed serial port.");
        }

        return _manager.getControlSignals();
    }

    public void setControlSignals(int value) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot set signal state to a closed serial port.");
        }

        _manager.setControlSignals(value);
    }

    /**
     * Each state getter tests one mask bit and needs an open port, otherwise it throws
     * IllegalStateException.
     */
    public boolean getLEState() throws IOException {
        return getSignalState(TIOCM_LE);
    }

    public boolean getDTRState() throws IOException {
        return getSignalState(TIOCM_DTR);
    }

    public boolean getRTSState() throws IOException {
        return getSignalState(TIOCM_RTS);
    }

    public boolean getCTSState() throws IOException {
        return getSignalState(TIOCM_CTS);
    }

    public boolean getCDState() throws IOException {
        return getSignalState(TIOCM_CD);
    }

    public boolean getRNGState() throws IOException {
        return getSignalState(TIOCM_RNG);
    }

    public boolean getDSRState() throws IOException {
        return getSignalState(TIOCM_DSR);
    }

    public void setLEState(boolean on) throws IOException {
        setSignalState(TIOCM_LE, on);
    }

    public void setDTRState(boolean on) throws IOException {
        setSignalState(TIOCM_DTR, on);
    }

    public void setRTSState(boolean on) throws IOException {
        setSignalState(TIOCM_RTS, on);
    }

    /**
     * Each setter changes only its own bit and leaves the other signal bits as the manager
     * reported them.
     */
    public void setCTSState(boolean on) throws IOException {
        setSignalState(TIOCM_CTS, on);
    }

    public void setCDState(boolean on) throws IOException {
        setSignalState(TIOCM_CD, on);
    }

    public void setRNGState(boolean on) throws IOException {
        setSignalState(TIOCM_RNG, on);
    }

    public void setDSRState(boolean on) throws IOException {
        setSignalState(TIOCM_DSR, on);
    }

    // PRIVATE SIGNAL HELPER METHODS
    private synchronized boolean getSignalState(int signal) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot get signal state from a closed serial port.");
        }

        // A set bit gives true; for example, a signal word of 0x122 with the CTS mask 0x020 gives
        // 0x020, which equals the mask, so the result is true.
        return ((_manager.getControlSignals()) & signal) == signal;
    }

    /**
     * Synchronized on this port so that two calls of this helper cannot interleave their read and
     * write and undo each other's bit.
     */
    private synchronized void setSignalState(int signal, boolean on) throws IOException {
        if (!_open) {
            throw new IllegalStateException("Cannot set signal state to a closed serial port.");
        }

        // The current word is read first so that only the requested bit changes.
        int signals = _manager.getControlSignals();
        if (on) {
            signals |= signal;
        } else {
            // Clearing works on the current word; for example, 0x006 with DTR and RTS set, cleared
            // for RTS (0x004), becomes 0x006 & ~0x004 = 0x002.
            signals &= ~signal;
        }
        // The whole modified word is written back, including the bits this call left unchanged.
        _manager.setControlSignals(signals);
    }
}
