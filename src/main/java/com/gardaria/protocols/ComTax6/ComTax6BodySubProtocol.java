/*
 * Adds the sub-protocol layout to a frame: byte 7 holds the command, byte 8 the version, and the
 * payload runs from offset 9 up to 2 bytes before the end. SetupArray builds the header of an
 * outgoing frame, with the command taken from CMD in each concrete subclass.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.ComTax6.SubProtocol.IComTax6SubProtocolMessage;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Managed by sub protocol. Command and version. Implement Sub protocol message
 */
public abstract class ComTax6BodySubProtocol extends ComTax6Body implements IComTax6SubProtocolMessage {
    private byte[] _body;

    ComTax6BodySubProtocol() {

    }
    ComTax6BodySubProtocol(byte[] body) {
        super(body);
    }

    @Override
    public byte Command() {
        return _rawData[7];
    }

    @Override
    public byte[] Body() {
        if (_rawData == null)
            return null;

        // The payload is length - 11 bytes, 9 of overhead plus command and version, e.g. a 15-byte
        // frame gives 4 bytes, indices 9 to 12; the buffer is reused when the size matches, so
        // later calls overwrite an array returned earlier.
        if (_body == null || _body.length != _rawData.length - 11)
            _body = new byte[_rawData.length - 11];// Void constructor case

        Utilities.ArrayCopy(_rawData, GetBodyIndex(2), _body, 0, _body.length);

        return _body;
    }

    @Override
    public byte Version() {
        return _rawData[8];
    }

    abstract byte CMD();

    int GetBodyIndex(int start) {

        // Offsets count from the body start at 7, so GetBodyIndex(2) gives 9, the first payload
        // byte.
        return 7 + start;
    }

    void SetupArray(int bodyLength, byte version, boolean fragmented, byte multiSlave) {
        SetupArray(bodyLength, version, fragmented, multiSlave, true, true);
    }

    // Overload for special internal subprotocol case
    void SetupArray(int bodyLength, byte version, boolean fragmented, byte multiSlave, boolean result,
                    boolean primary) {
        // bodyLength counts the command and version bytes, since they sit inside the body at
        // offsets 7 and 8.
        _rawData = new byte[bodyLength + 9];

        _rawData[0] = 30;
        // The top bit marks a fragmented frame, and the multiSlave bits are ORed into the same
        // byte.
        _rawData[1] =
                fragmented ? (byte) -128 : 0;// Fragmented?
        _rawData[1] |= multiSlave;

        _rawData[2] = 0;
        // Byte 2 takes 0x40 for result and 0x80 for primary; the short overload sets both.
        if (result)
            _rawData[2] |= 0x40;

        if (primary)
            _rawData[2] |= 0x80;

        // Command of the concrete message, then version
        _rawData[7] = CMD();

        _rawData[8] = version;
    }

    @Override
    public String PrintHex() {
        if (_rawData == null)
            return "NULL";

        if (_rawData.length > 9)
            return Utilities.Unsigned2Int(Command()) + "." + Utilities.Unsigned2Int(Version()) + "."
                    + SerializeData.ByteArray2Hex(_rawData, 9, _rawData.length - 11);

        return "";
    }
}
