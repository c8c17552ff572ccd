// Stand-in for the Newland print-script command (escpos.printer.script.command.model.impl.BitmapCommand),
// which no registry serves: prints a raster image (see PrintCommand).
package escpos.printer.script.command.model.impl;

public class BitmapCommand extends PrintCommand {
}
