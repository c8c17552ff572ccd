package sibs.pedsdkandroidlib.framework.payment.wrapper.services.model;

/**
 * Stand-in for sibs.pedsdkandroidlib.framework.payment.wrapper.services.model.ReversalInfo of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * a pending reversal kept by the PED (the app only logs it).
 */
public class ReversalInfo {
}
