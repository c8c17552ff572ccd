package com.gardaria.protocols.Utils;

/**
 * Mutable long holder for returning values through parameters. equals matches another RefLong or a
 * boxed Long with the same value, and is false for null.
 */
public class RefLong {
    public long V;
    public RefLong() {

    }
    public RefLong(long v) {
        V=v;
    }
    @Override
    public boolean equals(Object other){
        if(other==null) {
            return false;
        }
        else if(other instanceof RefLong) {
            return ((RefLong) other).V == V;
        }
        else if(other instanceof Long) {
            return ((Long) other)==V;
        }
        return false;
    }
}
