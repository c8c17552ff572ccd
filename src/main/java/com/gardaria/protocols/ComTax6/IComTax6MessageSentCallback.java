package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.SendDataResult;

/**
 * Told once a queued ComTax6 message has been sent, or has failed; sender is the status object
 * given when the message was queued.
 */
public interface IComTax6MessageSentCallback<T extends ComTax6Body> {
    void SentMessageResult(Object sender, T message, SendDataResult result);
}
