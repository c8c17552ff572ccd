// Stand-in for the Newland NSDK byte helpers (com.newland.nsdk.esc.common.utils.ISOUtils), which no
// registry serves. Only the member that the SDK's ESCPrinterImpl calls.
package com.newland.nsdk.esc.common.utils;

public final class ISOUtils {

    private ISOUtils() {
    }

    /** The bytes as upper-case hex, two digits each; null gives "". */
    public static String hexString(byte[] data) {
        if (data == null) return "";
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) hex.append(String.format("%02X", b & 0xFF));
        return hex.toString();
    }
}
