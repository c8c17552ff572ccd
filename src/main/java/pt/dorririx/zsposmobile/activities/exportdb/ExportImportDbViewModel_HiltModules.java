/*
 * Registers ExportImportDbViewModel with Hilt. BindsModule places the view model binding in the
 * map keyed by its class. KeyModule adds the same class key to the key set Hilt uses to decide
 * which view models it can inject. The true returned by provide() only marks membership in that
 * set.
 */
package pt.dorririx.zsposmobile.activities.exportdb;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExportImportDbViewModel_HiltModules {
  private ExportImportDbViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ExportImportDbViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ExportImportDbViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExportImportDbViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
