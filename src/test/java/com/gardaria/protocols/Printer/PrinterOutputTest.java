package com.gardaria.protocols.Printer;

import static org.junit.Assert.assertArrayEquals;

import com.gardaria.protocols.Printer.ESCPOS.ESCPOSEncoder;

import org.junit.Test;

public class PrinterOutputTest {

    @Test
    public void defaultLineSpacingIsEscTwoNotAPaperCut() {
        assertArrayEquals(new byte[]{27, 50}, ESCPOSEncoder.PrinterSet(ESCPOSEncoder.Command.DEF_LINE_SPACING));
    }
}
