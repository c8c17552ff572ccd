/*
 * Declares the hook Hilt uses to inject dependencies into ZicketBalanceDialog.
 */
package pt.dorririx.zsposmobile.integrations.freebee;

public interface ZicketBalanceDialog_GeneratedInjector {

    void injectZicketBalanceDialog(ZicketBalanceDialog zicketBalanceDialog);

}
