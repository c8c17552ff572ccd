// Stand-in for the Newland NSDK printer exception (com.newland.nsdk.esc.common.ESCPrinterException),
// which no registry serves: an error code and its message.
package com.newland.nsdk.esc.common;

public class ESCPrinterException extends Exception {

    private final int code;

    public ESCPrinterException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
