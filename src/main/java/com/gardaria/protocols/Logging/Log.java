package com.gardaria.protocols.Logging;

import android.os.SystemClock;

import com.gardaria.protocols.Utils.IPreShutDetectedHandler;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One named log whose lines go out through LogLink. It registers with the manager's pre-shut
 * checker so it can close itself when pre-shut is detected.
 */
public class Log implements IPreShutDetectedHandler
{
    public enum LogType
    {
        ERR(0),
        WRN(1),
        INF(2),
        DBG(3),
        ALLWAYS(-1); //general log messages;
        LogType(int i){ _value = i;}
        private int _value;
        public int Value(){
            return _value;
        }
        /**
         * Unknown numbers fall back to DBG, so Value(7) returns DBG. ALLWAYS is -1 and is found
         * only by an exact match.
         */
        public static LogType Value(int value)
        {
           for(LogType type : LogType.values())
           {
               if (type.Value() == value)
                   return type;
           }
           return LogType.DBG;
        }
    }
    public enum LogMode
    {
        Text(0),
        Binary(1),
        CSV(2);

        LogMode(int i){ _value = i;}
        private int _value;
        public int Value(){
            return _value;
        }
        /**
         * Unknown numbers fall back to Text.
         */
        public static LogMode Value(int value)
        {
            for(LogMode mode : LogMode.values())
            {
                if (mode.Value() == value)
                    return mode;
            }
            return LogMode.Text;
        }
    }
    public boolean FlushEveryLine = true;
    public boolean SystemTicks = false; //milliseconds since system started for timing
    //Log message Date Time Format.
    String _dateTimeFormat;
    SimpleDateFormat _sdf;

    //Log Level default INF
    public LogType LogLevel = LogType.INF;

    /// <summary>
    /// Gets the date and time that the current log was created
    /// </summary>
    Date _currentLogStartTime;

    boolean _disposing = false;

    private Object _lckW = new Object();

    private String _logName;
    private int _logLength;
    private boolean _persistent = false;
    private  LogMode _loggingMode;
    private byte[] _csvHeader;

    private LogManager _logMng;

    /// <summary>
    /// Returns the Name of the current log
    /// </summary>
    public String LogNameGet()
    {
        return _logName;
    }
    public LogMode LoggingModeGet()
    {
        return _loggingMode;
    }

    /**
     * ALLWAYS reaches the default branch and gets an empty label.
     */
    private String LogLevelToString(LogType logLevel)
    {
        switch (logLevel)
        {
            case DBG:
                return "DBG";
            case INF:
                return "INF";
            case WRN:
                return "WRN";
            case ERR:
                return "ERR";
            default:
                return "";
        }
    }

    /**
     * Converts android.util.Log levels to Log.LogType
     * @param logLevel
     * @return
     */
    public static LogType LogLevelConvert(int logLevel)
    {
        switch (logLevel)
        {
            case android.util.Log.ASSERT: return LogType.INF;
            case android.util.Log.DEBUG: return LogType.DBG;
            case android.util.Log.ERROR: return LogType.ERR;
            case android.util.Log.INFO: return LogType.INF;
            case android.util.Log.VERBOSE: return LogType.DBG;
            case android.util.Log.WARN: return LogType.WRN;
            default:
                return LogType.INF;
        }

    }

    /**
     * Writes message to Logcat.
     * @param logLevel
     * @param tag
     * @param message
     * @param tr
     */
    public static void LogcatWrite(LogType logLevel, String tag, String message, Throwable tr)
    {
        // ALLWAYS has no Logcat level, so it goes out as verbose.
        switch (logLevel)
        {
            case DBG:
                android.util.Log.d(tag, message, tr);
                return;
            case INF:
                android.util.Log.i(tag, message, tr);
                return;
            case WRN:
                android.util.Log.w(tag, message, tr);
                return;
            case ERR:
                android.util.Log.e(tag, message, tr);
                return;
            default:
                android.util.Log.v(tag, message, tr);
        };
    }

    public static void LogcatWrite(LogType logLevel, String tag, String message)
    {
        switch (logLevel)
        {
            case DBG:
                android.util.Log.d(tag, message);
                return;
            case INF:
                android.util.Log.i(tag, message);
                return;
            case WRN:
                android.util.Log.w(tag, message);
                return;
            case ERR:
                android.util.Log.e(tag, message);
                return;
            default:
                android.util.Log.v(tag, message);
        };
    }
    /**
     * Limits below 10000 are raised to it, so 500 becomes 10000. Returns true only if LogLink sent
     * the size and the client accepted it.
     */
    boolean MaxSizeSet(int limitKB)
    {
        if(limitKB<10000)
            limitKB = 10000;
        return LogLink.LogMaxSizeSet(_logName, limitKB);
    }

