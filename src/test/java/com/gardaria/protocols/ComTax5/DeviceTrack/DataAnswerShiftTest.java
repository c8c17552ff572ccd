/*
 * Checks that DataAnswerShift.ShiftData serializes and deserializes symmetrically. Serialize
 * returns the number of bytes written and DeSerialize the number consumed. SerializedLength must
 * match both, since the buffer is sized from it.
 */
package com.gardaria.protocols.ComTax5.DeviceTrack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;

public class DataAnswerShiftTest {

    @Test
    public void shiftIsReadBackAsWritten() {
        DataAnswerShift answer = new DataAnswerShift(1);
        DataAnswerShift.ShiftData in = answer.new ShiftData();
        // 4000000000 is above Integer.MAX_VALUE, so it reads back intact only if it is never
        // narrowed to a signed int.
        in.ShiftConsecutiveNumber = 4000000000L;
        in.VehicleID = "AB-12";
        in.DriverID = 17;
        in.ShiftStartDate = new Date(1700000000000L);
        // The end date is one hour after the start date, 3,600,000 ms later.
        in.ShiftEndDate = new Date(1700003600000L);
        in.Details.AmountForTariff = new long[]{1, 2, 3};
        in.Details.TotalAmount = 12345;

        byte[] buffer = new byte[in.SerializedLength()];
        int written = in.Serialize(buffer, 0);

        DataAnswerShift.ShiftData out = answer.new ShiftData();
        assertEquals(written, out.DeSerialize(buffer, 0));
        assertEquals(4000000000L, out.ShiftConsecutiveNumber);
        assertEquals("AB-12", out.VehicleID);
        assertEquals(in.ShiftEndDate, out.ShiftEndDate);
        assertArrayEquals(new long[]{1, 2, 3}, out.Details.AmountForTariff);
        assertEquals(12345, out.Details.TotalAmount);
    }

    @Test
    public void serializedLengthIsTheNumberOfBytesWritten() {
        // ShiftData is an inner class, so creating one needs a DataAnswerShift instance; here only
        // VehicleID and the two dates are set.
        DataAnswerShift.ShiftData in = new DataAnswerShift(1).new ShiftData();
        in.VehicleID = "AB12";
        in.ShiftStartDate = new Date(1700000000000L);
        in.ShiftEndDate = new Date(1700003600000L);

        byte[] buffer = new byte[in.SerializedLength()];
        assertEquals(in.SerializedLength(), in.Serialize(buffer, 0));
    }
}
