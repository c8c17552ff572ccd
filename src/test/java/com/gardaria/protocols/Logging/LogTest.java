/*
 * Checks the text line LogManager writes for a log entry: six digits, the level, the message and
 * CR LF. The LoggingClient is replaced by a subclass that records each payload instead of sending
 * it. The manager is given an IPreShutChecker that was created without running its constructor.
 */
package com.gardaria.protocols.Logging;

import static org.junit.Assert.assertTrue;

import com.gardaria.protocols.DataSource.BridgeDataSource;
import com.gardaria.protocols.Utils.IPreShutChecker;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import sun.misc.Unsafe;

public class LogTest {

    @Test
    public void textLineCarriesTimestampLevelAndMessage() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        LogLink.Cli = new LoggingClient(null, new BridgeDataSource(null)) {
            @Override
            public boolean LogWriteSend(String logName, byte[] data, boolean forceLogSizeCheckLP) {
                // Every payload is collected, and the last one is the line under test.
                sent.add(data);
                return true;
            }
        };
        // The real checker opens a GPIO line; an unconstructed one with an empty handler list
        // stands in for it.
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        // allocateInstance skips all constructors, so every field of the checker keeps its default
        // value, which leaves _ipsList null.
        IPreShutChecker ipc = (IPreShutChecker) ((Unsafe) unsafe.get(null)).allocateInstance(IPreShutChecker.class);
        Field handlers = IPreShutChecker.class.getDeclaredField("_ipsList");
        handlers.setAccessible(true);
        // An empty handler list replaces that null.
        handlers.set(ipc, new ArrayList<>());
        LogManager mng = new LogManager(ipc);
        mng.AddLogText("Trip", false);

        mng.WriteLog("Trip", Log.LogType.ERR, "Meter closed");

        // The bytes are decoded as UTF-8, and the whole line must match the pattern, not just part
        // of it.
        assertTrue(new String(sent.get(sent.size() - 1), StandardCharsets.UTF_8).matches("\\d{6} ERR Meter closed\r\n"));
    }
}
