/*
 * Writes messages to Android logcat, tagging each with the logger's name and mapping each level
 * method to the matching android.util.Log call, whose int result it returns.
 */
package com.gardaria.android.libutility.logging;

public class LogcatLogger extends Logger {
    /**
     * Shared through BUILDER; each create call returns a new logger tagged with the given name.
     */
    public static class LogcatLoggerBuilder extends LoggerBuilder {
        @Override
        public Logger create(String name) {
            return new LogcatLogger(name);
        }
    }

    public static final LoggerBuilder BUILDER = new LogcatLoggerBuilder();

    public LogcatLogger(String name) {
        super(name);
    }

    /**
     * Holds no resource, so closing has nothing to release.
     */
    @Override
    public void close() {
    }

    public  int d(String message) {
        return android.util.Log.d(_name, getMessage(message));
    }

    public int v(String message) {
        return android.util.Log.v(_name, getMessage(message));
    }

    public int i(String message) {
        return android.util.Log.i(_name, getMessage(message));
    }

    public int w(String message) {
        return android.util.Log.w(_name, getMessage(message));
    }

    public int e(String message) {
        return android.util.Log.e(_name, getMessage(message));
    }

    public int wtf(String message) {
        return android.util.Log.wtf(_name, getMessage(message));
    }

    /**
     * Raw output has no level of its own and is logged at info.
     */
    public int raw(String message) {
        return android.util.Log.i(_name, getMessage(message));
    }

    /**
     * Appends CRLF, so "ok" is logged as "ok\r\n".
     */
    public int rawLine(String message) {
        return android.util.Log.i(_name, getMessage(message) + "\r\n");
    }

    /**
     * Turns null into an empty string before it reaches the Log call.
     */
    private String getMessage(String message) {
        return message == null ? "" : message;
    }
}
