/*
 * Registers AgentLoginViewmodel with Hilt's view model map. BindsModule binds the class as a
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

public final class AgentLoginViewmodel_HiltModules {
  private AgentLoginViewmodel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AgentLoginViewmodel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AgentLoginViewmodel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AgentLoginViewmodel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key marks the view model; the value is always true.
      return true;
    }
  }
}
