// Stand-in for the Newland print-script session (escpos.printer.script.command.model.impl.
// PrinterSession), which no registry serves. It holds what the SDK's executor has set up for the
// next print: the text style and the items waiting for their print command, each already written as
// a script line (see PrintCommand).
package escpos.printer.script.command.model.impl;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class PrinterSession {

    private static final PrinterSession INSTANCE = new PrinterSession();

    /** 0 left, 1 centre, 2 right. */
    public int align;
    public boolean bold;
    public boolean underline;
    public int widthScale = 1;
    public int heightScale = 1;

    private final Map<Class<? extends PrintCommand>, Deque<String>> pending = new HashMap<>();
    private byte[] commandData = new byte[0];
    private String customFont;

    public static PrinterSession getInstance() {
        return INSTANCE;
    }

    /** The data of the last item queued (text, image, barcode or QR code). */
    public synchronized byte[] getCommandData() {
        return commandData.clone();
    }

    public synchronized void setCustomFont(String path) {
        customFont = path;
    }

    /** Queues a script line for the next command of the given kind. */
    public synchronized void queue(Class<? extends PrintCommand> kind, String script, byte[] data) {
        pending.computeIfAbsent(kind, k -> new ArrayDeque<>()).add(script);
        commandData = data.clone();
    }

    /** The oldest script line waiting for a command of this kind, or null. */
    synchronized String take(Class<? extends PrintCommand> kind) {
        Deque<String> lines = pending.get(kind);
        return lines == null ? null : lines.poll();
    }

    /** Drops every item still waiting; the style stays. */
    public synchronized void clearPending() {
        pending.clear();
    }
}
