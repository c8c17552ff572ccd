// Stand-in for the Newland print-script command (escpos.printer.script.command.model.impl.BarcodeCommand),
// which no registry serves: prints a barcode (see PrintCommand).
package escpos.printer.script.command.model.impl;

public class BarcodeCommand extends PrintCommand {
}
