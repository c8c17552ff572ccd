/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * Product family of the terminal the code runs on. UNKNOWN on hardware that is not one of them.
 */
public enum ProductFamily {
    UNKNOWN,
    XONE,
    SMARTBOX,
    ATOMO5,
    ATOMO7,
    ATOMO10
}
