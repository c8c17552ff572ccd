package com.gardaria.protocols.Printer.ESCPOS;

import com.gardaria.protocols.SerializeData;

import java.nio.charset.StandardCharsets;

/**
 * Builds ESC/POS command byte arrays; nothing is sent from here.
 */
public class ESCPOSEncoder
{

    /**
     * Parameterless commands. Unknown command numbers return null, so callers must check the
     * result before sending it.
     */
    public static byte[] PrinterSet(int command)
    {
        switch (command)
        {
            case Command.INIT_PRINTER:
                return new byte[]{27, 64};
            case Command.WAKE_PRINTER:
                return new byte[]{0};
            case Command.PRINT_AND_RETURN_STANDARD:
                return new byte[]{(byte) 0x0C};
            case Command.PRINT_AND_NEWLINE:
                return new byte[]{10};
            case Command.PRINT_AND_ENTER:
                return new byte[]{13};
            case Command.MOVE_NEXT_TAB_POSITION:
                return new byte[]{9};
            case Command.DEF_LINE_SPACING:
                return new byte[]{27, 50};
            case Command.PAPER_CUT:
                return new byte[]{29, 86, 49};
            default:
                return null;
        }
    }

    /**
     * Three-byte commands: two command bytes, then the value cut to its low byte, e.g. 300 becomes
     * 44. Unknown commands yield {0, 0, value}, and ALIGN returns null when the value is outside
     * 0..2.
     */
    public static byte[] PrinterSet(int command, int value)
    {
        byte[] result = new byte[3];
        // Command numbers are read by each overload's own case table. E.g. 1 is WAKE_PRINTER in
        // the one-argument form but feed-by-lines here.
        switch (command)
        {
            case Command.PRINT_AND_WAKE_PAPER_BY_LNCH:
                result[0] = 27;
                result[1] = 74;
                break;
            case Command.PRINT_AND_WAKE_PAPER_BY_LINE:
                result[0] = 27;
                result[1] = 100;
                break;
            case Command.PRINT_AND_RETURN_STANDARD:
                result[0] = 27;
                result[1] = 33;
                break;
            case Command.PRINT_AND_NEWLINE:
                result[0] = 27;
                result[1] = 85;
                break;
            case Command.CLOCKWISE_ROTATE_90:
                result[0] = 27;
                result[1] = 86;
                break;
            case Command.MOVE_NEXT_TAB_POSITION:
                result[0] = 27;
                result[1] = 87;
                break;
            case Command.DEF_LINE_SPACING:
                result[0] = 27;
                result[1] = 45;
                break;
            case 7:
                result[0] = 27;
                result[1] = 43;
                break;
            case 8:
                result[0] = 27;
                result[1] = 105;
                break;
            case 9:
                result[0] = 27;
                result[1] = 99;
                break;
            case Command.LINE_HEIGHT:
                result[0] = 27;
                result[1] = 51;
                break;
            case Command.CHARACTER_RIGHT_MARGIN:
                result[0] = 27;
                result[1] = 32;
                break;
            case 12:
                result[0] = 28;
                result[1] = 80;
                break;
            case Command.ALIGN:
                result[0] = 27;
                result[1] = 97;
                // Alignment accepts only 0 .. 2
                if (value > 2 || value < 0)
                {
                    return null;
                }
                break;
            case Command.FONT_MODE:
                result[0] = 27;
                result[1] = 33;
                break;
            case Command.FONT_SIZE:
                result[0] = 29;
                result[1] = 33;
                break;
            case Command.PAPER_CUT:
                // The array is replaced, but the value still overwrites its third byte below; e.g.
                // value 0 yields {29, 86, 0}.
                result = new byte[]{29, 86, 49};
                break;
            default:
                break;
        }
        result[2] = (byte) value;
        return result;
    }

    /**
     * Sets Text alignment.
     */
    public static byte[] TextAlignSet(TextAlign align)
    {
        return PrinterSet(Command.ALIGN, align.getValue());
    }

