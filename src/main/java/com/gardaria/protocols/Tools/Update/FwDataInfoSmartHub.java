package com.gardaria.protocols.Tools.Update;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;

    /**
     * Classe informazioni firmware per aggiornamento smarthub
     */
    public class FwDataInfoSmartHub extends FwDataInfo
    {
        public final static String FILE_START = "ST02P";
        //“ST02P”            / Magic string for the file
        //<device name>      / 26 bytes
        //<country code>     / 5 bytes
        //<processor type>   / 4 bytes
        //<dev. family code> / 1 bytes
        //<dev. type code>   / 1 bytes
        //<program length>   / 4 bytes
        //<program 16-bit  crc> / 2 bytes
        //<program>          / program length bytes

        public FwDataInfoSmartHub(byte[] data, String name)
        {
            // 48 bytes is the full header (5+26+5+4+1+1+4+2), and the program starts right after
            // it.
            if (data == null || data.length < 48)
            {
                throw new RuntimeException("Invalid binary data");
            }

            // Only the first 5 bytes are compared, decoded as ASCII.
            if (!new String(data,0,5,StandardCharsets.US_ASCII).equals(FILE_START))
            {
                throw new RuntimeException("Invalid file start, it must start with: " + FILE_START);
            }

            this.Data = data;

            this.Name = name;
        }

        public String DeviceName()
        {
            // Fixed-width fields. Any padding bytes remain in the returned string.
            return new String(Data,5,26,StandardCharsets.US_ASCII);
        }

        public String CountryName()
        {
            return new String(Data,31,5,StandardCharsets.US_ASCII);
        }

        public int ProcessorType()
        {
            // Offset 36 = 5 + 26 + 5. Four bytes.
            return SerializeData.IntDeSer(Data, 36);
        }

        public byte DeviceFamily()
        {
            return Data[40];
        }

        public byte DeviceTypeID()
        {
            return Data[41];
        }

        public int FwLength()
        {
            return SerializeData.IntDeSer(Data, 42);
        }

        public short FwCrc()
        {
            return SerializeData.ShortDeSer(Data, 46);
        }

        public boolean FwCrcCheck() {
            // CRC16 over FwLength() program bytes starting at offset 48, compared with the stored
            // value at offset 46.
            return Utilities.EvaluateCrc16(Data, 48, FwLength()) == FwCrc();
        }
    }
