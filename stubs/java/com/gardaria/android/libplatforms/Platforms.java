/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

/**
 * Tells which terminal platform the code runs on.
 */
public class Platforms {

    /**
     * Hardware description of a platform.
     */
    public static class HardwareInfo {
        public final ProductFamily deviceFamily;

        HardwareInfo(ProductFamily deviceFamily) {
            this.deviceFamily = deviceFamily;
        }
    }

    /**
     * Board details of a platform.
     */
    public static class PlatformInfo {
        public final AitpType aitp;

        PlatformInfo(AitpType aitp) {
            this.aitp = aitp;
        }
    }

    /**
     * The platform the code runs on.
     */
    public static class Platform {
        private final String _name;
        private final HardwareInfo _hw;
        private final PlatformInfo _info;

        Platform(String name, HardwareInfo hw, PlatformInfo info) {
            _name = name;
            _hw = hw;
            _info = info;
        }

        public HardwareInfo hw() {
            return _hw;
        }

        public PlatformInfo info() {
            return _info;
        }

        @Override
        public String toString() {
            return _name;
        }
    }

    private static final Platform UNKNOWN = new Platform("Unknown platform",
            new HardwareInfo(ProductFamily.UNKNOWN), new PlatformInfo(AitpType.NONE));

    public static Platform current() {
        return UNKNOWN;
    }

    public static PlatformInfo info() {
        return current().info();
    }

    public static boolean isProduct(ProductFamily family) {
        return current().hw().deviceFamily == family;
    }
}