    /**
     * Sets printer default mode to print.
     */
    public static byte[] FontModeReset()
    {
        return FontModeSet(FontMode.Default);
    }

    /**
     * Set printer font mode from given mode options.
     *
     * @param modes Sets flags to set
     */
    public static byte[] FontModeSet(FontMode... modes)
    {
        // Flags are OR-combined; e.g. Emphasized and Underline give 0x88. An empty argument list
        // gives 0, the same as Default.
        int cmd = 0;
        for (FontMode mode : modes)
        {
            cmd |= mode.getValue();
        }
        return PrinterSet(Command.FONT_MODE, cmd);
    }

    /**
     * Set printer font mode.
     *
     * @param cmd Font mode command
     */
    public static byte[] FontModeSet(int cmd)
    {
        return PrinterSet(Command.FONT_MODE, cmd);
    }

    /**
     * Paper cut command.
     */
    public static byte[] PaperCut()
    {
        return PrinterSet(Command.PAPER_CUT);
    }

    /**
     * Prints the buffer and feeds the paper by one line.
     */
    public static byte[] LineFeed()
    {
        return LineFeed(1);
    }

    /**
     * Prints the buffer and feeds the paper by the given number of lines.
     *
     * @param lh number of lines
     */
    public static byte[] LineFeed(int lh)
    {
        return PrinterSet(Command.PRINT_AND_WAKE_PAPER_BY_LINE, lh);
    }

    /**
     * Sets QR code module size.
     *
     * @param size range 1 to 16
     * @return commands byte array
     */
    public static byte[] QRCodePointSizeSet(byte size)
    {
        // Clamped to 1..16; e.g. 0 becomes 1 and 20 becomes 16.
        if (size < 1) size = 1;
        return new byte[]{(byte) 0x1d, (byte) 0x28, (byte) 0x6b, (byte) 0x30, (byte) 0x67, size > 16 ? (byte) 16 : size};
    }

    /**
     * Set QR code correction level.
     *
     * @param level L M Q H
     * @return commands byte array
     */
    public static byte[] QRCodeErrorCorrectionLevelSet(QRErrorCorrectionlevel level)
    {
        return new byte[]{0x1d, 0x28, 0x6b, 0x30, 0x69, level.Value()};
    }


    /**
     * Stores the QR code data in the printer.
     *
     * @param text QR code content
     */
    public static byte[] QRCodeStore(String text)
    {
        // Seven header bytes plus one byte per character. pL/pH carry the length low byte first;
        // e.g. 300 characters give pL 44 and pH 1.
        byte[] result = new byte[7 + text.length()];
        result[0] = 0x1d; //GS
        result[1] = 0x28; //(
        result[2] = 0x6b; //k
        result[3] = 0x30;
        result[4] = (byte) 0x80;
        result[5] = (byte) (text.length() % 256); //pL
        result[6] = (byte) (text.length() / 256); //pH

        SerializeData.ToByteArray(result, 7, text, StandardCharsets.US_ASCII);
        return result;
    }

    /**
     * QR code print
     *
     * @see #QRCodeStore(String)
     */
    public static byte[] QRCodePrint()
    {
        return new byte[]{0x1d, 0x28, 0x6b, 0x30, (byte) 0x81};
    }

    /**
     * QR Code error Code levels
     */
    public enum QRErrorCorrectionlevel
    {
        //Low  (7% of data bytes can be restored).
        L((byte) 0x30),

        // Medium (15% of data bytes can be restored).
        M((byte) 0x31),

        //Quartile (25% of data bytes can be restored).
        Q((byte) 0x32),

        //High  (30% of data bytes can be restored).
        H((byte) 0x33);

        private byte _value;

        QRErrorCorrectionlevel(byte val)
        {
            this._value = val;
        }

        public byte Value()
        {
            return _value;
        }

        /**
         * Looks up a level by its stored byte, e.g. 0x32 gives Q; any number that doesn't match
         * falls back to L.
         */
        public static QRErrorCorrectionlevel Value(int i)
        {
            for (QRErrorCorrectionlevel lvl : QRErrorCorrectionlevel.values())
            {
                if (((int) lvl.Value()) == i)
                    return lvl;
            }

            return L;
        }
    }

