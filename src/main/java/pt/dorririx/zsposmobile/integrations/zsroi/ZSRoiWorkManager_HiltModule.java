package pt.dorririx.zsposmobile.integrations.zsroi;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * A module that binds which {@link WorkerAssistedFactory} is used to create instances of
 * ZSRoiWorkManager.
 *
 * @see WorkerAssistedFactory
 */
@dagger.Module
public interface ZSRoiWorkManager_HiltModule {
  /**
   * The key must equal ZSRoiWorkManager's fully qualified class name. If the class is renamed or
   * moved without updating this key, the worker factory cannot find this binding.
   */
  @Binds
  @IntoMap
  @StringKey("pt.dorririx.zsposmobile.integrations.zsroi.ZSRoiWorkManager")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      ZSRoiWorkManager_AssistedFactory factory);
}
