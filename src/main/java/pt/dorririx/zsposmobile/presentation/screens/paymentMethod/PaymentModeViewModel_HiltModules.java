/*
 * Registers PaymentModeViewModel with Hilt's view model maps. BindsModule exposes the injected
 * instance as a ViewModel under its class key, and KeyModule puts the same class key into the key
 * set.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PaymentModeViewModel_HiltModules {
  private PaymentModeViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PaymentModeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PaymentModeViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PaymentModeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is fixed, so only the key's presence in the set counts.
      return true;
    }
  }
}
