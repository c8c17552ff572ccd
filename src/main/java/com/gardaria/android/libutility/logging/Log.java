/*
 * Routes each static call to a Logger kept per tag in one shared map. getLogger() creates the
 * logger on first use with the current default builder, which starts as the logcat builder. Later
 * calls with the same tag get the same instance. The overloads that take a Throwable fold the
 * message and the full stack trace into one string before passing it to the logger's level method.
 */
package com.gardaria.android.libutility.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class Log {
	/**
	 * Read and written only inside the static synchronized methods, so lookups and inserts from
	 * different threads do not interleave.
	 */
	private static HashMap<String, Logger> _loggers = new HashMap<>();
	private static LoggerBuilder _defaultLogger = LogcatLogger.BUILDER;

	/**
	 * Only stored and returned here; nothing in this class reads it before logging.
	 */
	private static boolean _isDebugLogEnabled = false;

	public static boolean isDebugLogEnabled() {
		return _isDebugLogEnabled;
	}

	public static void setDebugLogEnabled(boolean enabled) {
		_isDebugLogEnabled = enabled;
	}

	public static synchronized void setLogger(String tag, Logger logger) {
		if (_loggers.containsKey(tag)) {
			// The logger being replaced is closed first, so it can finish and release its output
			// before the new one takes the tag.
			_loggers.get(tag).close();
		}

		_loggers.put(tag, logger);
	}

	public static synchronized void setDefaultLogger(LoggerBuilder builder) {
		if (builder == null) {
			throw new IllegalArgumentException("Builder cannot be NULL");
		}

		// Affects only tags created after this call; loggers already in the map are kept.
		_defaultLogger = builder;
	}

	public static synchronized Logger getLogger(String tag) {
		if (!_loggers.containsKey(tag)) {
			// Created lazily, so the builder in effect at a tag's first use decides that tag's
			// logger type.
			_loggers.put(tag, _defaultLogger.create(tag));
		}

		return _loggers.get(tag);
	}

	/**
	 * Returns the message followed directly by the stack trace, with no separator. A null message
	 * gives only the trace, a null throwable only the message, and both null give an empty string.
	 */
	private static String formatThrowable(String message, Throwable t) {
		StringBuilder sb = new StringBuilder();
		if (message != null) {
			sb.append(message);
		}

		if (t != null) {
			for (Throwable ex = t; ex != null; ex = ex.getCause()) {
			}
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, false);
			t.printStackTrace(pw);
			pw.flush();
			sb.append(sw.toString());
		}

		return sb.toString();
	}

	public static int v(String tag, String message) {
		// Returns whatever the logger's level method returns; BufferedDiskLogger returns the
		// number of chars written, or 0.
		return getLogger(tag).v(message);
	}

	public static int v(String tag, String message, Throwable throwable) {
		return getLogger(tag).v(formatThrowable(message, throwable));
	}

	public static int d(String tag, String message) {
		return getLogger(tag).d(message);
	}

	public static int d(String tag, String message, Throwable throwable) {
		return getLogger(tag).d(formatThrowable(message, throwable));
	}

	public static int i(String tag, String message) {
		return getLogger(tag).i(message);
	}

	public static int i(String tag, String message, Throwable throwable) {
		return getLogger(tag).i(formatThrowable(message, throwable));
	}

	public static int w(String tag, String message) {
		return getLogger(tag).w(message);
	}

	public static int w(String tag, String message, Throwable throwable) {
		return getLogger(tag).w(formatThrowable(message, throwable));
	}

	public static int w(String tag, Throwable throwable) {
		return getLogger(tag).w(formatThrowable(null, throwable));
	}

	public static int e(String tag, String message) {
		return getLogger(tag).e(message);
	}

	public static int e(String tag, String message, Throwable throwable) {
		return getLogger(tag).e(formatThrowable(message, throwable));
	}

	public static int wtf(String tag, String msg) {
		return getLogger(tag).wtf(msg);
	}

	public static int wtf(String tag, Throwable throwable) {
		return getLogger(tag).wtf(formatThrowable(null, throwable));
	}

	public static int wtf(String tag, String message, Throwable throwable) {
		return getLogger(tag).wtf(formatThrowable(message, throwable));
	}
}
