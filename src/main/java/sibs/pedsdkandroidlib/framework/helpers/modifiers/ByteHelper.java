package sibs.pedsdkandroidlib.framework.helpers.modifiers;

import java.util.Arrays;

/**
 * Collection of methods to operate with byte arrays.
 */
public final class ByteHelper
{
    private static String INVALID_HEX_MESSAGE = "invalid characters for an hexadecimal number: ";
    private static String INVALID_NUMBER_MESSAGE = "invalid characters for an number: ";
    private static String HEX_STRING_IS_NOT_EVEN_LENGTH = "string is not even: length = ";

    /**
     * Number of bits per byte.
     */
    public static int BITS_PER_BYTE = 8;

    /**
     * Number of bits per nibble.
     */
    public static int BITS_PER_NIBBLE = BITS_PER_BYTE / 2;
    /**
     * The bit mask that keeps only the low nibble.
     */
    public static int LOW_NIBBLE = 0x0F;
    /**
     * The bit mask that keeps only the high nibble.
     */
    public static int HIGH_NIBBLE = 0xF0;

    public static int ALL_BITS = 0xFF;

    /**
     * Prefix table for the byte search: failure[i] is the length of the longest proper prefix of
     * pattern that also ends at i. For example, {1,2,1,2,3} gives {0,0,1,2,0}.
     */
    private static int[] computeFailure(byte[] pattern)
    {
        int[] failure = new int[pattern.length];
        int j = 0;
        for (int i = 1; i < pattern.length; i++)
        {
            // On a mismatch, fall back to the next shorter prefix that can still match, without
            // re-reading earlier bytes.
            while (j > 0 && pattern[j] != pattern[i])
            {
                j = failure[j - 1];
            }

            if (pattern[j] == pattern[i])
            {
                j++;
            }

            failure[i] = j;
        }
        return failure;
    }

