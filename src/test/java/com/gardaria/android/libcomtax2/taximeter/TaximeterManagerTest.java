package com.gardaria.android.libcomtax2.taximeter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gardaria.android.libcomtax2.RecordingProtocolManager;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;
import com.gardaria.android.libcomtax2.taximeter.messages.TaximeterExtendedStatusResponseBase;
import com.gardaria.android.libcomtax2.taximeter.messages.TripDetailsResponse;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatus;
import com.gardaria.android.libcomtax2.taximeter.objects.TaximeterExtendedStatuses;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

public class TaximeterManagerTest {

    @Test
    public void setClockSendsClockSetRequestToTaximeter() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        TaximeterManager tm = new TaximeterManager(pm);

        tm.setClock(new GregorianCalendar(2024, 2, 5, 14, 7, 9), true);

        ComTax2Message sent = pm.sent.get(0);
        assertEquals("CI", sent.getMessageName());
        assertEquals(DestinationDevices.TAX, sent.getDestination());
        // minute, hour, month, day, year low and high byte, DST flag, seconds
        assertArrayEquals(new byte[]{7, 14, 3, 5, (byte) 0xE8, 0x07, 1, 9}, sent.getBody());
    }

    @Test
    public void extendedStatusReplyReachesRegisteredListener() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        TaximeterManager tm = new TaximeterManager(pm);
        AtomicReference<TaximeterExtendedStatusResponseBase> got = new AtomicReference<>();
        tm.OnTaximeterExtendedStatusResponseReceived.registerListener((sender, status) -> got.set(status));

        byte[] body = ("\u0032\u0000\u0000\u0003" + "00001250" + "00000200" + "00000050")
                .getBytes(StandardCharsets.ISO_8859_1);
        pm.receive(new ComTax2Message("SB", body, DestinationDevices.TAX, DestinationDevices.PC));

        assertNotNull(got.get());
        TaximeterExtendedStatus status = got.get().getExtendedTaximeterStatus();
        assertEquals(TaximeterExtendedStatuses.Hired, status.Status);
        assertEquals(3, status.TariffNumber);
        assertEquals(1250L, status.FareAmount);
        assertEquals(200L, status.ExtrasAmount);
        assertEquals(50L, status.TipAmount);
    }

    @Test
    public void newStatusReplyReadsEachTariffInThreeBytes() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        TaximeterManager tm = new TaximeterManager(pm);
        AtomicReference<TaximeterExtendedStatusResponseBase> got = new AtomicReference<>();
        tm.OnTaximeterExtendedStatusResponseReceived.registerListener((sender, status) -> got.set(status));

        // first byte set, zeroed amounts, clock 2024-01-01 00:00, two tariffs of 100 and 200,
        // then the extended block with a VAT amount of 7
        byte[] body = new byte[77];
        body[0] = 1;
        body[47] = 1;
        body[48] = 1;
        body[49] = (byte) 0xE8;
        body[50] = 0x07;
        body[57] = 2;
        body[58] = 100;
        body[61] = (byte) 200;
        body[64] = 7;
        pm.receive(new ComTax2Message("SN", body, DestinationDevices.TAX, DestinationDevices.PC));

        TaximeterExtendedStatus status = got.get().getExtendedTaximeterStatus();
        assertArrayEquals(new int[]{100, 200}, status.Mes.Values);
        assertEquals(7L, status.VATAmount);
    }

    @Test
    public void singaporeTripDetailsSplitTheMesFieldIntoFiveCharacterEntries() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        TaximeterManager tm = new TaximeterManager(pm);
        AtomicReference<TripDetailsResponse> got = new AtomicReference<>();
        tm.OnTripDetailsResponseReceived.registerListener((sender, trip) -> got.set(trip));

        // 403 bytes (Singapore without time): 111 common, 4 x 8 admin digits, then 260 MES bytes
        StringBuilder body = new StringBuilder("0000000000" + "01012024");
        while (body.length() < 143) body.append('0');
        body.append("00012").append("00034");
        while (body.length() < 403) body.append('0');
        pm.receive(new ComTax2Message("ST", body.toString().getBytes(StandardCharsets.US_ASCII),
                DestinationDevices.TAX, DestinationDevices.PC));

        String[] mes = got.get().getTripDetails().MESAmounts;
        assertEquals("00012", mes[0]);
        assertEquals("00034", mes[1]);
    }

    @Test
    public void firmwareChunkStartsWithOffsetAndLengthInFourBytesEach() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        TaximeterManager tm = new TaximeterManager(pm);

        tm.fwProgLoadFirmware(0x0102, 2, new byte[]{0x55, 0x66});

        assertArrayEquals(new byte[]{0x02, 0x01, 0, 0, 0x02, 0, 0, 0, 0x55, 0x66}, pm.sent.get(0).getBody());
    }
}
