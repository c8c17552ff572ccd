/*
 * Assisted factory type through which a ZSRoiWorkManager is built from a Context and
 * WorkerParameters.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ZSRoiWorkManager_AssistedFactory extends WorkerAssistedFactory<ZSRoiWorkManager> {
}
