package com.gardaria.android.libcomtax2.serialization;

/**
 * Thrown when a message field cannot be converted to or from its wire bytes.
 */
public class SerializationException extends RuntimeException {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
