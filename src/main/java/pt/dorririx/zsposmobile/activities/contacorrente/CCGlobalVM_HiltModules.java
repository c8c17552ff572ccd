/*
 * Registers CCGlobalVM with Hilt's view model map. BindsModule maps the class key to the view
 * model binding. KeyModule adds the same key to the key set that Hilt consults to know which view
 * models it may create.
 */
package pt.dorririx.zsposmobile.activities.contacorrente;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CCGlobalVM_HiltModules {
  private CCGlobalVM_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CCGlobalVM.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CCGlobalVM vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CCGlobalVM.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
