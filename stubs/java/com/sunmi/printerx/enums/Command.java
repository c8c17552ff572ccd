// Stand-in for the Sunmi printerx SDK's display command enum (com.sunmi.printerx.enums.Command),
// which no registry serves. Only the constants the app uses.
package com.sunmi.printerx.enums;

public enum Command {
    INIT,
    CLEAR
}
