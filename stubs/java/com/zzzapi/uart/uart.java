// Stand-in for the zzzapi UART library (com.zzzapi.uart.uart) used for the customer display, which
// no registry serves. The display is not rebuilt: each port records, for all instances, what is
// written to it after it was configured.
package com.zzzapi.uart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class uart {
    private static final Map<Integer, String> settings = new ConcurrentHashMap<>();
    private static final Map<Integer, List<String>> written = new ConcurrentHashMap<>();

    /** Sets the port's line: baud rate, data bits, stop bits. 0 on success. */
    public int config(int port, int baud, int dataBits, int stopBits) {
        if (port < 0) return -1;
        settings.put(port, baud + " " + dataBits + " " + stopBits);
        return 0;
    }

    /** Writes the text to a configured port; the number of characters written, or -1. */
    public int write(int port, String data) {
        if (!settings.containsKey(port)) return -1;
        written.computeIfAbsent(port, p -> Collections.synchronizedList(new ArrayList<>())).add(data);
        return data.length();
    }

    /** What was written to the port, in order. */
    public static List<String> getWritten(int port) {
        List<String> list = written.get(port);
        return list == null ? Collections.emptyList() : list;
    }
}
