/*
 * Computes a file's MD5 as a 32-character lowercase hex string by reading it in 8 KB chunks.
 * getFileMD5 creates its own digest for each call and returns null when the path is not a regular
 * file or reading fails. The static digest and hex table are set up once when the class loads, and
 * the hex helpers turn byte ranges into two characters per byte.
 */
package com.evretec.smartposapi.systemupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMD5 {
	protected static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
		'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	protected static MessageDigest messageDigest = null;

	//初始化 messageDigest
	static {
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException nsaex) {
			System.err.println(FileMD5.class.getName()
					+ "初始化失败，MessageDigest不支持MD5Util.");
			nsaex.printStackTrace();
		}
	}

	/**
	 * 当前文件MD5
	 */
	public static String getFileMD5(File file) {

		if(!file.isFile()){
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in=null;
		byte buffer[] = new byte[8192];
		int len;
		String md5 = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			// Signum 1 makes the digest bytes read as a positive number, and %032x pads it with
			// leading zeros, so a digest starting with 0x00 still gives 32 characters.
			BigInteger bigInt = new BigInteger(1, digest.digest());
			md5 = String.format("%032x", bigInt);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				in.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return md5;
	}

	/**
	 * Converts the whole array, two hex characters per byte.
	 */
	private static String bufferToHex(byte bytes[]) {
		return bufferToHex(bytes, 0, bytes.length);
	}

	private static String bufferToHex(byte bytes[], int offset, int length) {
		StringBuffer stringbuffer = new StringBuffer(2 * length);
		int end = offset + length;
		for (int i = offset; i < end; i++) {
			appendHexPair(bytes[i], stringbuffer);
		}
		return stringbuffer.toString();
	}

	private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
		// Masking with 0xf0 before shifting avoids sign extension: byte -89 (0xA7) gives high
		// index 10 and low index 7, that is "a7".
		char highDigit = hexDigits[(bt & 0xf0) >> 4];
		char lowDigit = hexDigits[bt & 0xf];
		stringbuffer.append(highDigit);
		stringbuffer.append(lowDigit);
	}
}
