/*
 * Turns one line of markup into a printer command and runs it against a PrinterManager. The
 * constructor recognises tag prefixes such as [@FONT and keeps the comma-separated values after
 * the tag; any other line becomes plain text. ExecuteTask dispatches on the task kind, wraps text
 * into lines of CharsInLine characters and pads them for the current alignment. CharsInLine,
 * Encoder and TextAlign are static, so a font or alignment task changes how every later text task
 * in the process is laid out.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.RefInt;
import com.gardaria.protocols.Utils.Utilities;

class PrintTask {

    enum PrintTaskEnum {
        PrintText,
        PrintLine,
        PrintIntensity,
        FontSize,
        PrintLogo,
        TextAlign,
        NewLine,
    }

    public PrintTaskEnum Task;
    public String[] Params;
    /**
     * Wrap width for text tasks; it stays 0 until set, and a successful font task overwrites it
     * with the width the printer reports.
     */
    public static int CharsInLine;
    public static PrinterEncoder Encoder;
    /**
     * Read by PrintLine padding: 1 centres, 2 right-aligns, 0 leaves lines as they are.
     */
    public static int TextAlign = 0;

    public PrintTask(String line) {
        // Tags are matched by prefix only, so any text beginning with one of these prefixes is
        // treated as a command.
        if (line.startsWith("[@CRLF")) {
            Task = PrintTaskEnum.NewLine;
        } else if (line.startsWith("[@PINT")) {
            Task = PrintTaskEnum.PrintIntensity;
        } else if (line.startsWith("[@FONT")) {
            Task = PrintTaskEnum.FontSize;
        } else if (line.startsWith("[@LOGO")) {
            Task = PrintTaskEnum.PrintLogo;
        } else if (line.startsWith("[@ALIGN")) {
            Task = PrintTaskEnum.TextAlign;
        } else {
            Task = PrintTaskEnum.PrintText;
        }

        if (Task == PrintTaskEnum.PrintText) {
            Params = new String[]{line};
        } else {
            // Stripping @] first keeps it from trailing the last value; the first piece is the tag
            // itself and is dropped from Params.
            line = line.replace("@]", "");
            String[] par = Utilities.StringSplit(line, new char[]{','});
            Params = new String[par.length - 1];
            for (int i = 1; i < par.length; i++) {
                Params[i - 1] = par[i];
            }
        }
    }

    private String GetSpaces(int countSpaces) {
        String ret = "";
        for (int i = 0; i < countSpaces; i++) {
            ret = ret + " ";
        }
        return ret;
    }

    public SendDataResult ExecuteTask(PrinterManager printer) {
        SendDataResult ret = SendDataResult.OK;
        byte logo;
        int param1, param2;
        switch (Task) {
            case PrintText:
                String text = Params[0];
                // A width of 0 is rejected up front; the loop below would otherwise step by zero
                // and never end.
                if (CharsInLine == 0) {
                    return SendDataResult.INTERNAL_EXCEPTION;
                }
                // Cuts the text into chunks of CharsInLine characters: with width 32, a
                // 70-character text gives chunks at 0, 32 and 64 of lengths 32, 32 and 6. Empty
                // text prints nothing and returns OK.
                for (int i = 0; i < text.length(); i += CharsInLine) {
                    String str = Utilities.SubString(text, i, Math.min(CharsInLine, text.length() - i));
                    // The chunk passes through the tag parser, but Task and Params are
                    // overwritten, so a chunk starting with [@ is still printed as text.
                    PrintTask newT = new PrintTask(str);
                    newT.Task = PrintTaskEnum.PrintLine;
                    newT.Params = new String[]{str};
                    // Checked before each send, so the first failing chunk stops the rest and its
                    // result is returned.
                    if (ret != SendDataResult.OK) {
                        break;
                    }
                    ret = newT.ExecuteTask(printer);
                }
                break;
            case NewLine:
                ret = printer.SendCarriageReturn(false);
                break;
            case PrintLine:
                text = Params[0];
                // Only lines shorter than the width are padded: with width 32 and a 6-character
                // line, centring adds 13 spaces and right alignment adds 26.
                if (text.length() < CharsInLine) {
                    switch (TextAlign) {
                        case 1: // center
                            text = GetSpaces((CharsInLine - text.length()) / 2) + text;
                            break;
                        case 2: // right
                            text = GetSpaces(CharsInLine - text.length()) + text;
                            break;
                    }
                }
                // A null static Encoder falls back to the printer's default for this line only.
                PrinterEncoder enc = Encoder;
                if (enc == null) {
                    enc = printer.DefaultEncoder();
                }
                ret = printer.PrintLine(text, enc, false);
                break;
            case PrintIntensity:
                try {
                    param1 = Integer.parseInt(Params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return SendDataResult.PARAMETER_ERROR;
                }
                // The value is narrowed to a byte before widening to short, so 200 arrives as -56.
                ret = printer.PrintIntensitySet((short) (byte) param1, false);
                break;
            case FontSize:
                try {
                    param1 = Integer.parseInt(Params[0]);
                    param2 = Integer.parseInt(Params[1]);
                } catch (Exception e) {
                    return SendDataResult.PARAMETER_ERROR;
                }
                if ((byte) param1 > 2 || (byte) param2 > 4) {
                    return SendDataResult.PARAMETER_ERROR;
                }
                RefInt v = new RefInt();
                ret = printer.FontSizeSet((byte) param1, (byte) param2, v, false);
                if (ret == SendDataResult.OK) {
                    // Only a successful font change updates the wrap width used by later text
                    // tasks.
                    CharsInLine = v.V;
                }
                break;
            case PrintLogo:
                try {
                    param1 = Integer.parseInt(Params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return SendDataResult.PARAMETER_ERROR;
                }
                logo = (byte) param1;
                // Logo numbers 1 to 6 are accepted, checked after the byte cast.
                if (logo < 1 || logo > 6) {
                    return SendDataResult.PARAMETER_ERROR;
                }
                ret = printer.PrintLogo(logo, false);
                break;
            case TextAlign:
                try {
                    param1 = Integer.parseInt(Params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return SendDataResult.PARAMETER_ERROR;
                }
                if (param1 < 0 || param1 > 2) {
                    return SendDataResult.PARAMETER_ERROR;
                }
                // Stored statically, so the alignment applies to every later PrintLine until
                // changed again.
                TextAlign = param1;
                break;
            default:
                ret = SendDataResult.PARAMETER_ERROR;
                break;
        }
        return ret;
    }
}
