/*
 * Holds the over-speed thresholds and a warning scale, and moves them in and out of a byte buffer
 * through a shared RefInt offset. Serialize writes three shorts, then a count byte, then one byte
 * per scale entry, and DeSerialize reads the same layout back. Example: a three-entry scale takes
 * 2+2+2+1+3 = 10 bytes and advances the offset by 10.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefInt;

/// <summary>
/// Over-speed setup parameters
/// </summary>
public class OverSpeedSetup {
    public short OverSpeedThresholdTime;
    public short OverSpeedThresholdLow;
    public short OverSpeedThresholdHigh;
    public int[] WarningScaleOverSpeed;

    void Serialize(byte[] buffer, RefInt offset) {
        SerializeData.ShortSer(OverSpeedThresholdTime, buffer, offset.V);
        offset.V += 2;
        SerializeData.ShortSer(OverSpeedThresholdLow, buffer, offset.V);
        offset.V += 2;
        SerializeData.ShortSer(OverSpeedThresholdHigh, buffer, offset.V);
        offset.V += 2;
        // Each entry is cast to byte, so only its low 8 bits are written.
        buffer[offset.V++] = (byte) WarningScaleOverSpeed.length;
        for (int i = 0; i < WarningScaleOverSpeed.length; i++) {
            buffer[offset.V++] = (byte) WarningScaleOverSpeed[i];
        }
    }

    void DeSerialize(byte[] buffer, RefInt offset) {
        OverSpeedThresholdTime = SerializeData.ShortDeSer(buffer, offset.V);
        offset.V += 2;
        OverSpeedThresholdLow = SerializeData.ShortDeSer(buffer, offset.V);
        offset.V += 2;
        OverSpeedThresholdHigh = SerializeData.ShortDeSer(buffer, offset.V);
        offset.V += 2;
        // The count is read unsigned, up to 255, while the entries are read back as signed bytes,
        // so only entry values 0..127 round-trip unchanged.
        WarningScaleOverSpeed = new int[buffer[offset.V++] & 0xFF];
        for (int i = 0; i < WarningScaleOverSpeed.length; i++) {
            WarningScaleOverSpeed[i] = buffer[offset.V++];
        }
    }

    /**
     * Always reports version 0.
     */
    public short VersionGet() {
        return 0;
    }
}
