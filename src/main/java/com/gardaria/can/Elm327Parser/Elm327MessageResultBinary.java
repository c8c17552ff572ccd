package com.gardaria.can.Elm327Parser;

/**
 * Adds the answer lines decoded from hex: one row per entry of _answerStrings, in the same order.
 */
public class Elm327MessageResultBinary extends Elm327MessageResult
{
    public byte[][] _answerBytes;

    public Elm327MessageResultBinary()
    {
    }
}
