/*
 * Registers SalesReportViewModel with Hilt's view model lookup through two modules. BindsModule
 * puts the instance into the HiltViewModelMap keyed by its class, and KeyModule adds the same
 * class key to that map's key set.
 */
package pt.dorririx.zsposmobile.presentation.screens.salesReport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SalesReportViewModel_HiltModules {
  /**
   * Private constructors here and in both nested modules stop instantiation; only their annotated
   * members are used.
   */
  private SalesReportViewModel_HiltModules() {}

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(SalesReportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SalesReportViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SalesReportViewModel.class)
    @HiltViewModelMap.KeySet
    @SuppressWarnings("unchecked")
    public static boolean provide() {
      return true;
    }
  }
}
