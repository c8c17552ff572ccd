/*
 * Alternative standard table with a different layout: slot 127 holds the euro sign, and letters,
 * punctuation and symbols are spread over slots 132 to 241. It has no explicit constructor, so the
 * implicit one calls the base constructor, which builds the table and its encoding map. Unlike the
 * other variants it is public, so it can be created directly as well as through the cached
 * accessor.
 */
package com.gardaria.protocols.Printer;

public class PrinterEncoderStandardNew extends PrinterEncoder {

    @Override
    protected char[] GetDecoderArray()
    {
        char[] retDecoder = new char[256];
        for (int i = 0; i < 128; i++)
        {
            retDecoder[i] = (char)i;
        }
        // Gaps such as 128 to 131, 156, 184 to 197, 200 to 208 and 242 to 255 are never reassigned
        // and decode as '_'.
        for (int i = 128; i < 256; i++)
        {
            retDecoder[i] = '_';
        }

        // No character is listed twice, so each encodes back to the slot it came from, e.g. 'é' to
        // 240 and '€' to 127.
        retDecoder[127] = '€';

        retDecoder[132] = 'ä';
        retDecoder[133] = 'à';
        retDecoder[134] = 'å';
        retDecoder[135] = 'ç';
        retDecoder[136] = 'ê';
        retDecoder[137] = 'ë';
        retDecoder[138] = 'è';
        retDecoder[139] = 'ï';
        retDecoder[140] = 'î';
        retDecoder[141] = 'ì';
        retDecoder[142] = 'Ä';
        retDecoder[143] = 'Å';
        retDecoder[144] = 'É';
        retDecoder[145] = 'æ';
        retDecoder[146] = 'Æ';
        retDecoder[147] = 'ô';
        retDecoder[148] = 'ö';
        retDecoder[149] = 'ò';
        retDecoder[150] = 'û';
        retDecoder[151] = 'ù';
        retDecoder[152] = 'ÿ';
        retDecoder[153] = 'Ö';
        retDecoder[154] = 'Ü';
        retDecoder[155] = 'ø';
        retDecoder[157] = 'Ø';

        retDecoder[160] = 'á';
        retDecoder[161] = 'í';
        retDecoder[162] = 'ó';
        retDecoder[163] = 'ú';
        retDecoder[164] = 'ñ';
        retDecoder[165] = 'Ñ';

        retDecoder[168] = '¿';

        retDecoder[173] = '¡';
        retDecoder[174] = '«';
        retDecoder[175] = '»';
        retDecoder[181] = 'Á';
        retDecoder[182] = 'Â';
        retDecoder[183] = 'À';

        retDecoder[198] = 'ã';
        retDecoder[199] = 'Ã';

        retDecoder[209] = '\u0110';

        retDecoder[210] = 'Ê';
        retDecoder[211] = 'Ë';
        retDecoder[212] = 'È';

        retDecoder[214] = 'Í';
        retDecoder[215] = 'Î';
        retDecoder[216] = 'Ï';

        retDecoder[222] = 'Ì';

        retDecoder[224] = 'Ó';
        retDecoder[225] = 'ß';
        retDecoder[226] = 'Ô';
        retDecoder[227] = 'Ò';
        retDecoder[228] = 'õ';
        retDecoder[229] = 'Õ';
        retDecoder[230] = 'µ';

        retDecoder[231] = 'þ';
        retDecoder[232] = 'Þ';
        retDecoder[233] = 'Ú';
        retDecoder[234] = 'Û';
        retDecoder[235] = 'Ù';
        retDecoder[236] = 'ý';
        retDecoder[237] = 'Ý';

        retDecoder[238] = 'Ç';
        retDecoder[239] = 'ü';
        retDecoder[240] = 'é';
        retDecoder[241] = 'â';
        return retDecoder;
    }
}
