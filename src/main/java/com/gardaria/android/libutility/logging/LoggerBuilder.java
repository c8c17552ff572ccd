package com.gardaria.android.libutility.logging;

/**
 * Creates the Logger that Log uses for a tag.
 */
public abstract class LoggerBuilder {
    public abstract Logger create(String name);
}
