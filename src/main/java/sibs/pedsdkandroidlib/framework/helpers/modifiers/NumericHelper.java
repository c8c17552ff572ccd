/*
 * Converts between longs or ints, decimal digit strings, packed BCD byte arrays (two decimal
 * digits per byte, high nibble first) and big-endian unsigned byte sequences. The BCD decoders
 * build the value one nibble at a time and test for overflow before each multiply-add, so a
 * too-long input throws instead of wrapping. The BCD encoders write right-aligned into a
 * caller-sized area, either by repeated division or from a zero-padded digit string. Nibble masks
 * and shifts come from ByteHelper, padding from StringHelper and hex rendering from HexHelper.
 */
package sibs.pedsdkandroidlib.framework.helpers.modifiers;

/**
 * collection of methods to operate with numbers.
 */
public final class NumericHelper
{
    private static final String EXCEEDED_INT_MESSAGE = "Number is bigger than possible for an integer";
    private static final String EXCEEDED_LONG_MESSAGE = "Number is bigger than possible for a long";
    private static final String INVALID_BCD_MESSAGE = "invalid bcd format: ";
    private static final String HEX_STRING_IS_NOT_EVEN_LENGTH = "string is not even: length = ";

    private NumericHelper()
    {
    }

    /**
     * Reads length bytes from offset as 2*length decimal digits, so {0x12, 0x34} gives 1234; zero
     * length gives 0.
     */
    public static int bcdToInt(byte[] value, int offset, int length)
    {
        int result = 0;
        for (int i = 0; i < length; i++)
        {
            byte bcd = (byte) (value[offset + i] & ByteHelper.ALL_BITS);

            int H = (bcd & ByteHelper.HIGH_NIBBLE) >> ByteHelper.BITS_PER_NIBBLE;
            int L = bcd & ByteHelper.LOW_NIBBLE;

            // A nibble from 10 to 15 is not a decimal digit, so a byte such as 0x1A is rejected.
            if (H >= 10 || L >= 10)
            {
                throw new NumberFormatException(INVALID_BCD_MESSAGE + bcd);
            }

            //H first so we can detect the caring
            // A value that would pass Integer.MAX_VALUE is reported as overflow.
            if (result > (Integer.MAX_VALUE - H) / 10)
            {
                throw new NumberFormatException(EXCEEDED_INT_MESSAGE);
            }
            int partial = result * 10 + H;

            // The low digit needs its own bound. With result 21474836 and byte 0x48, H=4 passes
            // and gives 214748364, but L=8 has a bound of (2147483647-8)/10 = 214748363, so
            // 2147483648 is reported as overflow.
            if (partial > (Integer.MAX_VALUE - L) / 10)
            {
                throw new NumberFormatException(EXCEEDED_INT_MESSAGE);
            }
            result = partial * 10 + L;
        }
        return result;
    }

    /**
     * Same digit-by-digit decoding as bcdToInt, bounded by Long.MAX_VALUE instead.
     */
    public static long bcdToLong(byte[] value, int offset, int length)
    {
        long result = 0;
        for (int i = 0; i < length; i++)
        {
            byte bcd = (byte) (value[offset + i] & ByteHelper.ALL_BITS);

            int H = (bcd & ByteHelper.HIGH_NIBBLE) >> ByteHelper.BITS_PER_NIBBLE;
            int L = bcd & ByteHelper.LOW_NIBBLE;

            if (H >= 10 || L >= 10)
            {
                throw new NumberFormatException(INVALID_BCD_MESSAGE + bcd);
            }

            //H first so we can detect the caring
            if (result > (Long.MAX_VALUE - H) / 10L)
            {
                throw new NumberFormatException(EXCEEDED_LONG_MESSAGE);
            }
            long partial = result * 10L + H;

            if (partial > (Long.MAX_VALUE - L) / 10L)
            {
                throw new NumberFormatException(EXCEEDED_LONG_MESSAGE);
            }
            result = partial * 10L + L;
        }
        return result;
    }

    public static String bcdToString(byte[] value, int offset, int length)
    {
        // Each BCD nibble becomes one hex character, so any nibble above 9 shows up as a letter
        // and fails the digit check below.
        String result = HexHelper.toHexString(value, offset, length);

        if (!isNumeric(result))
        {
            throw new NumberFormatException(INVALID_BCD_MESSAGE + result);
        }
        return result;
    }

    /**
     * Returns the largest number with length decimal digits, e.g. 3 gives 999 and 0 gives 0; for
     * 19 the power 10^19 wraps negative in a long, so Long.MAX_VALUE is returned.
     */
    public static long getMaxDecimalValue(int length)
    {
        long decimalValue = 1;
        for (int i = 0; i < length; i++)
        {
            decimalValue *= 10;
        }
        if (decimalValue < 0)
        {
            return Long.MAX_VALUE;
        }
        return decimalValue - 1;
    }

