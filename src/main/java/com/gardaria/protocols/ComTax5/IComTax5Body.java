package com.gardaria.protocols.ComTax5;

/**
 * The body of a ComTax5 message: its command and the parameters it holds in the message array.
 */
public interface IComTax5Body
{
    short CommandGet();

    boolean IsVoidBody();

    boolean Init(ComTax5Parameter[] params, byte[] array, byte version);

    short CrcGet();

    byte[] ArrayGet();

    ComTax5Parameter[] ParametersGet();

    byte BodyVersionGet();

    int BodyLengthGet();

    void CrcSet();

    boolean CrcCheck();
}
