/*
 * Packs a list of DrivingStyleStatistics as a 2-byte header (version 3, then the entry count)
 * followed by one 24-byte record per entry, and rebuilds the list from such a packet. DeSerialize
 * first resizes the list to the count, reusing the entries already there, then has each entry read
 * itself at a shared offset that moves forward.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.RefInt;

import java.util.ArrayList;
import java.util.List;

final class DrivingStyleStatisticsData implements IIPCSerializableObject
{
    public List<DrivingStyleStatistics> Statistics;

    /// First statistics entry, or null if there is none
    public DrivingStyleStatistics EventStatistics()
    {
        if (Statistics==null || Statistics.size()==0) return null;
        return Statistics.get(0); 
    }

    /**
     * Size of the scratch buffer used by the RefArray Serialize. With 2 header bytes and 24 per
     * entry it holds at most 21 entries (2 + 21*24 = 506).
     */
    static final int STATISTICS_MAP_SIZE = 512;

    private byte[] _buff = new byte[STATISTICS_MAP_SIZE];
    
    public DrivingStyleStatisticsData()
    {
        super();
        Statistics = new ArrayList<DrivingStyleStatistics>(10);
    }

    /**
     * Writes straight into the caller's array, which must hold 2 bytes plus 24 per entry.
     */
    public boolean Serialize(byte packet[])
    {
        RefInt offset = new RefInt(0);
        
        packet[offset.V]=(byte) 3;//version
        ++offset.V;
        packet[offset.V]=(byte)(Statistics == null ? 0 : Statistics.size());
        ++offset.V;
        
        for(int i=0; i < Statistics.size(); ++i)
        {
            Statistics.get(i).Serialize(packet, offset);
        }
        return true;
    }
    
    @Override
    public boolean DeSerialize( byte[] packet)
    {
        RefInt offset = new RefInt(0);
        
        byte version=packet[offset.V];
        ++offset.V;
        byte count=packet[offset.V];
        ++offset.V;

        // resize the list to the received count
        while(true)
        {
            // Drops entries from the end or appends new ones, one at a time, until the size equals
            // count; a list of 5 with count 2 loses its last 3.
            if ( Statistics.size() > count )
            {
                Statistics.remove( Statistics.size()-1 );
                continue;
            }
            else
            {
                if ( Statistics.size() < count )
                {
                    Statistics.add(new DrivingStyleStatistics());
                    continue;
                }
            }
            break;
        }

        for (int i=0; i<count ; ++i )
        {
            Statistics.get(i).DeSerialize(packet, offset);
        }
        return true;
    }

    @Override
    public boolean Serialize(RefArray packet)
    {
        RefInt offset = new RefInt(0);

        _buff[offset.V]=(byte) 3;//version
        ++offset.V;
        _buff[offset.V]=(byte)(Statistics == null ? 0 : Statistics.size());
        ++offset.V;
        
        for(int i=0; i < Statistics.size(); ++i)
        {
            Statistics.get(i).Serialize(_buff, offset);
        }

        // For 3 entries offset.V ends at 2 + 3*24 = 74, so packet.V gets a new 74-byte array.
        packet.V = new byte[offset.V]; //copy only the used part of _buff
        System.arraycopy(_buff, 0, packet.V, 0, packet.V.length);
        
        return true;
    }

    @Override
    public int BuffLenGet()
    {
        return 0;
    }
}
