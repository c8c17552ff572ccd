package com.gardaria.android.libio.gpio;

/**
 * Level of a digital line.
 */
public enum DigitalStatus {
    Low,
    High
}
