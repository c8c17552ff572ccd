/*
 * Read-only view of a device's I/O state: each boolean method reports one output light, the key,
 * or one digital input, and the analogue readings come as an int array alongside a per-index
 * availability check.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Inputs and outputs of a device, as its I/O status reply reports them.
 */
public interface IDeviceIOStatus {
    boolean OutLightTaxi();
    boolean OutLight1();
    boolean OutLight2();
    boolean OutLight3();
    boolean OutLight4();

    boolean KeyInserted();

    boolean InPio0();
    boolean InPio1();
    boolean InAux1();
    boolean InAux2();
    boolean InPassenger();
    boolean InCarLights();

    boolean InGeneric1();
    boolean InGeneric2();
    boolean InGeneric3();
    boolean InGeneric4();

    boolean InIgnition();
    boolean InPanic();
    boolean InAntiTamper();
    boolean InPowerButton();

    boolean AnalogueIsAvailable(int analogIndex);

    int[] Analogs();
}
