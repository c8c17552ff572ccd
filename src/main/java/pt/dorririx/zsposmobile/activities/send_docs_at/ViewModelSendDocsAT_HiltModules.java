/*
 * Registers ViewModelSendDocsAT in Hilt's view model maps. BindsModule puts the view model into
 * the ViewModel map under its lazy class key, and KeyModule adds that same key, with the value
 * true, to the key set. Because both entries use one class key, the key set and the instance map
 * line up.
 */
package pt.dorririx.zsposmobile.activities.send_docs_at;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ViewModelSendDocsAT_HiltModules {
  private ViewModelSendDocsAT_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ViewModelSendDocsAT.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ViewModelSendDocsAT vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ViewModelSendDocsAT.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
