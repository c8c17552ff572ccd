package com.gardaria.android.libio.gpio;

/**
 * Thrown when a GPIO line cannot be opened, read or written.
 */
public class GPIOException extends Exception {
    public GPIOException(String message) {
        super(message);
    }
}
