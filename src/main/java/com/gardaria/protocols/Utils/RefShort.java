package com.gardaria.protocols.Utils;

/**
 * Mutable short holder for returning values through parameters. equals matches another RefShort or
 * a boxed Short with the same value, and is false for null.
 */
public class RefShort {
    public short V;
    public RefShort() {

    }
    public RefShort(short v) {
        V=v;
    }
    @Override
    public boolean equals(Object other){
        if(other==null) {
            return false;
        }
        else if(other instanceof RefShort) {
            return ((RefShort) other).V == V;
        }
        else if(other instanceof Short) {
            return ((Short) other)==V;
        }
        return false;
    }
}
