/*
 * Receives each log entry, as a LogEventArgs, passed to Log.
 */
package com.gardaria.protocols;

public interface ILoggerHandler {
	void Log(LogEventArgs args);
}