    public static int getNextBase2Value(int value)
    {
        // numberOfLeadingZeros(0) is 32, so lengthInBits is the bit length of value. For 5 it is
        // 3, 1<<2=4 differs, so 8 is returned; for 8 it is 4 and 1<<3 equals value, so 8 itself is
        // returned.
        int zeros = Integer.numberOfLeadingZeros(0);
        int lengthInBits = zeros - Integer.numberOfLeadingZeros(value);
        int nextBase2Value = (1 << (lengthInBits - 1));
        if (value == nextBase2Value)
        {
            return value;
        }
        return 1 << lengthInBits;
    }

    public static int getNumberOfDigits(int number)
    {
        return getNumberOfDigits((long) number);
    }

    public static int getNumberOfDigits(long number)
    {
        // Zero is handled here because log10(0) is negative infinity; otherwise 999 gives log10
        // about 2.9996, truncated to 2, plus 1 = 3.
        if (number == 0)
        {
            return 1;
        }
        return (int) (Math.log10(number)) + 1;
    }

    /**
     * Accepts only ASCII '0' to '9'; an empty string has no failing character and returns true.
     */
    public static boolean isNumeric(String value)
    {
        int len = value.length();
        for (int i = 0; i < len; i++)
        {
            char c = value.charAt(i);
            if (c < '0' || c > '9')
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Fills from the last byte backwards, two digits per byte: 1234 with length 3 gives 00 12 34.
     * Digits that do not fit in length bytes are dropped.
     */
    public static int toBcd(long number, byte[] dest, int offset, int length)
    {
        for (int i = length - 1; i >= 0; i--)
        {
            int twoDigits = (int) (number % 100);
            int highNibble = (twoDigits / 10) << ByteHelper.BITS_PER_NIBBLE;
            dest[offset + i] = (byte) (highNibble | ((twoDigits % 10) & ByteHelper.ALL_BITS));
            number = number / 100;
        }
        return length;
    }

    public static void toBcd(int number, byte[] dest, int offset, int length)
    {
        toBcd((long)number, dest, offset, length);
    }

    public static void toBcd(String number, byte[] result, int offset, int length)
    {
        if (length == 0)
        {
            return;
        }
        // Pads to two digits per byte, so "123" with length 2 becomes "0123" and is written as
        // 0x01 0x23. The digit check runs on the unpadded input.
        int expectedLength = length << 1;
        String padded = StringHelper.leftPad(number, expectedLength, '0');
        int len = padded.length();

        boolean isNumeric = isNumeric(number);

        if (len % 2 != 0)
        {
            throw new NumberFormatException(HEX_STRING_IS_NOT_EVEN_LENGTH + len);
        }

        if (!isNumeric)
        {
            throw new NumberFormatException(INVALID_BCD_MESSAGE + number);
        }

        for (int i = 0; i < len; i = i + 2)
        {
            char highChar = padded.charAt(i);
            char lowChar = padded.charAt(i + 1);

            int b = ((Character.digit(highChar, 10) << ByteHelper.BITS_PER_NIBBLE) & ByteHelper.HIGH_NIBBLE) | (Character.digit(lowChar, 10) & ByteHelper.LOW_NIBBLE);
            result[i / 2 + offset] = (byte) (b & ByteHelper.ALL_BITS);
        }
    }

    public static byte[] toBcd(int number)
    {
        return toBcd((long) number);
    }

    public static byte[] toBcd(int number, int length)
    {
        return toBcd((long) number, length);
    }

    public static byte[] toBcd(long number)
    {
        int numberOfDigits = getNumberOfDigits(number);
        // Digits are rounded up to whole bytes: 12345 has 5 digits, so 3 bytes 01 23 45.
        int length = numberOfDigits / 2 + ((numberOfDigits % 2) != 0 ? 1 : 0);
        return toBcd(number, length);
    }

    public static byte[] toBcd(long number, int length)
    {
        byte[] result = new byte[length];
        toBcd(number, result, 0, length);
        return result;
    }

    public static byte[] toBcd(String number)
    {
        return toBcd(number, number.length());
    }

    public static byte[] toBcd(String number, int numberOfDigits)
    {
        // The digit count cannot exceed the string length; the byte count is half of it rounded
        // up, so "12345" with 5 needs 3 bytes.
        numberOfDigits = Math.min(numberOfDigits, number.length());
        int length = (numberOfDigits / 2) + (numberOfDigits % 2);

        byte[] result = new byte[length];
        toBcd(number, result, 0, length);
        return result;
    }

    public static int toInt(byte[] value, int offset, int length)
    {
        // The cast keeps only the low 32 bits of the accumulated value.
        return (int) toLong(value, offset, length);
    }

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x02} gives 258; past eight
     * bytes the earliest ones are shifted out of the top.
     */
    public static long toLong(byte[] value, int offset, int length)
    {
        long result = 0;
        for (int i = 0; i < length; i++)
        {
            long v = (long) (value[offset + i] & ByteHelper.ALL_BITS);
            result <<= ByteHelper.BITS_PER_BYTE;
            result |= v;
        }
        return result;
    }
}