    /// <summary>
    /// Creates a new Logger class.
    /// </summary>
    /// <param name="logName">The name of the log</param>
    /// <param name="loggingMode">The logging mode {Text, Binary, CSV}</param>
    /// <param name="persistent">Should the log be backed up to a file if a power loss occurs</param>
    Log(String logName, LogMode loggingMode, boolean persistent, LogManager mng, String[] csvHeaders,
                  String dateTimeFormat)
    {
        _logMng = mng;
        _logName = logName;
        LogLink.NewLog(logName, loggingMode, persistent);
        FlushEveryLine = true;
        _dateTimeFormat = dateTimeFormat;
        // With a null or empty format, _sdf stays null and no timestamp column is used.
        if(_dateTimeFormat != null && !_dateTimeFormat.isEmpty())
            _sdf = new SimpleDateFormat(_dateTimeFormat);

        LogLevel = LogType.INF;
        _logLength = 0;
        // set the persistence
        _persistent = persistent;
        // set the logging mode
        _loggingMode = loggingMode;
        if(_loggingMode == LogMode.CSV)
        {
            _csvHeader = CsvLogHeaderGet(csvHeaders);
        }
        mng.IPCGet().MessageReceivedListenerAdd(this);
        // Start the log
        StartLog();
    }

    public String DateTimeFormatGet()
    {
        return _dateTimeFormat;
    }
    public void DateTimeFormatSet(String dtFormat)
    {
        // A null or empty format clears _dateTimeFormat but keeps the old _sdf. CSV rows and the
        // header then drop the timestamp column.
        _dateTimeFormat = dtFormat;
        if(_dateTimeFormat != null && !_dateTimeFormat.isEmpty())
            _sdf = new SimpleDateFormat(_dateTimeFormat);
    }
    /// <summary>
    /// Returns the date and time that the current log was created
    /// </summary>
    public Date CurrentLogStartTimeGet()
    {
        return _currentLogStartTime;
    }

    /// <summary>
    /// Flag that tells us the logger is in the process of disposing
    /// </summary>
    public boolean DisposingGet()
    {
        return _disposing;
    }

    /// <summary>
    /// Returns the length of the current log
    /// </summary>
    public int LogLengthGet()
    {
        return _logLength;
    }

    /// <summary>
    /// Flag that tells us the log is set to include a persistent file
    /// </summary>
    public boolean Persistent() { return _persistent; }



    /// <summary>
    /// Returns the correct file extension on the selected LoggingMode
    /// </summary>
    private  String ExtensionGet()
    {
        switch (_loggingMode)
        {
            case Text:
                return ".txt";
            case CSV:
                return ".csv";
            case Binary:
                return ".dat";
            default:
                return ".txt";
        }
    }
    @Override
    public void OnIPreShutDetected()
    {
        // The flag is set before waiting for _lckW, so WriteLog calls return false from here on
        // even while termination waits for the lock.
        _disposing = true;
        synchronized (_lckW)
        {
            TerminateLog();
        }
    }

    /// <summary>
    /// Converts the CSV values to an u8 array in CSV format with timestamp
  /// </summary>
  /// <param name="csvValues"></param>
  /// <returns></returns>
    private byte[] CsvLogGet(String[] csvValues) {
        // Every field ends with ';', the last one too, and null values become empty fields. With
        // format "HHmmss" and values {"a", null} the row is "143005;a;;\r\n".
        StringBuilder payload = new StringBuilder();
        if (!Utilities.StringIsNullOrEmpty(_dateTimeFormat))
        {
            payload.append(_sdf.format(Calendar.getInstance().getTime()));
            payload.append(';');
        }

        for (int i=0; i< csvValues.length; ++i) {
            String currentValue = csvValues[i];
            if(currentValue == null)
                currentValue="";
            payload.append(currentValue);
            payload.append(";");
        }
        payload.append("\r\n");
        return payload.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] CsvLogHeaderGet(String[] csvValues)
    {
        StringBuilder header = new StringBuilder();

        // Uses the same condition as the row timestamp, so the columns line up. Headers {"x","y"}
        // give "DateTime;x;y;\r\n".
        if (_dateTimeFormat != null && !_dateTimeFormat.isEmpty())
        {
            header.append("DateTime;");
        }
        for (int i=0; i< csvValues.length; ++i) {
            String currentValue = csvValues[i];
            if(currentValue == null)
                currentValue="";
            header.append(currentValue);
            header.append(";");
        }
        header.append("\r\n");
        return header.toString().getBytes(StandardCharsets.UTF_8);
    }

    /// <summary>
   /// Writes a line to the CSV log - Also need to make sure log mode == CSV
  /// </summary>
  /// <param name="csvValues"></param>
  /// <returns></returns>
    public boolean WriteLogCsv(String... csvValues)
    {
        // A non-CSV log returns false without writing anything.
        if (_loggingMode != LogMode.CSV) // Check to make sure we've got a CSV log
            return false;
        return WriteLog2(CsvLogGet(csvValues), true);
    }

