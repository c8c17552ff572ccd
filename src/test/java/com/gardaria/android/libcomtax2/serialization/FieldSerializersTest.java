/*
 * Checks field serializers directly, without messages: integer widths written low byte first,
 * numbers as zero-padded text, a fixed uint16 array that round-trips, and rejection of a too-long
 * number and of a length prefix running past the data.
 */
package com.gardaria.android.libcomtax2.serialization;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.gardaria.android.libcomtax2.messages.MessageField;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class FieldSerializersTest {

    @Test
    public void integersAreWrittenLowByteFirstWithTheirWidth() {
        // 0x1234 in two bytes is written 0x34, 0x12.
        assertArrayEquals(new byte[]{0x34, 0x12},
                new UInt16FieldSerializer().serialize(new MessageField<>(2, FieldType.CT2UInt16, 0x1234)));
        // Only the low three bytes of 0x01ABCDEF are written; the 0x01 above 24 bits is dropped.
        assertArrayEquals(new byte[]{(byte) 0xEF, (byte) 0xCD, (byte) 0xAB},
                new UInt24FieldSerializer().serialize(new MessageField<>(3, FieldType.CT2UInt24, 0x01ABCDEF)));

        MessageField<Long> u32 = new MessageField<>(4, FieldType.CT2UInt32, 0L);
        // Reading starts at offset 1, past the leading zero; four 0xFF bytes give 4294967295 in
        // the Long, not -1.
        new UInt32FieldSerializer().deserialize(new byte[]{0, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, 1, u32);
        assertEquals(4294967295L, (long) u32.value);
    }

    @Test
    public void textNumbersAreZeroPaddedToTheFieldLength() {
        // 42 in a five-character field becomes 00042.
        assertArrayEquals("00042".getBytes(StandardCharsets.US_ASCII),
                new UintStringFieldSerializer().serialize(new MessageField<>(5, FieldType.CT2UintString, 42L)));
        // 0xC6 is written as two upper-case hex characters.
        assertArrayEquals("C6".getBytes(StandardCharsets.US_ASCII),
                new HexByteFieldSerializer().serialize(new MessageField<>(2, FieldType.CT2HexByte, 0xC6)));
    }

    @Test
    public void fixedUint16ArrayIsWrittenBackAsItWasRead() {
        byte[] data = {0x34, 0x12, (byte) 0xFF, 0x00};
        MessageField<int[]> field = new MessageField<>(4, 4, 32, FieldType.CT2Uint16Array, new int[0]);
        Uint16ArrayFieldSerializer serializer = new Uint16ArrayFieldSerializer();
        serializer.deserialize(data, 0, field);
        assertArrayEquals(new int[]{0x1234, 0xFF}, field.value);
        // 0x34, 0x12 reads as 0x1234 and 0xFF, 0x00 as 0xFF, and serializing gives back the same
        // four bytes.
        assertArrayEquals(data, serializer.serialize(field));
    }

    @Test(expected = SerializationException.class)
    public void numberTooLongForItsDigitsIsRejected() {
        // 123456 has six digits for a five-character field, so it fails instead of being cut
        // short.
        new UintStringFieldSerializer().serialize(new MessageField<>(5, FieldType.CT2UintString, 123456L));
    }

    @Test(expected = SerializationException.class)
    public void lengthPrefixBeyondTheFrameIsRejected() {
        // declares 5 bytes, only 3 follow
        new ByteArrayWithLengthFieldSerializer().deserialize(new byte[]{0x05, 0x00, 1, 2, 3}, 0,
                new MessageField<>(0, FieldType.CT2ByteArrayWithLenght, new byte[0]));
    }
}
