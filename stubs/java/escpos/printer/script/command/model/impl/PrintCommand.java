// Stand-in for the Newland print-script command base (escpos.printer.script.command.model.impl.
// PrintCommand), which no registry serves: a command prints the oldest item of its kind that the
// session holds.
package escpos.printer.script.command.model.impl;

public abstract class PrintCommand {

    /** The script line of this command's item, or "" when none waits. */
    public String getScript() {
        String script = PrinterSession.getInstance().take(getClass());
        return script == null ? "" : script;
    }
}
