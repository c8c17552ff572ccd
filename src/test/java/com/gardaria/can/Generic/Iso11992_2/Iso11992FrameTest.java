/*
 * Tests for ISO 11992-2 frames. ebs22 builds a raw EBS22 frame whose only varying bytes are the
 * two axle load sum bytes. The tests check the message code, the decoded value, the not-available
 * and error states, and the source address.
 */
package com.gardaria.can.Generic.Iso11992_2;

import static org.junit.Assert.assertEquals;

import com.gardaria.can.Generic.Iso11992_2.DataTypes.Iso11992ValueInt;
import com.gardaria.can.Generic.Iso11992_2.DataTypes.ValidSignalEnum;
import com.gardaria.protocols.Utils.MeasureUnitEnum;

import org.junit.Test;

public class Iso11992FrameTest {

    /** Extended frame, 8 data bytes, id 18FEC420 stored least significant byte first. */
    private static MsgEBS22 ebs22(int axleLoadLow, int axleLoadHigh) {
        byte[] frame = {(byte) 0x88, 0x20, (byte) 0xC4, (byte) 0xFE, 0x18,
                0, 0, 0, 0, (byte) axleLoadLow, (byte) axleLoadHigh, 0, 0};
        return new MsgEBS22(frame, 0);
    }

    @Test
    public void ebs22FrameIsDecoded() {
        MsgEBS22 msg = ebs22(0x10, 0x27);

        assertEquals(MsgCodesEnum.EBS22_FEC4, msg.MsgCode());
        assertEquals(ValidSignalEnum.Valid, msg.AxleLoadSum().Validity());
        // The bytes 10 27 give 0x2710 = 10000, reported as 20000, so each raw step counts as 2.
        assertEquals(20000, msg.AxleLoadSum().Value());
    }

    @Test
    public void notAvailableAndErrorSignals() {
        assertEquals(ValidSignalEnum.NotAvailable, ebs22(0xFF, 0xFF).AxleLoadSum().Validity());
        // An all-0xFF value reads as not available, and a high byte of 0xFE reads as an error.
        assertEquals(ValidSignalEnum.Error, ebs22(0x00, 0xFE).AxleLoadSum().Validity());
    }

    @Test
    public void fourByteAllOnesIsNotAvailable() {
        // As MsgVHDR reads the high resolution distance.
        Iso11992ValueInt dist = new Iso11992ValueInt(new byte[]{-1, -1, -1, -1}, 0, 4, 0, 0x7fffffff, 5, 0, MeasureUnitEnum.Meter);

        assertEquals(ValidSignalEnum.NotAvailable, dist.Validity());
    }

    @Test
    public void addressIsTheSourceByte() {
        // The low byte of the id is 0x20, and the test expects it to read as the tractor.
        assertEquals(VehicleAddressEnum.Tractor, ebs22(0, 0).Address());
    }
}
