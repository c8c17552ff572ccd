package com.gardaria.protocols.ComTax6.SubProtocol;

/**
 * A message of a ComTax6 sub-protocol: command, version and body.
 */
public interface IComTax6SubProtocolMessage {
    byte Command();

    byte Version();

    byte[] Body();

    String PrintHex();
}
