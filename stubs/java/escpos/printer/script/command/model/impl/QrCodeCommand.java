// Stand-in for the Newland print-script command (escpos.printer.script.command.model.impl.QrCodeCommand),
// which no registry serves: prints a QR code (see PrintCommand).
package escpos.printer.script.command.model.impl;

public class QrCodeCommand extends PrintCommand {
}
