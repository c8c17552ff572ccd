package com.gardaria.can.Elm327Parser;

/**
 * Result of a J1939 monitor or request. Takes over the fields of the binary result it is built
 * from; the arrays are shared, not copied.
 */
public class Elm327MessageResultJ1939 extends Elm327MessageResultBinary
{
    public Elm327MessageResultJ1939(Elm327MessageResultBinary result)
    {
        _messageResult = result._messageResult;
        _messageType = result._messageType;
        _answerStrings = result._answerStrings;
        _answerBytes = result._answerBytes;
    }
}
