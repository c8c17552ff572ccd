package com.gardaria.android.libcomtax2.aitp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.gardaria.android.libcomtax2.RecordingProtocolManager;
import com.gardaria.android.libcomtax2.aitp.messages.AitpSoftwareVersionResponse;
import com.gardaria.android.libcomtax2.aitp.messages.ControlSignalsStatusResponse;
import com.gardaria.android.libcomtax2.aitp.objects.AitpVersionInfo;
import com.gardaria.android.libcomtax2.aitp.objects.ControlSignalFlagContainer1;
import com.gardaria.android.libcomtax2.aitp.objects.ScannerCommandEnum;
import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.DestinationDevices;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.GregorianCalendar;
import java.util.concurrent.atomic.AtomicReference;

public class AitpManagerTest {

    @Test
    public void controlSignalsRequestCarriesMaskThenValueWords() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        AitpManager aitp = new AitpManager(pm);
        ControlSignalFlagContainer1 mask = new ControlSignalFlagContainer1();
        mask.MaskSet((short) 0x0801);
        ControlSignalFlagContainer1 value = new ControlSignalFlagContainer1();
        value.MaskSet((short) 0x0800);

        aitp.setControlSignalsStatus(mask, value);

        ComTax2Message sent = pm.sent.get(0);
        assertEquals("UB", sent.getMessageName());
        assertEquals(DestinationDevices.AITP, sent.getDestination());
        assertArrayEquals(new byte[]{0x01, 0x08, 0, 0, 0, 0, 0x00, 0x08, 0, 0, 0, 0}, sent.getBody());
    }

    @Test
    public void controlSignalsReplyReachesListenerWithOneWordPerContainer() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        AitpManager aitp = new AitpManager(pm);
        AtomicReference<ControlSignalsStatusResponse> got = new AtomicReference<>();
        aitp.OnControlSignalsStatusResponseReceived.registerListener((sender, msg) -> got.set(msg));

        pm.receive(new ComTax2Message("UB", new byte[]{0x01, 0x00, 0x00, 0x08, 0x04, 0x00},
                DestinationDevices.AITP, DestinationDevices.PC));

        assertNotNull(got.get());
        assertEquals(0x0001, got.get().getFlags1().MaskGet());
        assertEquals(0x0800, got.get().getFlags2().MaskGet());
        assertEquals(0x0004, got.get().getFlags3().MaskGet());
    }

    @Test
    public void thirtyByteVersionReplyIsDecoded() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        AitpManager aitp = new AitpManager(pm);
        AtomicReference<AitpSoftwareVersionResponse> got = new AtomicReference<>();
        aitp.OnAitpSoftwareVersionResponseReceived.registerListener((sender, msg) -> got.set(msg));

        // version 3.7, country, checksum, hardware id, spare, hardware 2.1, made 15.03.(20)21
        byte[] body = ("\u0003\u0007PT   *HW-0123456789ABC\u0000\u0002\u0001\u000F\u0003\u0015")
                .getBytes(StandardCharsets.ISO_8859_1);
        pm.receive(new ComTax2Message("VS", body, DestinationDevices.AITP, DestinationDevices.PC));

        assertNotNull(got.get());
        AitpVersionInfo info = got.get().getVersionInfo();
        assertEquals(3, info.Version);
        assertEquals(7, info.SubVersion);
        assertEquals(2, info.HardwareVersion);
        assertEquals(new GregorianCalendar(2021, 2, 15).getTime(), info.ProductionDate);
    }

    @Test
    public void scannerCommandCarriesTheRequestedCode() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        AitpManager aitp = new AitpManager(pm);

        aitp.sendScannerCommand(ScannerCommandEnum.TriggerOn);
        aitp.askScannerStatus();

        assertArrayEquals(new byte[]{5}, pm.sent.get(0).getBody());
        assertArrayEquals(new byte[0], pm.sent.get(1).getBody());
    }

    @Test
    public void ignitionPowerOffDelayIsWrittenToItsOwnQuestion() {
        RecordingProtocolManager pm = new RecordingProtocolManager();
        AitpManager aitp = new AitpManager(pm);

        aitp.setEESetupIgnitionPowerOff(300);

        // question 0x43, then the delay as a low-byte-first word
        assertArrayEquals(new byte[]{0x43, 0x2C, 0x01}, pm.sent.get(0).getBody());
    }
}
