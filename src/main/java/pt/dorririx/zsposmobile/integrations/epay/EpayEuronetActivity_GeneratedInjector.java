/*
 * Declares the hook Hilt uses to inject dependencies into EpayEuronetActivity.
 */
package pt.dorririx.zsposmobile.integrations.epay;

public interface EpayEuronetActivity_GeneratedInjector {

    void injectEpayEuronetActivity(EpayEuronetActivity epayEuronetActivity);

}
