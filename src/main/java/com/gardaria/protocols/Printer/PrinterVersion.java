/*
 * Keeps a printer version as two bytes, the main version and the sub version, and formats them as
 * "main.sub".
 */
package com.gardaria.protocols.Printer;

public class PrinterVersion
{
    //First Byte : Printer Version
    //Second Byte: Printer Sub Version
    private byte[] rawData = new byte[2];

    PrinterVersion(byte[] rawData)
    {
        // The first two elements are copied into this object's own array, so the argument must
        // hold at least two bytes.
        this.rawData[0] = rawData[0];
        this.rawData[1] = rawData[1];
    }

    public byte VersionGet()
    {
        return this.rawData[0];
    }

    public byte SubVersionGet()
    {
        return this.rawData[1];
    }

    @Override
    public String toString()
    {
        // Bytes are signed, so 2 and 5 print as "2.5" while 0xFF prints as "-1".
        return VersionGet() + "." + SubVersionGet();
    }

}
