package com.gardaria.protocols.Net;

/**
 * Holds the object that its events name as their sender.
 */
public interface ISenderContainer {
    void SenderSet(Object sender);
}
