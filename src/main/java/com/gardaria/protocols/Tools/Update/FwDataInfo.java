package com.gardaria.protocols.Tools.Update;

/**
 * A firmware or setup file to send to a device: its name and its bytes.
 */
public class FwDataInfo
{
    public byte[] Data;

    public String Name;
}
