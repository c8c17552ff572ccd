/*
 * Adapts OverSpeedSetup to IIPCSerializableObject. Serialize fills a reused 256-byte scratch
 * buffer, then copies exactly the bytes written into buff.V. DeSerialize reads from offset 0 of
 * the given array. Both always return true.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.RefInt;

class OverSpeedSetupDataMF implements IIPCSerializableObject {
    OverSpeedSetup Setup;

    byte[] _buff = new byte[256];

    public OverSpeedSetupDataMF() {
        Setup = new OverSpeedSetup();
    }

    @Override
    public boolean DeSerialize(byte[] buff) {
        RefInt offset = new RefInt(0);
        Setup.DeSerialize(buff, offset);
        return true;
    }

    @Override
    public boolean Serialize(RefArray buff) {
        RefInt offset = new RefInt(0);
        Setup.Serialize(_buff, offset);
        // The output array is sized from the final offset, e.g. 10 bytes for a three-entry scale.
        buff.V = new byte[offset.V];
        System.arraycopy(_buff, 0, buff.V, 0, offset.V);
        return true;
    }

    @Override
    public int BuffLenGet() {
        return 0;
    }
}
