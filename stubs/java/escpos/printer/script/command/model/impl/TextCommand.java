// Stand-in for the Newland print-script command (escpos.printer.script.command.model.impl.TextCommand),
// which no registry serves: prints a line of text (see PrintCommand).
package escpos.printer.script.command.model.impl;

public class TextCommand extends PrintCommand {
}