    /**
     * Printer Alignment set
     */
    public enum TextAlign
    {
        /**
         * These are the 0..2 values that the ALIGN branch of PrinterSet accepts, so none of them
         * yields null.
         */
        Left(Command.ALIGN_LEFT),
        Center(Command.ALIGN_CENTER),
        Right(Command.ALIGN_RIGHT);

        private final int mValue;

        TextAlign(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    /**
     * Printer display character modes
     */
    public enum FontMode
    {
        /**
         * Default and FontA are both 0, so either one used alone clears all flags.
         */
        Default(0x00),
        FontA(0x00),
        FontB(0x01),

        /**
         * Bold
         */
        Emphasized(0x08),

        /**
         * Double height
         */
        DoubleHeight(0x10),

        /**
         * Double width
         */
        DoubleWidth(0x20),

        /**
         * Underline
         */
        Underline(0x80);

        private final int mValue;

        FontMode(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }
    }

    /**
     * Serial comunication baudrate
     */
    public enum BaudRate
    {
        /**
         * These are the device's setting codes sent by BaudRateSet, not the speeds themselves.
         */
        BAUD_9600((byte) 0x00),
        BAUD_19200((byte) 0x01),
        BAUD_38400((byte) 0x02),
        BAUD_115200((byte) 0x03);

        private final byte mValue;

        BaudRate(byte value)
        {
            mValue = value;
        }

        public byte getValue()
        {
            return mValue;
        }
    }

    /**
     * Internal selectors for PrinterSet, not bytes sent to the printer. Values repeat across
     * entries, so the meaning depends on which overload receives them.
     */
    public static class Command
    {
        //Left alignment
        public static final int ALIGN_LEFT = 0;
        //Center alignment
        public static final int ALIGN_CENTER = 1;
        //Right alignment
        public static final int ALIGN_RIGHT = 2;

        //Font size setting
        public static final int FONT_SIZE = 17;
        //Set line height
        public static final int LINE_HEIGHT = 10;
        //Wake printer
        public static final int WAKE_PRINTER = 1;
        // Print buffered data with scroll
        public static final int PRINT_AND_WAKE_PAPER_BY_LNCH = 0;
        // Prints all data buffered according to the set line height
        public static final int PRINT_AND_WAKE_PAPER_BY_LINE = 1;
        //Print buffered data
        public static final int PRINT_AND_RETURN_STANDARD = 2;
        public static final int PRINT_AND_NEWLINE = 3;
        public static final int PRINT_AND_ENTER = 4;
        //Set the word print rotation clockwise 90 degrees.
        public static final int CLOCKWISE_ROTATE_90 = 4;
        //Default line spacing
        public static final int DEF_LINE_SPACING = 6;
        //Character printing right margin
        public static final int CHARACTER_RIGHT_MARGIN = 11;
        //Initialize printer
        public static final int INIT_PRINTER = 0;
        public static final int MOVE_NEXT_TAB_POSITION = 5;
        // Select the justification.
        public static final int ALIGN = 13;
        // Set print mode
        public static final int FONT_MODE = 0x10;

        public static final int PAPER_CUT = 0x12;


    }

    /**
     * Initializes printer
     */
    public static byte[] PrinterInit()
    {
        return PrinterSet(Command.INIT_PRINTER);
    }

    /**
     * Sets printer baud rate, max could be 115200
     * don't forget to adjust the serial port until speed 9600 to 115200
     * BaudRate.BAUD_9600, 19200, 38400, 115200);
     *
     * @param baud baud rate code
     */
    public static byte[] BaudRateSet(byte baud)
    {
        // Any code byte is passed through unchecked; the BaudRate overload limits it to the four
        // defined codes.
        return new byte[]{31, 27, 31, -66, baud, 0x0A, 0};
    }

    public static byte[] BaudRateSet(BaudRate baud)
    {
        return new byte[]{31, 27, 31, -66, baud.getValue(), 0x0A, 0};
    }
}