    public static byte[] concat(byte[] b1, byte[] b2)
    {
        // A null input throws instead of being treated as empty. The result holds b1 followed by
        // b2.
        if (b1 == null || b2 == null)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            byte[] r = new byte[b1.length + b2.length];
            System.arraycopy(b1, 0, r, 0, b1.length);
            System.arraycopy(b2, 0, r, b1.length, b2.length);
            return r;
        }
    }

    /**
     * Copies the contents from src array to dest array.
     *
     * @param src     The origin array to copy from
     * @param srcPos  The index in the src array to start copying from
     * @param dest    The destiny array to copy to
     * @param destPos The index in the dest array to start copying to
     * @param length  The number of bytes to copy
     */
    public static void copy(byte[] src, int srcPos, byte[] dest, int destPos, int length)
    {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }

    /**
     * How many bytes will need to be used to write the given number
     *
     * @param length The number to encode
     * @return The required length that a byte array will have to have for encoding the number
     */
    public static int getLengthInByteFormat(int length)
    {
        return getLengthInByteFormat((long) length);
    }

    /**
     * How many bytes will need to be used to write the given number
     *
     * @param length The number to encode
     * @return The required length that a byte array will have to have for encoding the number
     */
    public static int getLengthInByteFormat(long length)
    {
        // Zero has no set bits but still needs one byte to be written.
        if (length == 0)
        {
            return 1;
        }
        return getNumberOfBytes(length);
    }

    /**
     * Counts the bits up to the highest set bit and rounds up to whole bytes. 255 gives 8 bits and
     * 1 byte, while 256 gives 9 bits and 2 bytes. For a negative number the loop never runs and
     * the result is 0.
     */
    public static int getNumberOfBytes(long number)
    {
        int i;
        for (i = 0; i < 63 && (1L << i) <= number; i++)
        {
            // Nothing
        }
        return (i / 8) + ((i % 8) > 0 ? 1 : 0);
    }

    /**
     * Writes a hexadecimal string into the given array, left padding it with zeros to fill length bytes.
     *
     * @param number The hexadecimal string
     * @param result The array to write to
     * @param offset The index in the result array to start writing
     * @param length The number of bytes to write
     */
    public static void hexStringToByteArray(String number, byte[] result, int offset, int length)
    {
        if (length == 0)
        {
            return;
        }
        int currentlength = number.length();
        int expectedLength = length << 1;
        // Shorter strings are left-padded with '0' to two characters per byte. For example, "A1"
        // with length 2 becomes "00A1", giving {0x00, 0xA1}. Longer strings are not cut, so all of
        // their digits are written.
        if (currentlength < expectedLength)
        {
            number = StringHelper.leftPad(number, expectedLength, '0');
        }

        int len = number.length();

        // Padding always gives an even length, so only a string longer than 2 * length can still
        // be odd here.
        if (len % 2 != 0)
        {
            throw new NumberFormatException(HEX_STRING_IS_NOT_EVEN_LENGTH + len);
        }

        if (!HexHelper.isHex(number))
        {
            throw new NumberFormatException(INVALID_HEX_MESSAGE + number);
        }

        for (int i = 0; i < len; i = i + 2)
        {
            char highChar = number.charAt(i);
            char lowChar = number.charAt(i + 1);

            // The first character fills the high nibble and the second the low one, so 'A','1'
            // gives 0xA1.
            int b = ((Character.digit(highChar, 16) << BITS_PER_NIBBLE) & HIGH_NIBBLE) | (Character.digit(lowChar, 16) & LOW_NIBBLE);
            result[i / 2 + offset] = (byte) (b & ALL_BITS);
        }
    }

    public static byte[] hexStringToByteArray(String number)
    {
        int len = number.length();
        // For an odd-length string, len / 2 rounds down and no padding happens, so the length
        // check in the overload throws.
        byte[] result = new byte[len / 2];
        ByteHelper.hexStringToByteArray(number, result, 0, number.length() / 2);
        return result;
    }

    public static int indexOf(byte[] array, int from, byte[] key)
    {
        // An empty key or a start at or past the end finds nothing.
        if (array.length <= from || key.length == 0)
        {
            return -1;
        }

        int[] failure = computeFailure(key);

        int j = 0;
        for (int i = from; i < array.length; i++)
        {
            while (j > 0 && key[j] != array[i])
            {
                j = failure[j - 1];
            }

            if (key[j] == array[i])
            {
                j++;
            }

            // j reaches key.length when the match ends at i, so the match starts key.length - 1
            // bytes earlier.
            if (j == key.length)
            {
                return i - key.length + 1;
            }
        }
        return -1;
    }

    public static int indexOf(byte[] array, byte[] key)
    {
        return indexOf(array, 0, key);
    }

    public static int lastIndexOf(byte[] array, int from, byte[] key)
    {
        int index = 0;
        int result = -1;
        // Each search resumes just past the end of the previous match. The last match found is
        // returned, or -1 if there is none.
        while (index >= 0)
        {
            index = indexOf(array, from, key);
            if (index >= 0)
            {
                from = index + key.length;
                result = index;
            }
        }
        return result;
    }

    public static int lastIndexOf(byte[] array, byte[] key)
    {
        return lastIndexOf(array, 0, key);
    }

    /**
     * Fills the given 'mask' byte array with the given value.
     *
     * @param mask   The mask array to fill
     * @param offset The offset in the array to start filling
     * @param length The length on the array to fill
     * @param value  The value to fill with
     */
    public static void mask(byte[] mask, int offset, int length, byte value)
    {
        // Fills the range from offset up to but not including offset + length.
        Arrays.fill(mask, offset, length + offset, value);
    }

    public static int toBytes(int number, byte[] resultCodes, int offset, int length)
    {
        return toBytes((long) number, resultCodes, offset, length);
    }

    public static int toBytes(long number, byte[] resultCodes, int offset)
    {
        return toBytes(number, resultCodes, offset, getLengthInByteFormat(number));
    }

    public static int toBytes(long number, byte[] resultCodes, int offset, int length)
    {
        // Throws when fewer than length bytes remain after offset.
        if (resultCodes.length - offset < length)
        {
            throw new ArrayIndexOutOfBoundsException(resultCodes.length + length);
        }
        // Big-endian: the lowest byte goes to the last position and higher bytes are dropped if
        // length is too short. For example, 0x1234 with length 3 gives {0x00, 0x12, 0x34}.
        int shift = length - 1;
        while (shift >= 0)
        {
            long lowByte = number & (long) ALL_BITS;
            resultCodes[shift + offset] = (byte) lowByte;
            number >>= BITS_PER_BYTE;
            shift--;
        }
        return length;
    }

    public static int toBytes(String data, byte[] resultCodes, int offset)
    {
        byte[] bytes = toBytes(data);
        System.arraycopy(bytes, 0, resultCodes, offset, bytes.length);
        return bytes.length;
    }

    public static byte[] toBytes(int number)
    {
        return toBytes((long) number);
    }

    public static byte[] toBytes(int number, int length)
    {
        return toBytes((long) number, length);
    }

    public static byte[] toBytes(long number)
    {
        // Zero gives one byte and a negative number gives an empty array, following
        // getLengthInByteFormat.
        return toBytes(number, getLengthInByteFormat(number));
    }

    public static byte[] toBytes(long number, int length)
    {
        byte[] resultCodes = new byte[length];
        toBytes(number, resultCodes, 0, length);
        return resultCodes;
    }

    public static byte[] toBytes(String data)
    {
        int len = data.length();
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
        {
            // Keeps only the low 8 bits of each char, so digits become their ASCII codes.
            result[i] = (byte) data.charAt(i);
        }
        return result;
    }

    public static int toNumericBytes(String number, byte[] dest, int offset)
    {
        byte[] bytes = toNumericBytes(number);
        System.arraycopy(bytes, 0, dest, offset, bytes.length);
        return bytes.length;
    }

    public static byte[] toNumericBytes(String number)
    {
        // An empty string gives an empty array and is not checked.
        if (number.length() == 0)
        {
            return new byte[0];
        }
        if (!NumericHelper.isNumeric(number))
        {
            throw new NumberFormatException(INVALID_NUMBER_MESSAGE + number);
        }
        return toBytes(number);
    }
}
