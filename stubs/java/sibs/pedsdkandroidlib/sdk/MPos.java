package sibs.pedsdkandroidlib.sdk;

import android.app.Application;

import sibs.pedsdkandroidlib.framework.payment.PaymentProvider;

/**
 * Stand-in for sibs.pedsdkandroidlib.sdk.MPos of the SIBS PED SDK (sibs.pedsdkandroidlib), which Maven Central does not serve:
 * makes the PaymentProvider for the live or the test payment service. Neither can be reached from
 * here; see PaymentProvider.
 */
public final class MPos {

    private MPos() {
    }

    public static PaymentProvider createProviderLive(Application app) {
        return new PaymentProvider();
    }

    public static PaymentProvider createProviderTest(Application app) {
        return new PaymentProvider();
    }
}
