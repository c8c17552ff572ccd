package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.CardInformation of the Solralio payment SDK, which Maven
 * Central does not serve: what was read from a card.
 */
public class CardInformation {

    private final String accountReference;

    CardInformation(String accountReference) {
        this.accountReference = accountReference;
    }

    /** The card's account reference (for an NFC tag, its serial number). */
    public String getAccountReference() {
        return accountReference;
    }
}
