/*
 * Builds an extended reader status from the parsed message fields and the raw reply bytes. Fields
 * 0 to 2 fill this subclass's booleans, fields 3 to 8 fill fields inherited from TIMReaderStatus,
 * and fields 9 and 10 fill the two sequence counters. It also copies a fixed slice of the raw
 * bytes into RawData and stores a CRC32 of that slice.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;
import com.gardaria.android.libutility.conversions.StringUtility;

import java.util.zip.CRC32;

public class TIMReaderExtendedStatus extends TIMReaderStatus {
    public boolean GemPlusReaderConnected, CardATRReceived, ApplicationInitialized;
    public long TransactionsSequence, ReportsSequence;

    /**
     * Needs at least eleven fields and at least 47 raw bytes (the 3 skipped plus the 44 copied).
     * Otherwise the field reads or System.arraycopy throw an index exception.
     */
    public static TIMReaderExtendedStatus fromTIMReaderExtendedStatusResponse(MessageField[] fields, byte[] rawBinaryData) {
        TIMReaderExtendedStatus v = new TIMReaderExtendedStatus();
        v.GemPlusReaderConnected = (boolean)fields[0].value;
        v.CardATRReceived = (boolean)fields[1].value;
        v.ApplicationInitialized = (boolean)fields[2].value;
        v.LifeCycle = (byte)fields[3].value;
        v.Version = StringUtility.trimEnd((String)fields[4].value, '\0');
        v.TaxPayerID = StringUtility.trimEnd((String)fields[5].value, '\0');
        v.TaxPayerIDNumber = (long)fields[6].value;
        v.CurrencyCode = (int)fields[7].value;
        v.ExpirationDate = StringUtility.trimEnd((String)fields[8].value, '\0');
        v.TransactionsSequence = (long)fields[9].value;
        v.ReportsSequence = (long)fields[10].value;

        // Per il calcolo del CRC32 usiamo (LifeCycle | Version | TaxPayerID | ...), saltando i primi 3 byte
        // (GemPlusReaderConnected | CardATRReceived | ApplicationInitialized).
        v.RawData = new byte[44];
        // Copies raw bytes 3 through 46 inclusive.
        System.arraycopy(rawBinaryData, 3, v.RawData, 0, 44);
        CRC32 c = new CRC32();
        c.update(v.RawData, 0, v.RawData.length);
        // CRC32.getValue keeps the checksum in the low 32 bits of the long, so the stored value is
        // never negative.
        v.CRC32 = c.getValue();
        return v;
    }
}
