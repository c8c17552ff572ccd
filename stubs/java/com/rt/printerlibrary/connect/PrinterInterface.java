// Stand-in for the Rongta printer SDK connection interface (com.rt.printerlibrary.connect.PrinterInterface),
// which no registry serves: a link to the printer, configured with an object of type T.
package com.rt.printerlibrary.connect;

import com.rt.printerlibrary.enumerate.ConnectStateEnum;

public interface PrinterInterface<T> {

    void setConfigObject(T configObject);

    T getConfigObject();

    void connect(T configObject);

    void disConnect();

    ConnectStateEnum getConnectState();

    void writeMsg(byte[] data);
}
