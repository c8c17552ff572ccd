/*
 * Builds ScheduleTasksViewModel from a saved-state handle, an application context and a
 * PreferencesDataSource, taken from three providers fixed at construction. get resolves all three
 * providers afresh on every call, so each view model receives whatever those providers return at
 * that moment. newInstance lets a caller pass ready values and skip the providers.
 */
package pt.dorririx.zsposmobile.activities.schedule_tasks.vm;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

public final class ScheduleTasksViewModel_Factory implements Factory<ScheduleTasksViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<PreferencesDataSource> prefsProvider;

  /**
   * Private, so a factory can be obtained only through create.
   */
  private ScheduleTasksViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ScheduleTasksViewModel get() {
    // Providers are read in constructor-parameter order: saved state, then context, then
    // preferences.
    return newInstance(savedStateHandleProvider.get(), applicationContextProvider.get(), prefsProvider.get());
  }

  public static ScheduleTasksViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Context> applicationContextProvider,
      Provider<PreferencesDataSource> prefsProvider) {
    return new ScheduleTasksViewModel_Factory(savedStateHandleProvider, applicationContextProvider, prefsProvider);
  }

  public static ScheduleTasksViewModel newInstance(SavedStateHandle savedStateHandle,
      Context applicationContext, PreferencesDataSource prefs) {
    return new ScheduleTasksViewModel(savedStateHandle, applicationContext, prefs);
  }
}
