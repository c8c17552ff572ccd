/*
 * Builds ProdutoViewModel instances for dependency injection. create wraps a PreferencesDataSource
 * provider, and each get call asks that provider for a value and hands it to newInstance, which
 * calls the constructor. newInstance also serves callers that already hold a preferences source.
 */
package pt.dorririx.zsposmobile.activities;

import dagger.internal.Factory;
import dagger.internal.Provider;

import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProdutoViewModel_Factory implements Factory<ProdutoViewModel> {
    private final Provider<PreferencesDataSource> prefsProvider;

    private ProdutoViewModel_Factory(Provider<PreferencesDataSource> prefsProvider) {
        this.prefsProvider = prefsProvider;
    }

    @Override
    public ProdutoViewModel get() {
        return newInstance(prefsProvider.get());
    }

    public static ProdutoViewModel_Factory create(Provider<PreferencesDataSource> prefsProvider) {
        return new ProdutoViewModel_Factory(prefsProvider);
    }

    public static ProdutoViewModel newInstance(PreferencesDataSource prefs) {
        return new ProdutoViewModel(prefs);
    }
}
