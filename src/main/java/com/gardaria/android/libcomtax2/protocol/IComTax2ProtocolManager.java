package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.protocols.IParserEnabler;

import java.io.Closeable;

/**
 * This interface represents an entry point to Tax2 communication.  An object
 * implementing this class can send messages to and received them from the
 * Tax2.
 */
public interface IComTax2ProtocolManager
        extends ComTax2MessageSource, ComTax2MessageSender, Closeable,
                IParserEnabler {
}
