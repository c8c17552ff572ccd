/*
 * Registers DojoPaymentsViewModel with Hilt's ViewModel maps. BindsModule binds the instance under
 * a lazy class-name key, and KeyModule adds the same key to the key set.
 */
package pt.dorririx.zsposmobile.integrations.dojo.payments;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DojoPaymentsViewModel_HiltModules {
  private DojoPaymentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The LazyClassKey keeps the map keyed by name, so the class need not be loaded just to build
     * the map.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DojoPaymentsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DojoPaymentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key set only records which ViewModel classes exist; the constant true is never
     * inspected.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DojoPaymentsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
