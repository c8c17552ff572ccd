package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.CardInformationReceivedEvent of the Solralio payment SDK,
 * which Maven Central does not serve: the card read for TransactionManager.requestCardData2.
 */
public class CardInformationReceivedEvent extends CommerceEvent {

    private final CardInformation cardInformation;

    CardInformationReceivedEvent(String type, int status, String message, CardInformation cardInformation) {
        super(type, status, message);
        this.cardInformation = cardInformation;
    }

    public CardInformation getCardInformation() {
        return cardInformation;
    }
}
