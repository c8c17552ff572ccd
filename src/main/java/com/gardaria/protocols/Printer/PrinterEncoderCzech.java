/*
 * Supplies the byte-to-character table for the Czech encoder, from which the base class builds the
 * encoding map. Codes 0 to 126 map to themselves, slot 127 and a run of higher slots carry
 * accented letters and symbols, and every other high slot decodes as '_'. Slots 132 to 163 match
 * the standard table except slot 138, and 'É' sits at 176 here instead.
 */
package com.gardaria.protocols.Printer;

class PrinterEncoderCzech extends PrinterEncoder {

    public PrinterEncoderCzech()
    {
        super();
    }

    @Override
    protected char[] GetDecoderArray() {
        char[] retDecoder = new char[256];

        for (int i = 0; i < 128; i++)
        {
            retDecoder[i] = (char) i;
        }

        // Unassigned high slots (128 to 131, 195, 196, 201 and 203 upward) keep '_', so bytes
        // there decode as '_'.
        for (int i = 128; i < 256; i++) {
            retDecoder[i] = '_';
        }
        retDecoder[127] = '°';
        retDecoder[132] = 'À';
        retDecoder[133] = 'Â';
        retDecoder[134] = 'Ä';
        retDecoder[135] = 'Æ';
        retDecoder[136] = 'Ç';
        retDecoder[137] = 'È';
        retDecoder[138] = (char)0x90;
        retDecoder[139] = 'Ê';
        retDecoder[140] = 'Ë';
        retDecoder[141] = 'Î';
        retDecoder[142] = 'Ï';
        retDecoder[143] = 'Ô';
        retDecoder[144] = 'Ù';
        retDecoder[145] = 'Û';
        retDecoder[146] = 'Ü';
        retDecoder[147] = 'à';
        retDecoder[148] = 'â';
        retDecoder[149] = 'ä';
        retDecoder[150] = 'æ';
        retDecoder[151] = 'ç';
        retDecoder[152] = 'è';
        retDecoder[153] = 'é';
        retDecoder[154] = 'ê';
        retDecoder[155] = 'ë';
        retDecoder[156] = 'î';
        retDecoder[157] = 'ï';
        retDecoder[158] = 'ô';
        retDecoder[159] = 'ù';
        retDecoder[160] = 'û';
        retDecoder[161] = 'ü';
        retDecoder[162] = 'ö';
        retDecoder[163] = '€';

        retDecoder[164] = 'Á';
        retDecoder[165] = 'Č';
        retDecoder[166] = 'Ď';
        retDecoder[167] = 'Í';
        retDecoder[168] = 'Å';
        retDecoder[169] = 'Ň';
        retDecoder[170] = 'Ó';
        retDecoder[171] = 'Š';
        retDecoder[172] = 'Ť';
        retDecoder[173] = 'Ú';
        retDecoder[174] = 'Ý';
        retDecoder[175] = 'Ž';

        retDecoder[176] = 'É';
        retDecoder[177] = 'Ř';
        retDecoder[178] = 'Ì';
        retDecoder[179] = 'ř';
        retDecoder[180] = 'ì';
        retDecoder[181] = 'č';
        retDecoder[182] = 'ů';
        retDecoder[183] = 'ň';
        retDecoder[184] = 'ť';
        retDecoder[185] = 'ď';
        retDecoder[186] = 'š';
        retDecoder[187] = 'ž';

        retDecoder[188] = 'ý';
        retDecoder[189] = 'á';
        retDecoder[190] = 'í';
        retDecoder[191] = 'ú';
        retDecoder[192] = 'Ů';
        retDecoder[193] = 'Ĺ';
        retDecoder[194] = 'Ŕ';

        retDecoder[197] = 'ó';

        retDecoder[198] = 'ŕ';
        // 'Ì' and 'Í' also appear at 178 and 167; the encoder map keeps the first index found, so
        // these characters encode to 178 and 167, and bytes 199 and 200 only matter when decoding.
        retDecoder[199] = 'Ì';
        retDecoder[200] = 'Í';

        retDecoder[202] = '\u07de';

        return retDecoder;
    }
}
