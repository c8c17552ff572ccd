// Stand-in for the Sunmi printerx SDK's customer-display API (com.sunmi.printerx.api.LcdApi),
// which no registry serves. The display is not rebuilt: it records what it is sent.
package com.sunmi.printerx.api;

import com.sunmi.printerx.enums.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LcdApi {
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private String shown = "";

    /** Everything the display was sent, in order. */
    public List<String> getSent() {
        return sent;
    }

    /** The digits on the display now; CLEAR and INIT blank it. */
    public String getShown() {
        return shown;
    }

    public void config(Command command) {
        sent.add("config " + command);
        if (command == Command.CLEAR || command == Command.INIT) shown = "";
    }

    public void showDigital(String digital) {
        sent.add("showDigital " + digital);
        shown = digital;
    }
}
