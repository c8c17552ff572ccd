/*
 * Keeps a fixed-size array of CAN frames and tests whether any of them has a given id, matched
 * either as a 16-bit part or as the full 32-bit value.
 */
package com.gardaria.can.Generic;

public class CanReadings {
    public CanData[] Readings() {
        return _msgs;
    }

    /**
     * Slots start as null, and MsgPresent calls a method on each slot, so every slot must be
     * filled before a lookup.
     */
    CanData[] _msgs;

    public boolean MsgPresent(short id){
        for(int i=0;i<_msgs.length;i++)
            if(id == _msgs[i].IdShort())
                return true;
        return false;
    }

    public boolean MsgPresent(int id){
        for(int i=0;i<_msgs.length;i++)
            if(id == _msgs[i].IdInt())
                return true;
        return false;
    }

    public CanReadings(int length){
        _msgs = new CanData[length];
    }
}
