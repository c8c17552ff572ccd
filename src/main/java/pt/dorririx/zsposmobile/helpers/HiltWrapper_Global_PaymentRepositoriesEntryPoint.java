/*
 * Declares an interface that only extends Global.PaymentRepositoriesEntryPoint, adding nothing.
 */
package pt.dorririx.zsposmobile.helpers;

public interface HiltWrapper_Global_PaymentRepositoriesEntryPoint extends
    Global.PaymentRepositoriesEntryPoint {
}
