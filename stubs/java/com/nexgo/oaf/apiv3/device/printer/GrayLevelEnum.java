// Stand-in for the Nexgo OAF v3 SDK print darkness enum (com.nexgo.oaf.apiv3.device.printer.GrayLevelEnum),
// which no registry serves. Only the constants the app uses.
package com.nexgo.oaf.apiv3.device.printer;

public enum GrayLevelEnum {
    LEVEL_0,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4
}
