/*
 * Callback contract between the SDK and the app: a subclass must implement all 25 abstract
 * handlers, one per event kind, and the class itself holds no state and dispatches nothing.
 */
package com.solralio.payment_sdk;

/**
 * Stand-in for com.solralio.payment_sdk.CommerceListener2 of the Solralio payment SDK, which
 * Maven Central does not serve: what the SDK tells the app, one method per event kind.
 */
public abstract class CommerceListener2 {

    public abstract void handleStatus(Status status);

    public abstract void handleTransactionEvent(TransactionEvent event);

    public abstract void handleTransactionQueryEvent(TransactionQueryEvent event);

    public abstract void handlePaymentCompletedEvent(PaymentCompletedEvent event);

    public abstract void handleCardInformationReceivedEvent(CardInformationReceivedEvent event);

    public abstract void handleTerminalConfigRequestEvent(ConfigurationRequestEvent event);

    public abstract void handleReconciliationEvent(ReconciliationEvent event);

    public abstract void handleReconciliationsListEvent(ReconciliationsListEvent event);

    public abstract void handleUserInputEvent(UserInputEvent event);

    public abstract void handlePinEvent(PinEvent event);

    public abstract void handleStoredValueCardEvent(StoredValueCardEvent event);

    public abstract void handleNotificationEvent(NotificationEvent event);

    public abstract void handleDeviceVitalsInformationEvent(DeviceVitalsInformationEvent event);

    public abstract void handleHostFinalizeTransactionEvent(HostFinalizeTransactionEvent event);

    public abstract void handleHostAuthorizationEvent(HostAuthorizationEvent event);

    public abstract void handleBasketEvent(BasketEvent event);

    public abstract void handleBasketAdjustedEvent(BasketAdjustedEvent event);

    public abstract void handleAmountAdjustedEvent(AmountAdjustedEvent event);

    public abstract void handleDeviceManagementEvent(DeviceManagementEvent event);

    public abstract void handleLoyaltyReceivedEvent(LoyaltyReceivedEvent event);

    public abstract void handleReceiptDeliveryMethodEvent(ReceiptDeliveryMethodEvent event);

    public abstract void handleCommerceEvent(CommerceEvent event);

    public abstract void handleScannerDataEvent(ScannerDataEvent event);

    public abstract void handleScannerStateEvent(ScannerStateEvent event);

    public abstract void handlePrintEvent(PrintEvent event);
}
