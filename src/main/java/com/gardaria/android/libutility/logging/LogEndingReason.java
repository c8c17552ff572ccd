package com.gardaria.android.libutility.logging;

/**
 * Why a log file was closed.
 */
public enum LogEndingReason {
    LoggerClose,
    ShutdownDetected,
    DateTimeSplit
}
