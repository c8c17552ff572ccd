package com.sunmi.pay.hardware.aidl;

/**
 * Stand-in for com.sunmi.pay.hardware.aidl.AidlConstants of the Sunmi PayLib SDK, which Maven
 * Central does not serve: the card types a check can wait for, as bit flags to OR together.
 */
public class AidlConstants {

    public enum CardType {
        MAGNETIC(1),
        IC(1 << 1),
        NFC(1 << 2),
        MIFARE(1 << 3),
        FELICA(1 << 4),
        ISO15693(1 << 5);

        private final int value;

        CardType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
