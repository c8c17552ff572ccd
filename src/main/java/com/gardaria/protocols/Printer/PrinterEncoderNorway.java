/*
 * Norwegian encoder that, unlike the others, rewrites several ASCII slots and sends every
 * character through its own lookup. Its table puts letters and the euro sign in slots 92, 94, 95
 * and 123 to 126, and its map is built from index 0 so those slots count. EncodeChar pins '_' and
 * four letters to fixed bytes before the map is consulted.
 */
package com.gardaria.protocols.Printer;

import java.util.HashMap;

class PrinterEncoderNorway extends PrinterEncoder {

    public PrinterEncoderNorway()
    {
        super();
    }

    @Override
    protected Byte EncodeChar(char c)
    {
        // '_' lost slot 95 to 'ä', so it is sent as 0x92, whose slot 146 decodes as '_'; any
        // character with no map entry gets the same byte.
        Byte underscore = (byte)(char)0x92;
        if (c == '_')
        {
            return underscore;
        }
        // These four letters also sit in low slots where the map finds them first, such as 'ä' at
        // 95; the explicit returns send the high slots 137, 138, 133 and 132 instead.
        byte u = (byte)(char)0x89;
        if (c == 'ä')
        {
            return u;
        }
        byte a = (byte)(char)0x8A;
        if (c == 'å')
        {
            return a;
        }
        byte A = (byte)(char)0x85;
        if (c == 'Å')
        {
            return A;
        }
        byte U = (byte)(char)0x84;
        if (c == 'Ä')
        {
            return U;
        }

        if (encoder.containsKey(c))
        {
            return encoder.get(c);
        }
        return  underscore;
    }


    @Override
    protected char[] GetDecoderArray()
    {
        char[] retDecoder = new char[256];
        for (int i = 0; i < 128; i++)
        {
            retDecoder[i] = (char)i;
        }

        for (int i = 128; i < 256; i++)
        {
            retDecoder[i] = '_';
        }
        retDecoder[92] = 'ö';
        retDecoder[94] = 'Ö';
        retDecoder[95] = 'ä';
        retDecoder[123] = 'Ä';
        retDecoder[124] = '€';
        retDecoder[125] = 'å';
        retDecoder[126] = 'Å';

        retDecoder[132] = 'Ä';
        retDecoder[133] = 'Å';
        retDecoder[134] = 'Æ';
        retDecoder[135] = 'È';
        retDecoder[136] = 'É';

        retDecoder[137] = 'ä';
        retDecoder[138] = 'å';
        retDecoder[139] = 'æ';
        retDecoder[140] = 'è';
        retDecoder[141] = 'é';

        retDecoder[142] = 'Ø';
        retDecoder[143] = 'ø';
        retDecoder[144] = 'Ü';
        retDecoder[145] = 'ü';

        retDecoder[146] = '_';
        return retDecoder;
    }

    @Override
    protected HashMap<Character, Byte> GetEncoderDictionary()
    {
        HashMap<Character, Byte> retDictionary = new HashMap<Character, Byte>(129);
        // Starting at 0 lets replaced ASCII slots map, e.g. 'ö' to 92; displaced characters such
        // as '\' and '~' then have no entry and fall back to 0x92.
        for (int i = 0; i < decoder.length; i++)
        {
            if (!retDictionary.containsKey(decoder[i]))
            {
                retDictionary.put(decoder[i], (byte)i);
            }
        }
        return retDictionary;
    }

}
