/*
 * Callback receiving a created document's project id, number and type.
 */
package pt.dorririx.zsposmobile.common;

public interface OnDocumentCreated {
    void done(String projectDocumentId, String documentNumber, int documentType);
}
