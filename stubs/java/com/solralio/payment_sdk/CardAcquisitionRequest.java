package com.solralio.payment_sdk;

import java.util.ArrayList;

/**
 * Stand-in for com.solralio.payment_sdk.CardAcquisitionRequest of the Solralio payment SDK, which
 * Maven Central does not serve: a request to read a card, for TransactionManager.requestCardData2.
 */
public class CardAcquisitionRequest {

    private final String displayMessage;
    private final ArrayList<PresentationMethod> presentationMethods;

    private CardAcquisitionRequest(String displayMessage, ArrayList<PresentationMethod> presentationMethods) {
        this.displayMessage = displayMessage;
        this.presentationMethods = presentationMethods;
    }

    public static CardAcquisitionRequest create(boolean flag, String displayMessage,
                                                ArrayList<PresentationMethod> presentationMethods,
                                                String a, String b, String c, boolean flag2) {
        return new CardAcquisitionRequest(displayMessage, presentationMethods);
    }
}
