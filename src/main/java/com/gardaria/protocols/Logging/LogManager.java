/*
 * Keeps a registry of named logs, each Log held both in a list, whose position is the log's index,
 * and in a map by name, both guarded by _lckLogs. LogAdd builds each Log with an "HHmmss"
 * timestamp format and this manager, through which the Log registers with the shared
 * IPreShutChecker. Every write overload first checks that the log exists, then calls the Log
 * method for that mode. The static ClientSetup overloads create the shared LoggingClient in
 * LogLink and wait for its channel to open.
 */
package com.gardaria.protocols.Logging;

import com.gardaria.protocols.DataSource.SocketDataSource;
import com.gardaria.protocols.Utils.IPreShutChecker;
import com.gardaria.protocols.Utils.Utilities;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class LogManager
{
    ArrayList<Log> _logs;
    private Map<String,Log> _logsDic;
    private Object _lckLogs = new Object();
    private boolean _disposing = false;
    public static LogManager Instance;
    /**
     * Must be set before LogAdd runs, because each new Log reads it through IPCGet to add itself
     * as a listener, and Log.TerminateLog reads it directly.
     */
    IPreShutChecker _ipc;
   public IPreShutChecker IPCGet()
   {
        return _ipc;
   }
    ArrayList<Log> LogsGet() {
        return _logs;
    }

    /**
     * Blocks while the default ClientSetup waits, up to about 30 seconds, and ignores whether the
     * channel opened; logs added later still exist, but their writes return false while the
     * channel is closed.
     */
    public LogManager(IPreShutChecker ipc) throws Exception {
        if(ipc == null)
            throw  new Exception("ipc can't be null");
        _logsDic = new HashMap<>(10);
    	ClientSetup();
        _logs = new ArrayList<>();
        _ipc = ipc;
    }

    /**
     * For client app.
     * @param ipString
     * @param port
     * @return
     */
    public static boolean ClientSetup(final String ipString, final int port)
    {
        // The client and its socket data source are built only when none exists, so later calls
        // reuse them with the host and port given first.
        if (LogLink.Cli == null) {
           SocketDataSource<Socket> ds = new SocketDataSource<Socket>(new SocketDataSource.ISocketCreator<Socket>() {
                @Override
                public Socket CreateSocket() {
                    return new Socket();
                }
            }, ipString, port);
            LogLink.Cli = new LoggingClient(null, ds);
        }
            
        LogLink.Cli.ConnManagerEnableSet(true);
        // Polls every 500 ms up to 60 times, about 30 seconds at most; an interrupt restores the
        // thread's interrupt flag and ends the wait, leaving only the final check.
        for (int tryCount = 0; tryCount <  60; ++tryCount) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
            if (LogLink.Cli.DataSourceGet().ProtocolComChannelIsOpen())
                return true;
        }
        return (LogLink.Cli.DataSourceGet().ProtocolComChannelIsOpen());
    }

    /**
     * For client app.
     * @return
     */
    public static boolean ClientSetup(){
        return ClientSetup("127.0.0.1", 9296);
    }

    public static boolean ClientSetup(String ipString) {
        return ClientSetup(ipString, 9296);
    }

    public void Dispose()
    {
        // Set before taking the lock, so a LogAdd already waiting on it sees the flag on its
        // second check and adds nothing.
        _disposing = true;
        synchronized (_lckLogs)
        {
            for(int n = 0; n < _logs.size(); ++n)
            {
                // Each Log.Dispose sleeps 100 ms before sending its dispose command, so disposing
                // n logs holds the lock for at least n times 100 ms.
                _logs.get(n).Dispose();
            }
        }
        LogLink.Dispose();
        _ipc.Dispose();

    }

    public int AddLogText(String logName, boolean persistent)
    {
        return LogAdd(logName, Log.LogMode.Text, persistent, null);
    }

    public int AddLogBinary(String logName, boolean persistent)
    {
        return LogAdd(logName, Log.LogMode.Binary, persistent, null);
    }

    public int AddLogCsv(String logName, boolean persistent, String... csvHeaders)
    {
        return LogAdd(logName, Log.LogMode.CSV, persistent, csvHeaders);
    }

    private int LogAdd(String logName, Log.LogMode loggingMode, boolean persistent, String[] csvHeaders)
    {
        // Checked once without the lock for a cheap exit, and again inside it, since Dispose may
        // set the flag in between.
        if (_disposing)
            return -1;
        synchronized (_lckLogs)
        {
            if (_disposing)
                return -1;
            Log lgr = new Log(logName, loggingMode, persistent, this,csvHeaders, "HHmmss");
            _logs.add(lgr);
            // With a duplicate name the map keeps only the newest Log while the list keeps both,
            // so the returned index points at the newest but GetLogIndex returns the first entry
            // with that name.
            _logsDic.put(logName, lgr);
            return _logs.indexOf(lgr);
        }
    }

    public Log LogGet(String logName)
    {
        synchronized (_lckLogs)
        {
            if (!LogExists(logName))
                return null;
            // Java monitors are reentrant, so the nested lock taken in LogExists does not block
            // this thread.
            return _logsDic.getOrDefault(logName, null);
        }
    }
    public Log LogGet(int logIndex)
    {
        synchronized (_lckLogs)
        {
            if (!LogExists(logIndex))
                return null;
            return _logs.get(logIndex);
        }
    }
    private boolean LogExists(int logIndex)
    {
        synchronized (_lckLogs)
        {
            // Rejects negative indexes, indexes at or past the list size and null slots; with 3
            // logs, index 3 returns false.
            if (logIndex < 0 || _logs == null || _logs.size() <= logIndex || _logs.get(logIndex) == null)
                return false;
            return true;
        }
    }

    private boolean LogExists(String logName)
    {
        synchronized (_lckLogs)
        {
            if (Utilities.StringIsNullOrEmpty(logName) ||
                _logsDic == null ||
                !_logsDic.containsKey(logName) || _logsDic.get(logName) == null)
                return false;
            return true;
        }
    }

    /**
     * Returns the ID of the log.
     * Index in List.
     * @param logName
     * @return
     */
    public int GetLogIndex(String logName)
    {
        int logIndex = -1;
        if (!LogExists(logName))
            return logIndex;
        synchronized (_lckLogs)
        {
            for (int n=0; n < _logs.size(); ++n)
            {
                if (_logs.get(n) != null && logName.equals(_logs.get(n).LogNameGet()))
                    return n;
            }
        }
        return logIndex;
    }

    public boolean WriteLog (String logName,  String logText)
    {
        if (!LogExists(logName))
            return false;
        // Goes to Log.WriteLog(String), which accepts only Text logs and writes at the ALLWAYS
        // level, so the log's LogLevel filter does not apply.
        return LogGet(logName).WriteLog(logText);
    }

    public boolean WriteLog (int logIndex, String logText)
    {
        if (!LogExists(logIndex))
            return false;
        return LogGet(logIndex).WriteLog(logText);
    }

    public boolean WriteLog (String logName, byte[] logBits)
    {
        if (!LogExists(logName))
            return false;
        return LogGet(logName).WriteLogBinary(logBits);
    }

    public boolean WriteLog (int logIndex, byte[] logBits)
    {
        if (!LogExists(logIndex))
            return false;
        return LogGet(logIndex).WriteLogBinary(logBits);
   }

    public  boolean WriteLog (String logName, Log.LogType level, String logText)
    {
        if (!LogExists(logName))
            return false;
        return LogGet(logName).WriteLog(level, logText);
    }

    public boolean WriteLog (int logIndex, Log.LogType level, String logText)
    {
        if (!LogExists(logIndex))
            return false;
        return LogGet(logIndex).WriteLog(level, logText);
    }

    public  String WriteLogExc(String logName, String context, Object sender, String message, Exception ex)
    {
        String excText = GetExcString(context, sender, message, ex);
        // The write result is dropped; the composed text is returned to the caller even when the
        // log refused it.
        WriteLog(logName, excText);
        return excText;
    }

    public String WriteLogExc(int logIndex, String context, Object sender, String message, Exception ex)
    {
        String excText = GetExcString(context, sender, message, ex);
        WriteLog(logIndex, excText);
        return excText;
    }

    public boolean WriteLogCsv (String logName, String... csvValues)
    {
        if (!LogExists(logName))
            return false;
        return LogGet(logName).WriteLogCsv(csvValues);
    }

    public boolean WriteLogCsv (int logIndex, String... csvValues)
    {
        if (!LogExists(logIndex))
            return false;
        return LogGet(logIndex).WriteLogCsv(csvValues);
    }

    /**
     * A null context or message becomes empty text, and a null sender or exception prints "null";
     * context "Init", no sender, message "x" and no exception give "Init Sender: null desc:
     * x\r\nmsg: null\r\nstack: null".
     */
    private String GetExcString(String context, Object sender, String message, Exception ex)
    {
        StringBuilder sb = new StringBuilder();
        try{
            if (context == null) context = "";
            sb.append(context);
           sb.append( " Sender: ");
            if (sender == null) {
                sb.append( "null" );
            }
            else
            {
                sb.append(sender.toString());
            }
            sb.append(" desc: ");
            if (message == null) message = "";
            sb.append(message);
            sb.append( "\r\nmsg: ");
            if (ex == null) {
                sb.append("null");
            }
            else
            {
                sb.append(ex.getMessage());
            }
            sb.append( "\r\nstack: ");
            if (ex == null || ex.getStackTrace() == null) {
                sb.append("null");
            }
            else
            {
                sb.append(Arrays.toString(ex.getStackTrace()));
            }
        }
        catch (Exception exc){
            String err = "ErrorLogging [LogException] " + exc.getMessage() + " " + exc.getStackTrace();
            sb.append(err);
        }
        return sb.toString();
    }
}
