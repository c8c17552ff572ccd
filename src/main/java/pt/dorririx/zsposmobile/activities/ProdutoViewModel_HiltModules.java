/*
 * Registers ProdutoViewModel in Hilt's view-model map under its class key. BindsModule puts the
 * model into the map of ViewModel bindings, and KeyModule adds the same class key to the key set
 * with the value true. The private constructors prevent instances of these holders.
 */
package pt.dorririx.zsposmobile.activities;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProdutoViewModel_HiltModules {
    private ProdutoViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        @Binds
        @IntoMap
        @LazyClassKey(ProdutoViewModel.class)
        @HiltViewModelMap
        public abstract ViewModel binds(ProdutoViewModel vm);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(ProdutoViewModel.class)
        @HiltViewModelMap.KeySet
        public static boolean provide() {
            return true;
        }
    }
}
