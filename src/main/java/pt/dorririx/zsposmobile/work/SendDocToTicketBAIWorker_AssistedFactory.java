/*
 * Declares the assisted factory that Hilt's worker factory uses to create SendDocToTicketBAIWorker
 * from a Context and WorkerParameters.
 */
package pt.dorririx.zsposmobile.work;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SendDocToTicketBAIWorker_AssistedFactory extends
    WorkerAssistedFactory<SendDocToTicketBAIWorker> {
}
