/*
 * Adapts one InertialSample to the IPC object interface; each method hands off to the sample's
 * 40-byte read or write.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;

class InertialSampleData implements IIPCSerializableObject
{
    InertialSample Samp;
    public InertialSample SampGet(){return Samp;}
    
    public static final int SAMPLE_MAP_SIZE = 64;

    public InertialSampleData()
    {
        super();
        Samp = new InertialSample();
    }   
        
    public boolean Serialize(byte packet[])
    {
        Samp.Serialize(packet);
        return true;
    }
    
    @Override
    public boolean DeSerialize( byte[] packet)
    {
        Samp.DeSerialize(packet);
        return true;
    }

    @Override
    public boolean Serialize( RefArray packet)
    {
        // Writes into packet.V as given, so the caller must supply an array of at least BuffLenGet
        // bytes, which is 40.
        Samp.Serialize(packet.V);
        return true;
    }

    @Override
    public int BuffLenGet()
    {
        // Matches InertialSample's record of two ints and four doubles: 8 + 32 bytes.
        return 40;
    }
}
