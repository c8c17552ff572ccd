/*
 * Builds text from numbers and byte arrays rendered as hex by SerializeData.ToHexString, mixed
 * with raw strings. Each Add returns this so calls chain, and toString returns everything appended
 * so far.
 */
package com.gardaria.protocols.Utils;

import com.gardaria.protocols.SerializeData;

public class HexPrinter {
    StringBuilder _sb;
    String _sep;

    public HexPrinter(String sep) {
        _sb = new StringBuilder();
        _sep = sep;
    }

    public HexPrinter() {
        _sb = new StringBuilder();
        _sep = null;
    }

    /**
     * A separator goes before an item only when text already exists and one was given, so the
     * first item has none; an empty string added first leaves the buffer empty, so the next item
     * gets none either.
     */
    private void AddSeparator() {
        if (_sb.length() > 0 && _sep != null)
            _sb.append(_sep);
    }

    public HexPrinter Add(byte d) {
        AddSeparator();
        _sb.append(SerializeData.ToHexString(d));
        return this;
    }

    public HexPrinter Add(byte[] d) {
        AddSeparator();
        _sb.append(SerializeData.ToHexString(d));
        return this;
    }

    public HexPrinter Add(short d) {
        AddSeparator();
        _sb.append(SerializeData.ToHexString(d));
        return this;
    }
    
    public HexPrinter Add(int d) {
        AddSeparator();
        _sb.append(SerializeData.ToHexString(d));
        return this;
    }

    public HexPrinter Add(long d) {
        AddSeparator();
        _sb.append(SerializeData.ToHexString(d));
        return this;
    }

    /**
     * Appended as is, with no hex conversion.
     */
    public HexPrinter Add(String d) {
        AddSeparator();
        _sb.append(d);
        return this;
    }

    @Override
    public String toString() {
        return _sb.toString();
    }

}
