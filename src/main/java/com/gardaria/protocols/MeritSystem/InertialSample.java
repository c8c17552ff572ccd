/*
 * Holds one inertial reading (a tick time, three-axis linear acceleration and a Z gyro value) and
 * reads or writes it as a 40-byte record at the start of the given array.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

public class InertialSample
{
    int Ticks; ///< in miliseconds
    AccelerometerSample AccLin; ///< Linear acceleration
    double GyroZ; ///< Gyro Z
    
    /**
     * AccLin is created once and DeSerialize writes into that same object, so a reference taken
     * from AccLinGet sees later reads.
     */
    public InertialSample(){AccLin=new AccelerometerSample(0,0,0);}

    /// Time elapsed since the sample was retrieved
    public long TimeSinceLastSampleGet(){return Utilities.GetTickCount() - Ticks;}
    public int TicksGet(){return Ticks;}
    public AccelerometerSample AccLinGet(){return AccLin;}
    public double GyroZGet(){return GyroZ;}


    /**
     * Layout: version int at 0, ticks int at 4, X at 8, Y at 16, Z at 24, gyro at 32, 40 bytes in
     * total, always starting from offset 0.
     */
    void Serialize(byte[] Packet)
    {
        int offset=0;
            
        SerializeData.IntSer(this.VersionGet(), Packet, offset);
        offset+=4;
        SerializeData.IntSer(Ticks, Packet, offset);
        offset+=4;
        SerializeData.DoubleSer(AccLin.X, Packet, offset);
        offset+=8;
        SerializeData.DoubleSer(AccLin.Y, Packet, offset);
        offset+=8;
        SerializeData.DoubleSer(AccLin.Z, Packet, offset);
        offset+=8;
        SerializeData.DoubleSer(GyroZ, Packet, offset);
        offset+=8;
    }
    
    void DeSerialize(byte[] Packet)
    {
        int offset=0;

        // The version int is part of the layout, and every version is read the same way.
        int version=SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        Ticks= SerializeData.IntDeSer(Packet, offset);
        offset+=4;
        AccLin.X=SerializeData.DoubleDeSer(Packet, offset);
        offset+=8;
        AccLin.Y=SerializeData.DoubleDeSer(Packet, offset);
        offset+=8;
        AccLin.Z=SerializeData.DoubleDeSer(Packet, offset);
        offset+=8;
        GyroZ=SerializeData.DoubleDeSer(Packet, offset);
        offset+=8;
    }
    
    int VersionGet()
    {
        return 0;
    }
}
