package com.gardaria.protocols.Printer;

public abstract class PrinterStringUtils {

	public static final int LINE_LENGTH_FONT_SMALL = 48;
	public static final int LINE_LENGTH_FONT_NORMAL = 24;

	/**
	 * Align a string to match specified width, if the string is less than width
	 * 
	 * @return aligned text, this value may be bigger than width if text is bigger than width
	 */
	public static String StringAlignRight(String text, int width){

		// Pads on the left only, and text at or beyond width is returned unchanged. "abc" at width
		// 6 gives "   abc".
		if (text.length() < width){
			StringBuilder bf = new StringBuilder();
			for (int k=0;k<(width-text.length());k++){
				bf.append(' ');
			}
			bf.append(text);
			return bf.toString();
		}

		return text;
	}
	/**
	 * Align a string centered , to match a width size
	 */
	public static String StringAlignCenter(String text, int width){
		if (text.length() < width){
			StringBuilder bf = new StringBuilder();
			// Padding is left only and rounded down. "abc" at width 8 gets 2 spaces, so the result
			// is 5 characters long, not 8.
			for (int k=0;k<(width-text.length()) / 2;k++){
				bf.append(' ');
			}
			bf.append(text);
			return bf.toString();
		}
		return text;
	}

}
