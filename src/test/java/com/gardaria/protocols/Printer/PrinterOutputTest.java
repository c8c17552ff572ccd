/*
 * Checks three byte-level mappings of the printer protocol: the exact two bytes the encoder emits
 * for the default line spacing command, and the lookups that turn a status byte and a font style
 * byte back into their enum constants.
 */
package com.gardaria.protocols.Printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gardaria.protocols.Printer.ESCPOS.ESCPOSEncoder;

import org.junit.Test;

public class PrinterOutputTest {

    @Test
    public void defaultLineSpacingIsEscTwoNotAPaperCut() {
        assertArrayEquals(new byte[]{27, 50}, ESCPOSEncoder.PrinterSet(ESCPOSEncoder.Command.DEF_LINE_SPACING));
    }

    @Test
    public void statusFlagLookupReturnsTheStatusFlag() {
        assertEquals(PrinterStatus.PrinterStatusFlags.LeverDown, PrinterStatus.PrinterStatusFlags.ToEnum((byte) 0x2));
    }

    @Test
    public void fontStyleLookupReturnsTheFontStyle() {
        assertEquals(FontDefaultStyles.Normal, FontDefaultStyles.ToEnum((byte) 0x11));
    }
}
