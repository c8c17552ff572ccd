// Stand-in for the Rongta printer SDK serial-port settings (com.rt.printerlibrary.bean.SerialPortConfigBean),
// which no registry serves. The default port is this stand-in's choice: /dev/ttyS1 at 115200 baud.
package com.rt.printerlibrary.bean;

import java.io.File;

public class SerialPortConfigBean {
    private File file;
    private int baudrate;

    public SerialPortConfigBean() {
    }

    public SerialPortConfigBean(File file, int baudrate) {
        this.file = file;
        this.baudrate = baudrate;
    }

    /** A new bean for the printer's built-in port. */
    public SerialPortConfigBean getDefaultConfig() {
        return new SerialPortConfigBean(new File("/dev/ttyS1"), 115200);
    }

    public File getFile() {
        return file;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
