/*
 * Lists logical port names, each with a fixed numeric id, and turns an id into a device path
 * through the platform's port mapper; getValue maps a path back to its constant.
 */
package com.gardaria.android.libio.ports;

import com.gardaria.android.libplatforms.Platforms;
import com.gardaria.android.libplatforms.SerialPortMapperFactory;

public enum SerialPorts {
    COM1(1),
    COM2(2),
    COM3(3),
    COM4(4),
    COM5(5),
    COM6(6),
    COM7(7),
    COM8(8),
    COM9(9),
    COM10(10),
    COM11(11),
    COM12(12),
    COM13(13),
    COM14(14),
    COM15(15),
    COM16(16),
    CAN(99),
    OPTICAL(100),
    CT6(101),
    DEAD_RECKONING(102),
    RFID(103);

    private Integer _id;

    SerialPorts(Integer id){
        _id = id;
    }

    /**
     * Looks up the path on each call rather than storing it, so the result follows whatever mapper
     * SerialPortMapperFactory returns at that moment and can be null for an unmapped id.
     */
    public String getPath() {
        Platforms.current();
        return SerialPortMapperFactory.get().getComPortPath(_id);
    }

    public int getComPortNumber() {
        return _id;
    }

    /**
     * A linear scan of every constant that returns the first exact match, or null; unmapped
     * constants are skipped by the null check.
     */
    public static SerialPorts getValue(String name) {
        for(SerialPorts port : SerialPorts.values()){
            if (port.getPath() != null && port.getPath().equals(name)){
                return port;
            }
        }
        return null;
    }
}
