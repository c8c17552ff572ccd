package com.gardaria.protocols.Utils;

/**
 * Mutable boolean holder for returning values through parameters. equals matches another
 * RefBoolean or a boxed Boolean with the same value, and is false for null.
 */
public class RefBoolean {
    public boolean V;
    public RefBoolean() {

    }
    public RefBoolean(boolean v) {
        V=v;
    }
    @Override
    public boolean equals(Object other){
        if(other==null) {
            return false;
        }
        else if(other instanceof RefBoolean) {
            return ((RefBoolean) other).V == V;
        }
        else if(other instanceof Boolean) {
            return ((Boolean) other)==V;
        }
        return false;
    }
}