    /// <summary>
   /// Writes a line to the log with associated LogType
  /// Success of write
  /// </summary>
  /// <param name="logType"></param>
  /// <param name="message"></param>
  /// <returns></returns>
    public boolean WriteLog(LogType logType, String message)
    {
        // A higher Value is more verbose. With LogLevel INF(2), DBG(3) is dropped and WRN(1)
        // passes. ALLWAYS(-1) always passes this check.
        if (logType.Value() > LogLevel.Value())
        {
            return false;
        }

        if (_loggingMode != LogMode.Text) // check for a text log
            return false;

        if (_disposing)
        {
            return false;
        }

        return WriteLog2(logType, message, true);
    }

    /// <summary>
   /// Writes a line to the log, Always writes.
  /// 
  /// Success of write
  /// </summary>
  /// <param name="message"></param>
  /// <returns></returns>
    public boolean WriteLog(String message) {
        if (_loggingMode != LogMode.Text) // check for a text log
            return false;
        if (_disposing) {
            return false;
        }
        return WriteLog2(LogType.ALLWAYS, message, true);
    }

    private boolean WriteLog2 (LogType logType, String message, boolean newLine)
    {
        byte[] buff;
        try
        {
            // Each part that is present is followed by a space, and the line ends with "\r\n" like
            // a CSV row. With format "HHmmss", ERR and "boom" the line is "143005 ERR boom\r\n".
            String tmp = "";

            // the timestamp is only formatted when a date time format is set, as for CSV rows
            if (!Utilities.StringIsNullOrEmpty(_dateTimeFormat))
            {
                tmp = _sdf.format(Calendar.getInstance().getTime()) + " ";
            }

            // check for systicks else set to 0
            long time=0;
            // Milliseconds since boot, which includes deep sleep; otherwise the value stays 0.
            if (SystemTicks)
            {
                time = SystemClock.elapsedRealtime();
                tmp += time + " ";
            }

            // check for the LogType DBG INF WRN ERR
            String logLevel = "";
            if (logType.Value() >= 0)
            {
                logLevel = LogLevelToString(logType) + " ";
            }
            buff = (tmp + logLevel + message + "\r\n").getBytes(StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        // newLine is passed on unchanged, as for CSV and binary writes
        return WriteLog2(buff, newLine);
    }

   /// <summary>
   /// Writes a Binary stream to the Log
  /// 
  /// Success of write
  /// </summary>
  /// <param name="message"></param>
  /// <returns></returns>
    public boolean WriteLogBinary(byte[] message)
        {
        // Only Binary logs accept raw bytes.
        if (_loggingMode != LogMode.Binary)
            return false;
        return  WriteLog2(message, true);
        }

    private boolean WriteLog2(byte[] buff, boolean newLine)
    {
        // Returns false when there is no client or its channel is closed.
        return LogLink.WriteLog2(_logName, buff, newLine);
    }

    /// <summary>
    /// States the log stream
  /// 
  /// success of the command
  /// </summary>
  /// <returns></returns>
    private boolean StartLog()
    {
        // Resets the length and start time for the new session. Headers are written with newLine
        // false.
        if (_disposing)
        {
            return false;
        }

        boolean ret = true;
        _logLength = 0;
        _currentLogStartTime = Calendar.getInstance().getTime();
        synchronized (_lckW)
        {
            LogLink.StartLog(_logName);
            switch (_loggingMode)
            {
                case CSV:
                    // write the header for a CSV log
                    WriteLog2(_csvHeader, false);

                    break;
                case Text:
                    // write the header for a Text log
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    WriteLog2(LogType.ALLWAYS, "!!! NEW SESSION STARTED !!! " + sdf.format(_currentLogStartTime), false);
                    break;

            }
        }

        return ret;
    }

    /// <summary>
    /// Terminates the log, gives it a timestamp then starts a new one
  /// 
  /// Success of the command
  /// </summary>
  /// <returns></returns>
    public boolean SplitLog() {
        // Terminate and restart run under _lckW, so a split cannot interleave with pre-shut
        // termination or Dispose. With &=, the result is true only if both steps succeed. While
        // disposing, the log stays terminated.
        synchronized (_lckW) {
            boolean ret = TerminateLog();

            if (!_disposing) {
                ret &= StartLog();
            }
            return ret;
        }
    }

    /**
     * Callers hold _lckW. Text logs get a closing line with the pre-shut state before the
     * terminate command; other modes only get the command.
     */
    private boolean TerminateLog() {

        switch (_loggingMode) {
            case Text:
                WriteLog2(LogType.ALLWAYS, "Log Terminated Ipreshut: " + _logMng._ipc.IPreShutOnGet() + " Disposing Log: " +
                        String.valueOf(_disposing), false);
                break;
        }
        return LogLink.TerminateLog(_logName);
    }

    public void Dispose()
    {
        // The flag is set first, then the 100 ms pause lets writes already past the _disposing
        // check finish before the dispose command. On interrupt the pause ends early and disposal
        // still proceeds.
        _disposing = true;
        try{
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (_lckW)
        {
            LogLink.DisposeLog(_logName);
        }
    }
}
