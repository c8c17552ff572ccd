// Stand-in for the Nexgo OAF v3 SDK print alignment enum (com.nexgo.oaf.apiv3.device.printer.AlignEnum),
// which no registry serves. Only the constants the app uses.
package com.nexgo.oaf.apiv3.device.printer;

public enum AlignEnum {
    LEFT,
    CENTER,
    RIGHT
}
