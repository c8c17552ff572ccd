/*
 * Lets Hilt build AutoBackupWorker2 from the context and WorkerParameters supplied at run time.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AutoBackupWorker2_AssistedFactory extends WorkerAssistedFactory<AutoBackupWorker2> {
}
