/*
 * Log record carrying an android.util.Log level, a tag, text and, optionally, the sender and an
 * exception, stamped with its creation time.
 */
package com.gardaria.protocols;

import android.util.Log;

import java.util.Calendar;

public class LogEventArgs {

	public Object Sender;
	/**
	 * Set by the field initializer before either constructor body runs, in milliseconds since the
	 * epoch.
	 */
	public long Time = Calendar.getInstance().getTime().getTime();
	public int Level;
	public String Tag;
	public String Data;
	public Exception ExceptionData;
	public int LogLevelGet() { return Level; }

	/**
	 * Each test compares Level with one Log constant, so at most one of them returns true.
	 */
	public boolean IsASR() {  return Level== Log.ASSERT; }
	public boolean IsERR() {  return Level== Log.ERROR; }
	public boolean IsWRN() {  return Level== Log.WARN; }
	public boolean IsINF() {  return Level== Log.INFO; }
	public boolean IsDBG() {  return Level== Log.DEBUG; }
	public boolean IsVRB() {  return Level== Log.VERBOSE; }

	
	public LogEventArgs(int level, String tag, String data) {

		Level = level;
		Data = data;
		Tag = tag;
	}
	public LogEventArgs(int level, String tag, String data, Object sender, Exception ex) {

		Level = level;
		Data = data;
		Tag = tag;
		Sender = sender;
		ExceptionData = ex;
	}
}
