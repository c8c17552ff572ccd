/*
 * Standard table for the printer encoder: codes 0 to 126 map to themselves, slot 127 holds '°',
 * slots 132 to 163 hold accented Latin letters and the euro sign, and every other high slot
 * decodes as '_'. Each listed character appears once, so encoding through the base map returns the
 * slot it came from.
 */
package com.gardaria.protocols.Printer;

class PrinterEncoderStandard extends PrinterEncoder {
    public PrinterEncoderStandard()
    {
        super();
    }

    @Override
    protected char[] GetDecoderArray()
    {
        char[] retDecoder = new char[256];
        for (int i = 0; i < 128; i++)
        {
            retDecoder[i] = (char)i;
        }
        // Slots 128 to 131 and 164 to 255 stay '_'.
        for (int i = 128; i < 256; i++)
        {
            retDecoder[i] = '_';
        }

        retDecoder[127] = '°';
        retDecoder[132] = 'À';
        retDecoder[133] = 'Â';
        retDecoder[134] = 'Ä';
        retDecoder[135] = 'Æ';
        retDecoder[136] = 'Ç';
        retDecoder[137] = 'È';
        retDecoder[138] = 'É';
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
        return retDecoder;
    }
}
