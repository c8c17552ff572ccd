package com.gardaria.protocols.Utils;

/**
 * Mutable byte holder for returning values through parameters. equals matches another RefByte or a
 * boxed Byte with the same value, and is false for null.
 */
public class RefByte {
    public byte V;
    public RefByte() {

    }
    public RefByte(byte v) {
        V=v;
    }
    @Override
    public boolean equals(Object other){
        if(other==null) {
            return false;
        }
        else if(other instanceof RefByte) {
            return ((RefByte) other).V == V;
        }
        else if(other instanceof Byte) {
            return ((Byte) other)==V;
        }
        return false;
    }
}
