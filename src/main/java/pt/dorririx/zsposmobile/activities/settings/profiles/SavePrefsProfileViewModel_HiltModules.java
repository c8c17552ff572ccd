/*
 * Registers SavePrefsProfileViewModel with Hilt's view-model support through two Dagger modules.
 * BindsModule puts the injected view model into a map keyed by its class. KeyModule puts a boolean
 * under the same class key into the key set, marking the class as a Hilt view model.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SavePrefsProfileViewModel_HiltModules {
  private SavePrefsProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SavePrefsProfileViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SavePrefsProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SavePrefsProfileViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
