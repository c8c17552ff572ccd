/*
 * Sends debug, warning and info messages to Android's log. When logListener is set, it first hands
 * the message text, without its tag, to that listener.
 */
package at.hale.tms3lib.model;

import android.util.Log;

public class TmsLog {

    public static TmsLogListener logListener = null;

    public static void d(String tag, String message){
        if(logListener != null){
            logListener.onLog(message);
        }
        Log.d(tag, message);
    }
    public static void w(String tag, String message){
        if(logListener != null){
            logListener.onLog(message);
        }
        Log.w(tag, message);
    }
    public static void i(String tag, String message){
        if(logListener != null ){
            logListener.onLog(message);
        }
        Log.i(tag, message);
    }
}
