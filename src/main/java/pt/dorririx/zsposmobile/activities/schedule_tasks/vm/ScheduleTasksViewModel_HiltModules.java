package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two Hilt modules that register ScheduleTasksViewModel. KeyModule marks its class key
 * as present in the view-model key set. BindsModule maps that same class key to the view model
 * itself, so it can be created on request.
 */
public final class ScheduleTasksViewModel_HiltModules {
  private ScheduleTasksViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ScheduleTasksViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ScheduleTasksViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScheduleTasksViewModel vm);
  }
}
