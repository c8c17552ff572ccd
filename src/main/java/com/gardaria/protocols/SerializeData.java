package com.gardaria.protocols;

import com.gardaria.protocols.Utils.RefInt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Binary and hex conversions for the wire protocols. Numbers are stored low byte first
 * (little-endian): 0x1234 is written 0x34 0x12. Hex text is upper case without separators.
 */
public class SerializeData {

	/**
	 * Size of the length prefix written before a variable-length item.
	 */
	public enum SuffixLength {
		Bit8(1);

		private final int _bytes;

		SuffixLength(int bytes) {
			_bytes = bytes;
		}

		public int BytesGet() {
			return _bytes;
		}
	}

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	// region numbers, little-endian

	private static void Ser(long val, byte[] buffer, int index, int len) {
		for (int i = 0; i < len; i++)
			buffer[index + i] = (byte) (val >>> (8 * i));
	}

	private static long DeSer(byte[] buffer, int index, int len) {
		long ret = 0;
		for (int i = 0; i < len; i++)
			ret |= (buffer[index + i] & 0xFFL) << (8 * i);
		return ret;
	}

	public static void ShortSer(short val, byte[] buffer, int index) {
		Ser(val, buffer, index, 2);
	}

	public static short ShortDeSer(byte[] buffer, int index) {
		return (short) DeSer(buffer, index, 2);
	}

	public static void UshortSer(int val, byte[] buffer, int index) {
		Ser(val, buffer, index, 2);
	}

	public static int UshortDeSer(byte[] buffer, int index) {
		return (int) DeSer(buffer, index, 2);
	}

	public static void IntSer(int val, byte[] buffer, int index) {
		Ser(val, buffer, index, 4);
	}

	public static int IntDeSer(byte[] buffer, int index) {
		return (int) DeSer(buffer, index, 4);
	}

	public static void UintSer(long val, byte[] buffer, int index) {
		Ser(val, buffer, index, 4);
	}

	public static long UintDeSer(byte[] buffer, int index) {
		return DeSer(buffer, index, 4);
	}

	public static void LongSer(long val, byte[] buffer, int index) {
		Ser(val, buffer, index, 8);
	}

	public static long LongDeSer(byte[] buffer, int index) {
		return DeSer(buffer, index, 8);
	}

	public static void FloatSer(float val, byte[] buffer, int index) {
		IntSer(Float.floatToIntBits(val), buffer, index);
	}

	public static float FloatDeSer(byte[] buffer, int index) {
		return Float.intBitsToFloat(IntDeSer(buffer, index));
	}

	public static void DoubleSer(double val, byte[] buffer, int index) {
		LongSer(Double.doubleToLongBits(val), buffer, index);
	}

	public static double DoubleDeSer(byte[] buffer, int index) {
		return Double.longBitsToDouble(LongDeSer(buffer, index));
	}

	public static byte[] ToByteArray(short val) {
		byte[] ret = new byte[2];
		ShortSer(val, ret, 0);
		return ret;
	}

	public static byte[] ToByteArray(int val) {
		byte[] ret = new byte[4];
		IntSer(val, ret, 0);
		return ret;
	}

	// endregion

	// region strings

	public static byte[] ToByteArray(String val) {
		return ToByteArray(val, StandardCharsets.US_ASCII);
	}

	public static byte[] ToByteArray(String val, Charset charset) {
		return val.getBytes(charset);
	}

	/**
	 * Writes the string's bytes into buffer from index.
	 */
	public static void ToByteArray(byte[] buffer, int index, String val, Charset charset) {
		byte[] b = val.getBytes(charset);
		System.arraycopy(b, 0, buffer, index, b.length);
	}

	/**
	 * The number in decimal digits.
	 */
	public static String ToString(int val) {
		return Integer.toString(val);
	}

	public static String ToString(byte[] data) {
		return ToString(data, 0, data.length);
	}

	public static String ToString(byte[] data, int index, int len) {
		return new String(data, index, len, StandardCharsets.US_ASCII);
	}

	public static String ToString(Byte[] data, Charset charset) {
		byte[] b = new byte[data.length];
		for (int i = 0; i < b.length; i++)
			b[i] = data[i];
		return new String(b, charset);
	}

