/*
 * Contract for reporting a GPS fix: a plain fix flag, plus the fix mode as an enum whose constants
 * each carry a byte code.
 */
package com.gardaria.protocols.Gps;

public interface IFixMode {
    IFixMode.FixModeEnum FixMode();

    boolean Fix();

    public static enum FixModeEnum {
        NoFix((byte)0),
        Fix((byte)2),
        Fix3D((byte)4),
        DeadReckoning((byte)8);

        private byte _value;

        private FixModeEnum(byte value) {
            this._value = value;
        }

        public byte Value() {
            return this._value;
        }

        /**
         * Looks the code up linearly. A byte that matches no constant, such as 3, maps to NoFix
         * instead of failing.
         */
        public static IFixMode.FixModeEnum Value(byte value) {
            IFixMode.FixModeEnum[] modes = values();
            int count = modes.length;

            for(int i = 0; i < count; ++i) {
                IFixMode.FixModeEnum v = modes[i];
                if (v.Value() == value) {
                    return v;
                }
            }

            return NoFix;
        }
    }
}
