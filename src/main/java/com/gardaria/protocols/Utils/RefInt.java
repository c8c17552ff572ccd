package com.gardaria.protocols.Utils;

/**
 * Mutable int holder for returning values through parameters. equals matches another RefInt or a
 * boxed Integer with the same value, and is false for null.
 */
public class RefInt {
    public int V;
    public RefInt() {

    }
    public RefInt(int v) {
        V=v;
    }
    @Override
    public boolean equals(Object other){
        if(other==null) {
            return false;
        }
        else if(other instanceof RefInt) {
            return ((RefInt) other).V == V;
        }
        else if(other instanceof Integer) {
            return ((Integer) other)==V;
        }
        return false;
    }
}
