// Stand-in for the Rongta printer SDK serial connection factory (com.rt.printerlibrary.factory.connect.SerailPortFactory,
// the SDK's spelling), which no registry serves. The printer is not rebuilt: the link records every
// byte written to it while connected. Connecting needs the port's device file to exist.
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.bean.SerialPortConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.enumerate.ConnectStateEnum;

import java.io.ByteArrayOutputStream;

public class SerailPortFactory {

    public PrinterInterface<SerialPortConfigBean> create() {
        return new SerialPortLink();
    }

    /** The recording serial link. */
    public static class SerialPortLink implements PrinterInterface<SerialPortConfigBean> {
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private SerialPortConfigBean config;
        private ConnectStateEnum state = ConnectStateEnum.NoConnect;

        @Override
        public synchronized void setConfigObject(SerialPortConfigBean configObject) {
            config = configObject;
        }

        @Override
        public synchronized SerialPortConfigBean getConfigObject() {
            return config;
        }

        @Override
        public synchronized void connect(SerialPortConfigBean configObject) {
            config = configObject;
            state = configObject.getFile() != null && configObject.getFile().exists()
                    ? ConnectStateEnum.Connected : ConnectStateEnum.NoConnect;
        }

        @Override
        public synchronized void disConnect() {
            state = ConnectStateEnum.NoConnect;
        }

        @Override
        public synchronized ConnectStateEnum getConnectState() {
            return state;
        }

        @Override
        public synchronized void writeMsg(byte[] data) {
            if (state != ConnectStateEnum.Connected) throw new IllegalStateException("Printer not connected");
            sent.write(data, 0, data.length);
        }

        /** Every byte the printer was sent, in order. */
        public synchronized byte[] getSent() {
            return sent.toByteArray();
        }
    }
}
