/*
 * Declares the entry point that injects dependencies into a SendXMLCiusActivity.
 */
package pt.dorririx.zsposmobile.activities;

public interface SendXMLCiusActivity_GeneratedInjector {
    void injectSendXMLCiusActivity(SendXMLCiusActivity sendXMLCiusActivity);
}
