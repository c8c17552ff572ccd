package pt.dorririx.zsposmobile.integrations.torvemex;

import android.content.res.Resources;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() makes a new TorveMexViewmodel with a Resources and a SavedStateHandle taken from the
 * providers at that moment.
 */
public final class TorveMexViewmodel_Factory implements Factory<TorveMexViewmodel> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private TorveMexViewmodel_Factory(Provider<Resources> resourcesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.resourcesProvider = resourcesProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public TorveMexViewmodel get() {
    return newInstance(resourcesProvider.get(), savedStateHandleProvider.get());
  }

  public static TorveMexViewmodel_Factory create(Provider<Resources> resourcesProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new TorveMexViewmodel_Factory(resourcesProvider, savedStateHandleProvider);
  }

  /**
   * The argument order must match the TorveMexViewmodel constructor: resources first, then the
   * saved state handle.
   */
  public static TorveMexViewmodel newInstance(Resources resources, SavedStateHandle savedStateHandle) {
    return new TorveMexViewmodel(resources, savedStateHandle);
  }
}
