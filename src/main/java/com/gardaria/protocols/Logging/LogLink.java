/*
 * Forwards each log operation of Log to the shared static LoggingClient in Cli, keyed by log name.
 * Each method sends only when Cli is set and its data source reports the protocol channel open;
 * otherwise it returns false without sending, so logging is dropped until LogManager.ClientSetup
 * has created the client and the channel is up.
 */
package com.gardaria.protocols.Logging;

class LogLink {
    /**
     * Set by LogManager.ClientSetup while still null and shared by every log in the process.
     */
    public static  LoggingClient Cli;
    static public boolean DFDDataFileUpdate(String dfdFileName, DFDParameter... parameters)
    {
        if(Cli != null)
        	return Cli.DFDUpdateSend(dfdFileName, parameters );
        return false;
    }
   /**
    * Last size the client accepted, one value for all logs, so LogMaxSizeGet ignores its logName
    * argument.
    */
   static int _maxSize = 10000;
    static public boolean LogMaxSizeSet(String logName, int maxSizeKB)
    {
        boolean ret = false;
        if(Cli != null)
        if(Cli.DataSourceGet().ProtocolComChannelIsOpen()) {
            ret = Cli.LogMaxSizeSend(logName, maxSizeKB);
            // The cached size changes only after a successful send; Log.MaxSizeSet has already
            // raised requests below 10000 KB to 10000.
            if(ret)
            _maxSize = maxSizeKB;
        }
        return ret;
    }
    static public int LogMaxSizeGet(String logName)
    {
        return _maxSize;
    }
    static public boolean WriteLog2(String logName, byte[] payload, boolean newline )
    {
        if(Cli != null)
        if(Cli.DataSourceGet().ProtocolComChannelIsOpen())
        	return Cli.LogWriteSend(logName, payload, newline);
        return false;
    }
    static public boolean TerminateLog(String logName){
        if(Cli != null)
        if(Cli.DataSourceGet().ProtocolComChannelIsOpen())
        	return Cli.LogCommandSend(logName, (byte) 3);
        return false;
    }
    static public boolean StartLog(String logName){
        if(Cli != null)
        if(Cli.DataSourceGet().ProtocolComChannelIsOpen())
        	return Cli.LogCommandSend(logName, (byte) 4);
        return false;
    }
    static public boolean DisposeLog(String logName){
        if(Cli != null)
        if( Cli.DataSourceGet().ProtocolComChannelIsOpen())
        	return Cli.LogCommandSend(logName, (byte) 1);
        return false;
    }
    static public boolean NewLog(String name, Log.LogMode loggingMode, boolean presistent)
    {
        if(Cli != null)
        if( Cli.DataSourceGet().ProtocolComChannelIsOpen())
        	return Cli.LogCreateSend(name, loggingMode, presistent);
        return false;
    }

    static public void Dispose()
    {
    }
}
