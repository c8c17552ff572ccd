package pt.dorririx.zsposmobile.activities;

/**
 * Hilt's component implements this to inject ATCUDManagingActivity's fields.
 */
public interface ATCUDManagingActivity_GeneratedInjector {
  void injectATCUDManagingActivity(ATCUDManagingActivity atcudManagingActivity);
}
