/*
 * Registers DocumentReportViewModel in Hilt's view-model maps under a lazy class key. BindsModule
 * maps that key to the view model, exposed as a ViewModel. KeyModule adds the same key to the key
 * set with the value true, so the class is listed as injectable.
 */
package pt.dorririx.zsposmobile.presentation.screens.documentReport;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DocumentReportViewModel_HiltModules {
  private DocumentReportViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(DocumentReportViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DocumentReportViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DocumentReportViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
