/*
 * Single-byte character encoding for the printer: each subclass supplies a table indexed by byte
 * value, and this base class inverts it into a character-to-byte map. Encoding sends codes up to
 * 126 unchanged, looks higher characters up in the map and falls back to '_'; decoding indexes the
 * table with the unsigned byte. Every character takes exactly one byte, so the count methods
 * return their input. The static accessors create each variant on first use and then return the
 * same instance.
 */
package com.gardaria.protocols.Printer;

import com.gardaria.protocols.Utils.Utilities;

import java.util.HashMap;

public abstract class PrinterEncoder {
    private static PrinterEncoder _printerCzech;
    private static PrinterEncoder _printerStandard;
    private static PrinterEncoder _printerStandardNew;
    private static PrinterEncoder _printerNorway;

    public static PrinterEncoder PrinterEncoderCzech() {
        return _printerCzech == null ? _printerCzech = new PrinterEncoderCzech() : _printerCzech;
    }

    public static PrinterEncoder PrinterEncoderStandard() {
        return _printerStandard == null ? _printerStandard = new PrinterEncoderStandard() : _printerStandard;
    }

    public static PrinterEncoder PrinterEncoderStandardNew() {
        return _printerStandardNew == null ? _printerStandardNew = new PrinterEncoderStandardNew() : _printerStandardNew;
    }

    public static PrinterEncoder PrinterEncoderNorway() {
        return _printerNorway == null ? _printerNorway = new PrinterEncoderNorway() : _printerNorway;
    }

    protected char[] decoder;
    protected HashMap<Character, Byte> encoder;


    protected HashMap<Character, Byte> GetEncoderDictionary() { //can be overridden if needed
        HashMap<Character, Byte> retDictionary = new HashMap<Character, Byte>(129);
        // Starts at 127 because lower codes never reach the map in EncodeChar; the first index
        // holding a character wins, so a character listed twice encodes to its lower slot.
        for (int i = 127; i < decoder.length; i++) {
            if (!retDictionary.containsKey(decoder[i])) {
                retDictionary.put(decoder[i], (byte) i);
            }
        }
        return retDictionary;
    }

    protected Byte EncodeChar(char c) {
        if (Utilities.Unsigned2Int((short) c) <= 126) {
            return (byte)c;
        }
        if (encoder.containsKey(c)) {
            return encoder.get(c);
        }
        return (byte)'_';
    }

    /**
     * GetDecoderArray runs here, inside the super constructor and before subclass fields are
     * initialised, so subclasses must build their tables without instance state.
     */
    protected PrinterEncoder() {
        GetData();
    }

    protected void GetData() {
        decoder = GetDecoderArray();
        encoder = GetEncoderDictionary();
    }

    public int GetByteCount(char[] chars, int index, int count) {
        return count;
    }

    protected abstract char[] GetDecoderArray();

    public int GetMaxByteCount(int charCount) {
        return charCount;
    }

    public byte[] GetBytes(String text) {
        // One byte per character, so the output is exactly as long as the text.
        byte[] bytes = new byte[text.length()];
        GetBytes(text.toCharArray(), 0, text.length(), bytes, 0);
        return bytes;
    }

    public int GetBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        for (int i = 0; i < charCount; i++) {
            bytes[byteIndex + i] = EncodeChar(chars[charIndex + i]);
        }
        return charCount;
    }

    public int GetCharCount(byte[] bytes, int index, int count) {
        return count;
    }

    public int GetMaxCharCount(int byteCount) {
        return byteCount;
    }

    public int GetChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        for (int i = 0; i < byteCount; i++) {
            // The table must reach index 255, since any unsigned byte value is used directly as an
            // index.
            chars[charIndex + i] = decoder[Utilities.Unsigned2Int(bytes[byteIndex + i])];
        }
        return byteCount;
    }


}