	/**
	 * Writes the string's length in the prefix size, then its bytes; null is written as length
	 * 0. Returns the bytes written.
	 */
	public static int ToByteArrayWithLength(byte[] buffer, int index, SuffixLength sl, String val, Charset charset) {
		byte[] b = val == null ? new byte[0] : val.getBytes(charset);
		Ser(b.length, buffer, index, sl.BytesGet());
		System.arraycopy(b, 0, buffer, index + sl.BytesGet(), b.length);
		return sl.BytesGet() + b.length;
	}

	/**
	 * Writes the element count in the prefix size, then each element as a 4-byte unsigned int;
	 * null is written as count 0. Returns the bytes written.
	 */
	public static int ToByteArrayWithLength(byte[] buffer, int index, SuffixLength sl, long[] val) {
		int count = val == null ? 0 : val.length;
		Ser(count, buffer, index, sl.BytesGet());
		int pos = index + sl.BytesGet();
		for (int i = 0; i < count; i++, pos += 4)
			UintSer(val[i], buffer, pos);
		return pos - index;
	}

	/**
	 * Reads a string written by ToByteArrayWithLength; size gets the bytes read.
	 */
	public static String FromByteArrayWithLength(byte[] buffer, int index, SuffixLength sl, Charset charset, RefInt size) {
		int len = (int) DeSer(buffer, index, sl.BytesGet());
		size.V = sl.BytesGet() + len;
		return new String(buffer, index + sl.BytesGet(), len, charset);
	}

	/**
	 * Reads an array written by ToByteArrayWithLength into a new array; size gets the bytes read.
	 */
	public static long[] FromByteArrayWithLength(byte[] buffer, int index, SuffixLength sl, RefInt size, long[] val) {
		int count = (int) DeSer(buffer, index, sl.BytesGet());
		long[] ret = new long[count];
		int pos = index + sl.BytesGet();
		for (int i = 0; i < count; i++, pos += 4)
			ret[i] = UintDeSer(buffer, pos);
		size.V = pos - index;
		return ret;
	}

	// endregion

	// region hex

	public static String ToHexString(byte val) {
		return ByteArray2Hex(new byte[]{val});
	}

	public static String ToHexString(short val) {
		return String.format("%04X", val & 0xFFFF);
	}

	public static String ToHexString(int val) {
		return String.format("%08X", val);
	}

	public static String ToHexString(long val) {
		return String.format("%016X", val);
	}

	public static String ToHexString(byte[] data) {
		return ByteArray2Hex(data);
	}

	public static String ToHexString(byte[] data, int index, int len) {
		return ByteArray2Hex(data, index, len);
	}

	public static String ByteArray2Hex(byte[] data) {
		return ByteArray2Hex(data, 0, data.length);
	}

	public static String ByteArray2Hex(byte[] data, int index, int len) {
		char[] ret = new char[len * 2];
		for (int i = 0; i < len; i++) {
			ret[i * 2] = HEX[(data[index + i] >> 4) & 0x0F];
			ret[i * 2 + 1] = HEX[data[index + i] & 0x0F];
		}
		return new String(ret);
	}

	/**
	 * With reverse set the bytes are printed last first, so a little-endian number reads as
	 * written: {0x34, 0x12} gives "1234".
	 */
	public static String ByteArray2Hex(byte[] data, boolean reverse) {
		if (!reverse)
			return ByteArray2Hex(data);
		byte[] r = new byte[data.length];
		for (int i = 0; i < r.length; i++)
			r[i] = data[data.length - 1 - i];
		return ByteArray2Hex(r);
	}

	/**
	 * Two hex characters starting at index, e.g. "1A" gives 0x1A.
	 */
	public static byte HexChars2Byte(char[] chars, int index) {
		return (byte) ((HexValue(chars[index]) << 4) | HexValue(chars[index + 1]));
	}

	public static byte[] HexString2ByteArray(String hex) {
		byte[] ret = new byte[hex.length() / 2];
		HexString2ByteArray(hex.toCharArray(), ret, 0);
		return ret;
	}

	/**
	 * Fills target from offset with the bytes of the hex characters, two characters per byte.
	 */
	public static void HexString2ByteArray(char[] hex, byte[] target, int offset) {
		for (int i = 0; i + 1 < hex.length; i += 2)
			target[offset + i / 2] = HexChars2Byte(hex, i);
	}

	private static int HexValue(char c) {
		int v = Character.digit(c, 16);
		if (v < 0)
			throw new NumberFormatException("Not a hex character: " + c);
		return v;
	}

	// endregion
}
