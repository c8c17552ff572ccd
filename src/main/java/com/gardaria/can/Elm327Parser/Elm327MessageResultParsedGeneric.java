package com.gardaria.can.Elm327Parser;

/**
 * A binary result that also carries the data object its first answer line is loaded into, for
 * callers that do not know the PID class.
 */
public abstract class Elm327MessageResultParsedGeneric extends Elm327MessageResultBinary
{
    public abstract AbstractOBDData ObdDataAbstractGet();
}
