/*
 * Holds a port path and its matching SerialPorts constant, if any, and renders them as text.
 */
package com.gardaria.android.libio.ports;

import com.gardaria.protocols.Utils.Utilities;

/**
 * The serial port name and path.
 */
@SuppressWarnings("unused")
public class SerialPortData {
    /**
     * Package-private fields, filled only by SerialPort.getSerialPortsData after construction.
     */
    SerialPorts _name;
    String _path;

    SerialPortData() {
    }

    // PUBLIC METHODS
    public SerialPorts Name() {
        return _name;
    }

    public String Path() {
        return _path;
    }

    @Override
    public String toString() {
        // The path text from Utilities.StringPrint, followed by the enum name in parentheses when
        // one is known.
        String stringPrint = Utilities.StringPrint(this._path, "null");
        if (_name != null) {
            stringPrint += " (" + _name.toString() + ")";
        }
        return stringPrint;
    }
}
