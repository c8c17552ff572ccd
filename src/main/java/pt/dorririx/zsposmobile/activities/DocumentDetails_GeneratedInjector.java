package pt.dorririx.zsposmobile.activities;

/**
 * Hilt's component implements this to inject DocumentDetails's fields.
 */
public interface DocumentDetails_GeneratedInjector {
  void injectDocumentDetails(DocumentDetails documentDetails);
}
