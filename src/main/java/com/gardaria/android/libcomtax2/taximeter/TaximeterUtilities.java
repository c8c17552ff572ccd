package com.gardaria.android.libcomtax2.taximeter;

import com.gardaria.protocols.Utils.Utilities;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class TaximeterUtilities
{
    /**
     * Gets a calendar object out of BASE 2008 timestamp
     */
    public static Calendar getCalendarFromBase2008Timestamp(long time32) 
    {
    	// The cast keeps only the low 32 bits of time32.
    	return Utilities.DateTimeTax2Calendar((int)time32);
    }
    
    /**
     * Support 3 different types of TC numbers
     */
    public static String getTariffCode(byte code)
    {
        // The three leading zero bytes make value the unsigned byte, 0 to 255.
        int value = ByteBuffer.wrap(new byte[] { 0, 0, 0, code }).getInt(); //converting byte to 4 byte integer
        // Later rules override earlier ones, and values 32-64 and 91-99 yield "". Examples: 10
        // gives "A", 66 gives "B", 105 gives "5".
        String lp = (value < 32)?Integer.toHexString(value).toUpperCase():""; //if value is beneath 32 return hexa decimal representation
        lp = (value >= 100)?Integer.toString(value - 100):lp; //if it is 100 or up subtract 100 and return the string representation of that value
        lp = ((value >= 'A') && (value <= 'Z'))?(new String(new byte[] { code }, StandardCharsets.US_ASCII)):lp; //if it is between A - Z return the ascii letter
        
        return lp;
    }
}
