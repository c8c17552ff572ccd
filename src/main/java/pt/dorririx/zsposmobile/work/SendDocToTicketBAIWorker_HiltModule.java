/*
 * Adds this worker's assisted factory to a string-keyed map of worker factories, using the
 * worker's fully qualified class name as the key under which it can be found.
 */
package pt.dorririx.zsposmobile.work;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SendDocToTicketBAIWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("pt.dorririx.zsposmobile.work.SendDocToTicketBAIWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SendDocToTicketBAIWorker_AssistedFactory factory);
}
