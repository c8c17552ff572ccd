/*
 * Adds the AutoBackupWorker2 assisted factory to the worker-factory map, keyed by the worker's
 * fully qualified class name. Hilt looks workers up by that name, so the string must follow the
 * class if it is moved or renamed.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface AutoBackupWorker2_HiltModule {
  @Binds
  @IntoMap
  @StringKey("pt.dorririx.zsposmobile.activities.exportdb.AutoBackupWorker2")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      AutoBackupWorker2_AssistedFactory factory);
}
