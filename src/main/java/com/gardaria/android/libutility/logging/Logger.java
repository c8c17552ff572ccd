/*
 * Base for named loggers: keeps the name subclasses log under, gives them UTC timestamp and
 * current-thread helpers, and declares the level methods and close each subclass must supply.
 */
package com.gardaria.android.libutility.logging;

import android.os.Looper;

import java.util.TimeZone;

import java.io.Closeable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Logger implements Closeable {
    protected String _name;
    /**
     * Set once in the constructor to a millisecond pattern in UTC with US locale, so output does
     * not follow the device's zone or locale.
     */
    private DateFormat _timestampFormatter;

    public Logger(String name) {
        _name = name;
        _timestampFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        _timestampFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    protected String getFormattedTimestamp() {
        return getFormattedTimestamp(new Date(System.currentTimeMillis()));
    }

    protected String getFormattedTimestamp(Date date) {
        return _timestampFormatter.format(date);
    }

    /**
     * A thread without a Looper gets null from myLooper, so this reads false there.
     */
    protected boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    protected long getThreadID() {
        return java.lang.Thread.currentThread().getId();
    }

    protected String getThreadName() {
        return java.lang.Thread.currentThread().getName();
    }

    public abstract void close();

    public abstract int d(String message);

    public abstract int v(String message);

    public abstract int i(String message);

    public abstract int w(String message);

    public abstract int e(String message);

    public abstract int wtf(String message);

    public abstract int raw(String message);

    public abstract int rawLine(String message);
}
