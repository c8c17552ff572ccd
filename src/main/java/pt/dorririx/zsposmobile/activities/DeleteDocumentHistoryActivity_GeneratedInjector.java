package pt.dorririx.zsposmobile.activities;

/**
 * Hilt's component implements this to inject DeleteDocumentHistoryActivity's fields.
 */
public interface DeleteDocumentHistoryActivity_GeneratedInjector {
  void injectDeleteDocumentHistoryActivity(DeleteDocumentHistoryActivity deleteDocumentHistoryActivity);
}
