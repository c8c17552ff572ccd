/*
 * Declares one method that injects dependencies into an ActivitySendDocsAT.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at;

public interface ActivitySendDocsAT_GeneratedInjector {
  void injectActivitySendDocsAT(ActivitySendDocsAT activitySendDocsAT);
}
