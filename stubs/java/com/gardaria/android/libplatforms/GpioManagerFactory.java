/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

import android.content.Context;

public class GpioManagerFactory {

    /**
     * No GPIO line is available here.
     */
    public static boolean isAvailable(int id) {
        return false;
    }

    /**
     * Gives a line that fails every operation.
     */
    public static GpioManagerInterface get(Context context, int id) {
        return new GpioManagerInterface() {
            @Override
            public int openGpio() {
                return -1;
            }

            @Override
            public void setDirGpio(String direction) {
            }

            @Override
            public int readGpio() {
                return -1;
            }

            @Override
            public void writeGpio(int value) {
            }

            @Override
            public String getDirGpio() {
                return "error";
            }

            @Override
            public int getActiveLow() {
                return -1;
            }

            @Override
            public void closeGpio() {
            }
        };
    }
}
