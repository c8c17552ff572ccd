package com.gardaria.android.libutility.conversions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Useful methods when dealing with strings
 */
public class StringUtility {
    /**
     * Hex digit characters
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Convert a byte to a hex string
     * @param value Bytes to convert
     * @return Bytes as a hex string
     */
    public static String toHexString(byte value) {
        // One byte gives two upper-case digits, for example 10 gives "0A".
        return toHexString(new byte[] { value }, 1);
    }

    /**
     * Convert a int to a hex string
     * @param value Bytes to convert
     * @return Bytes as a hex string
     */
    public static String toHexString(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);

        // ByteBuffer is big-endian by default, so the most significant byte comes first: 255 gives
        // "000000FF".
        buffer.putInt(value);

        return toHexString(buffer.array());
    }

    /**
     * Convert a long to a hex string
     * @param value Bytes to convert
     * @return Bytes as a hex string
     */
    public static String toHexString(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8);

        // This is big-endian with 16 digits: 1 gives "0000000000000001".
        buffer.putLong(value);

        return toHexString(buffer.array());
    }

    /**
     * Convert a byte array to a hex string
     * @param bytes Bytes to convert
     * @return Bytes as a hex string
     */
    public static String toHexString(byte[] bytes) {
        return toHexString(bytes, bytes.length);
    }

    /**
     * Convert a byte array to a hex string
     * @param bytes Bytes to convert
     * @param length Length of the bytes in the array to convert
     * @return Bytes as a hex string
     */
    public static String toHexString(byte[] bytes, int length) {
        return toHexString(bytes, length, null);
    }

    /**
     * Convert bytes to hex string
     * @param bytes Bytes to convert
     * @param length Length of the bytes in the array to convert
     * @param separator Optional separator to put between bytes
     * @return Bytes as Hex string
     */
    public static String toHexString(byte[] bytes, int length, Character separator) {
        int byteSpacing = 2;

        if (separator != null)
            ++byteSpacing;

        // Each byte takes 2 chars, or 3 with a separator, minus the trailing separator. For
        // example, 3 bytes with ':' give 8 chars, "0A:1B:2C". A length of 0 gives an empty
        // string. A length past bytes.length throws
        // ArrayIndexOutOfBoundsException.
        char[] hexChars = new char[Math.max(0, length * byteSpacing - (separator == null ? 0 : 1))];

        for ( int i = 0; i < length; i++ ) {
            // The mask undoes sign extension, so byte -1 becomes 255 and prints "FF".
            int v = bytes[i] & 0xFF;
            hexChars[i * byteSpacing] = hexArray[v >>> 4];
            hexChars[i * byteSpacing + 1] = hexArray[v & 0x0F];

            int index = i * byteSpacing + 2;
            // This skips the slot after the last byte, which lies past the end of the array.
            if (separator != null && index < hexChars.length)
                hexChars[index] = separator;
        }

        return new String(hexChars);
    }

    /**
     * Convert a Hex string to byte array
     * @param hexString String of Hex numbers
     * @return Byte representation of the hex string
     */
    public static byte[] hexStringToByteArray(CharSequence hexString) {
        int start = 0;
        // This skips an optional 0x or 0X prefix. An empty string, or the single character "0",
        // throws StringIndexOutOfBoundsException here.
        if (hexString.charAt(0) == '0') {
            if (hexString.charAt(1) == 'x' || hexString.charAt(1) == 'X')
                start = 2;
        }

        int len = hexString.length();
        // An odd digit count makes the last loop step read past the end and throw. For example,
        // "ABC" fails at index 3.
        byte[] data = new byte[(len - start) / 2];
        for (int i = start; i < len; i += 2) {
            // The high digit is shifted 4: "1F" gives (1 << 4) + 15 = 31. A non-hex char gives
            // digit -1 without an exception, so "G0" becomes -16.
            data[(i - start) / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Pad the string up to length bytes to right using spaces
     * @param string Data to pad
     * @param length Length to pad up to
     * @return Padded string
     */
    public static String padRight(String string, int length) {
        return padString(string, length, ' ', false);
    }

    /**
     * Pad the string up to length bytes to right using specified char
     * @param string Data to pad
     * @param length Length to pad up to
     * @param padChar Char to pad with
     * @return Padded string
     */
    public static String padRight(String string, int length, char padChar) {
        return padString(string, length, padChar, false);
    }

    /**
     * Pad the string up to length bytes to left using spaces
     * @param string Data to pad
     * @param length Length to pad up to
     * @return Padded string
     */
    public static String padLeft(String string, int length) {
        return padString(string, length, ' ', true);
    }

    /**
     * Pad the string up to length bytes to left using specified char
     * @param string Data to pad
     * @param length Length to pad up to
     * @param padChar Char to pad with
     * @return Padded string
     */
    public static String padLeft(String string, int length, char padChar) {
        return padString(string, length, padChar, true);
    }

    /**
     * Pad the string up to length bytes using specified char
     * @param string Data to pad
     * @param length Length to pad up to
     * @param padChar Char to pad with
     * @param leftSide Pad the left/right side of the string
     * @return Padded string
     */
    private static String padString(String string, int length, char padChar, boolean leftSide) {
        String paddedString;

        // A null string is treated as empty, so the result is padding only.
        if (string == null)
            string = "";

        // A string already at or over length is returned unchanged, never truncated.
        if (string.length() >= length)
            return string;

        int padLength = length - string.length();

        // For example, "7" padded left to 3 with '0' gives "007".
        char[] charPadding = new char[length - string.length()];

        for(int i = 0; i < padLength; ++i) {
            charPadding[i] = padChar;
        }
        String padding = new String(charPadding);

        if (leftSide)
            paddedString = padding + string;
        else
            paddedString = string + padding;
        return paddedString;
    }

    /**
     * Trim the string of spaces
     * @param data String to trim
     * @return Trimmed string
     */
    public static String trim(String data) {
        return trim(data, ' ');
    }

    /**
     * Trim the string of a char
     * @param data String to trim
     * @param trimChar Char to trim
     * @return Trimmed string
     */
    public static String trim(String data, char trimChar) {
        if (data == null || data.isEmpty())
            return data;

        String within = Character.toString(trimChar);

        // When neither end holds trimChar, the same string is returned without copying.
        if (data.startsWith(within) || data.endsWith(within)) {
            int start, end;

            for (start = 0; start < data.length(); ++start) {
                if (data.charAt(start) != trimChar)
                    break;
            }

            // end never goes below start - 1, so substring always gets a valid range.
            for (end = data.length()-1; end > start; --end) {
                if (data.charAt(end) != trimChar)
                    break;
            }

            data = data.substring(start, end + 1);
        }
        return data;
    }

    /**
     * Trim the string at start of spaces
     * @param data String to trim
     * @return Trimmed string
     */
    public static String trimStart(String data) {
        return trimStart(data, ' ');
    }

    /**
     * Trim the string at start of char
     * @param data String to trim
     * @param trimChar Char to trim
     * @return Trimmed string
     */
    public static String trimStart(String data, char trimChar) {
        if (data == null || data.isEmpty())
            return data;

        int start;

        // A string made only of trimChar ends with start at its length and returns "".
        for (start = 0; start < data.length(); ++start) {
            if (data.charAt(start) != trimChar)
                break;
        }

        data = data.substring(start);

        return data;
    }

    /**
     * Trim the string at end of char
     * @param data String to trim
     * @param trimChar Char to trim
     * @return Trimmed string
     */
    public static String trimEnd(String data, char trimChar) {
        if (data == null || data.isEmpty())
            return data;

        int end;

        for (end = data.length()-1; end >= 0; --end) {
            if (data.charAt(end) != trimChar)
                break;
        }

        data = data.substring(0, end + 1);

        return data;
    }

    /**
     * Trim the string at start of any char
     * @param data String to trim
     * @param trimChars Chars to trim
     * @return Trimmed string
     */
    public static String trimStartAny(String data, char... trimChars) {
        if (data == null || data.isEmpty())
            return data;

        int start;

        // A string whose chars are all in trimChars returns "".
        for (start = 0; start < data.length(); ++start) {
            if (!isIn(data, start, trimChars))
                break;
        }

        data = data.substring(start);

        return data;
    }

    /**
     * Trim the string at end of any char
     * @param data String to trim
     * @param trimChars Chars to trim
     * @return Trimmed string
     */
    public static String trimEndAny(String data, char... trimChars) {
        if (data == null || data.isEmpty())
            return data;

        int end;

        for (end = data.length()-1; end >= 0; --end) {
            if (!isIn(data, end, trimChars))
                break;
        }

        data = data.substring(0, end + 1);

        return data;
    }

    /**
     * Check if a string char equals any of the char array
     * @param data String to search
     * @param pos Position of char in the string to compare
     * @param chars Chars to compare
     * @return Whether the data char is in the char array
     */
    private static boolean isIn(String data, int pos, char... chars) {
        // pos must be a valid index. An empty trimChars array matches nothing, so no trimming
        // occurs.
        if (data == null || data.isEmpty())
            return false;

        for (char c: chars) {
            if (data.charAt(pos) == c)
                return true;
        }

        return false;
    }

    /**
     * StringConverter interface
     * @param <T> Type of data to be converted to a string
     */
    public interface StringConverter<T> {
        CharSequence getString(T data);
    }

    /**
     * Join values together into a string using ,'s
     * @param converter Converter to convert  data to a string
     * @param values Values to join
     * @param <T> Type of data that the values are
     * @return Joined values together
     */
    public static <T> CharSequence join(StringConverter<T> converter, T... values) {
        // The default separator is a comma followed by a space.
        return join(converter, ", ", values);
    }

    /**
     * Join values together into a string using character
     * @param converter Converter to convert data to a string
     * @param character Character to join the values with
     * @param values Values to join
     * @param <T> Type of data that the values are
     * @return Joined values together
     */
    public static <T> CharSequence join(StringConverter<T> converter, CharSequence character, T... values) {
        StringBuilder builder = new StringBuilder();

        for(T value: values) {
            // A separator goes in only once the builder holds text, so leading values that convert
            // to empty add none. A converter returning null appends "null".
            if (builder.length() > 0)
                builder.append(character);

            builder.append(converter.getString(value));
        }

        return builder.toString();
    }

    /**
     * Join values together into a string using ,'s
     * @param values Values to join
     * @return Joined values together
     */
    public static CharSequence join(CharSequence... values) {
        return join(", ", values);
    }

    /**
     * Join values together into a string using character
     * @param character Character to join the values with
     * @param values Values to join
     * @return Joined values together
     */
    public static CharSequence join(CharSequence character, CharSequence... values) {
        // The cast fixes T as CharSequence, so the identity lambda has a target type and the
        // generic overload is chosen.
        return join((StringConverter<CharSequence>) value -> value, character, values);
    }

    /**
     * Tokenize a string, tokens are separated by a space and use double quotes to capture tokens
     * with spaces in them
     * @param string String to tokenize
     * @return String tokens
     */
    public static String[] tokenize(String string) {
        return tokenize(string, ' ', '"');
    }

    /**
     * Tokenize a string, tokens are separated by a separatorType char and use quoteType char to capture tokens
     * with separatorType chars in them
     * @param string String to tokenize
     * @param separatorType Token separator character
     * @param quoteType Token quoteType character
     * @return String tokens
     */
    public static String[] tokenize(String string, char separatorType, char quoteType) {
        return tokenize(string, separatorType, quoteType, '\\');
    }

    /**
     * Tokenize a string, tokens are separated by a separatorType char and use quoteType char to capture tokens
     * with separatorType chars in them
     * @param string String to tokenize
     * @param separatorType Token separator character
     * @param quoteType Token quoteType character
     * @param escapeType Escape character
     * @return String tokens
     */
    public static String[] tokenize(String string, char separatorType, char quoteType, char escapeType) {
        // Example: say "hello world" gives ["say", "hello world"]. Unescaped quotes are dropped,
        // an escape before a quote keeps it as a literal, and two escapes give one escape char.
        List<String> tokens = new ArrayList<>();

        StringBuilder current = new StringBuilder();

        char[] chars = string.toCharArray();

        boolean isQuoted = false, lastCharEscaped = false, wasEscaped = false;

        for(char character: chars) {
            if (character == escapeType) {
                // A doubled escape cancels out, so the second escape char is kept as text.
                lastCharEscaped = !lastCharEscaped;
                wasEscaped = lastCharEscaped;
            } else if(character == quoteType) {
                if (lastCharEscaped) {
                    lastCharEscaped = false;
                } else {
                    isQuoted = !isQuoted;
                    // Setting wasEscaped here makes the quote itself be dropped from the token.
                    wasEscaped = true;
                }
            } else {
                lastCharEscaped = false;
            }

            if (character == separatorType && !isQuoted) {
                // Runs of separators produce no empty tokens between them.
                if (current.length() > 0) {
                    tokens.add(current.toString());
                    current.delete(0, current.length());
                }
            } else if (wasEscaped) {
                wasEscaped = false;
            } else {
                current.append(character);
            }
        }

        // The final token is always added, even when empty, so "" gives [""].
        tokens.add(current.toString());

        return tokens.toArray(new String[0]);
    }

    /**
     * Determines whether a string is a valid integer or not
     * @param value String to test
     * @return String is an integer
     */
    public static boolean isInteger(String value) {
        if (value == null)
            return false;
        int length = value.length();
        if (length == 0)
            return false;
        int i = 0;
        // One leading minus is allowed; a plus sign is not, and "-" alone is rejected. Only ASCII
        // digits count.
        if (value.charAt(0) == '-') {
            if (length == 1)
                return false;
            i = 1;
        }
        for (; i < length; i++) {
            char character = value.charAt(i);
            if (character < '0' || character > '9')
                return false;
        }
        return true;
    }

    /**
     * Try an parse integer from a string
     * @param string String to parse
     * @return Returns the integer value if parsed, otherwise null
     */
    public static Integer tryParseInt(String string) {
        return tryParseInt(string, null);
    }

    /**
     * Try an parse integer from a string
     * @param string String to parse
     * @param defaultValue Default value to return
     * @return Returns the integer value if parsed, otherwise defaultValue
     */
    public static Integer tryParseInt(String string, Integer defaultValue) {
        if (!isInteger(string))
            return defaultValue;

        try {
            // The pre-check avoids the exception for most bad input; overflow such as "2147483648"
            // still reaches the catch.
            return Integer.parseInt(string);
        } catch (NumberFormatException e) {
            // out of range
            return defaultValue;
        }
    }

    /**
     * Try an parse long from a string
     * @param string String to parse
     * @return Returns the long value if parsed, otherwise null
     */
    public static Long tryParseLong(String string) {
        return tryParseLong(string, null);
    }

    /**
     * Try an parse long from a string
     * @param string String to parse
     * @param defaultValue Default value to return
     * @return Returns the long value if parsed, otherwise defaultValue
     */
    public static Long tryParseLong(String string, Long defaultValue) {
        if (!isInteger(string))
            return defaultValue;

        try {
            // Overflow such as "9223372036854775808" reaches the catch.
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            // out of range
            return defaultValue;
        }
    }

    /**
     * Compares two strings for equality. Returns true if:
     * <ul>
     *     <li>Both strings are null</li>
     *     <li>Both strings are equal</li>
     * </ul>
     * Otherwise, returns false.
     *
     * @param string1 First string to compare
     * @param string2 Second string to compare
     * @return true if string1 equals string2
     */
    public static boolean equals(String string1, String string2) {
        if (string1 == null && string2 == null)
            return true;
        if (string1 == null || string2 == null)
            return false;
        return string1.equals(string2);
    }

    /**
     * Case insensitive comparison between strings
     * @param string1 First string to compare
     * @param string2 Second string to compare
     * @return true if string1 equals string2, ignoring case
     */
    public static boolean equalsIgnoreCase(String string1, String string2) {
        if (string1 == null && string2 == null)
            return true;
        if (string1 == null || string2 == null)
            return false;
        return string1.equalsIgnoreCase(string2);
    }

    /**
     * Splits an input String by another string, taking into account escape characters
     * @param input String to split
     * @param regex String to split input by
     * @param escape Escape character to determine if the string was truly split by a string
     * @return Split of input string
     */
    public static String[] splitWithEscape(String input, String regex, String escape) {
        // The negative lookbehind splits only where the delimiter is not preceded by escape. Both
        // parts are quoted, so regex is matched literally. For example, a\,b,c split on "," with
        // escape "\" gives ["a\,b", "c"]. String.split drops trailing empty strings.
        String[] split = input.split("(?<!" + Pattern.quote(escape) + ")" + Pattern.quote(regex));

        for (int i = 0; i < split.length; ++i)
            split[i] = split[i].replace(escape + regex, regex);

        return split;
    }

    /**
     * Ensure the string is not null
     * @param string String to adjust if null
     * @return Returns the string if not null, otherwise returns an empty string
     */
    public static String ensureNonNull(String string) {
        return string == null ? "" : string;
    }
}
