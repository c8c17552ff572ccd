/*
 * Registers NewLicenceViewmodel with Hilt's view model map. BindsModule binds the class as a
 * ViewModel under a lazy class key, and KeyModule puts the same key into the key set with a
 * constant true value. Both holders have private constructors and are never instantiated.
 */
package pt.dorririx.zsposmobile.activities.licence;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class NewLicenceViewmodel_HiltModules {
  private NewLicenceViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(NewLicenceViewmodel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewLicenceViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(NewLicenceViewmodel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key marks the view model; the value is always true.
      return true;
    }
  }
}
