/*
 * Computes a file's MD5 as a 32-character lowercase hex string, reading it in 10 MB chunks and
 * logging each chunk length. It returns an empty string for a null file or on any digest or read
 * error.
 */
package com.evretec.smartposapi.systemupdate.util;

import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RandomAccessFileMd5 {

	/**
	 * (当前文件)MD5值
	 */
	public static String getFileMd5(File f) {
		RandomAccessFile fis = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A null file returns "" before anything is opened, and the finally block still runs.
			if (f == null)
				return "";
			fis = new RandomAccessFile(f, "r");
			byte[] buffer = new byte[10 * 1024 * 1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
				Log.d("---->", "" + len);
			}
			BigInteger bigInt = new BigInteger(1, digest.digest());

			String md5 = bigInt.toString(16);
			// BigInteger.toString(16) drops leading zeros, so zeros are prepended until the string
			// is 32 characters long.
			while (md5.length() < 32)//0补全
				md5 = "0" + md5;
			return md5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

}
