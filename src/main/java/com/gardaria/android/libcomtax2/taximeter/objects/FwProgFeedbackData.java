/*
 * Carries the taximeter's reply to a firmware programming request as one enum value decoded from a
 * status byte.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class FwProgFeedbackData {

	public FwProgFeedbackEnum ProgStatus;

	public static enum FwProgFeedbackEnum 
	{
        Unknown((byte)0),
        Started((byte)1),
        ErrorInvalidSize((byte)2),
        ErrorInvalidType((byte)3),
        ErrorInvalidCrc((byte)4);
        
        private byte _value; 
        
        private FwProgFeedbackEnum(byte value)
        {
        	_value = value;
        }
        
        /**
         * Returns int, unlike the byte accessors of the sibling enums. The comparison at 283
         * widens the byte argument, so codes 0–4 still match.
         */
        public int Value()
        {
        	return _value;
        }
        
        public static FwProgFeedbackEnum Value(byte value)
        {
            for (FwProgFeedbackEnum statusFeedback : FwProgFeedbackEnum.values())
            {
                if (statusFeedback.Value() == value)
                {
                    return statusFeedback;
                }
            }
            // Unknown also owns code 0, so a real 0 and an unrecognised byte give the same result.
            return Unknown;
        }
	}
}
