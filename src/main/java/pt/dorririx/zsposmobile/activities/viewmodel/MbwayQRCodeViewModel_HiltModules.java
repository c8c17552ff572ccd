package pt.dorririx.zsposmobile.activities.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MbwayQRCodeViewModel_HiltModules {
  private MbwayQRCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the view model into a ViewModel map under its class name. The key must match the string
     * from KeyModule for lookups to find it.
     */
    @Binds
    @IntoMap
    @StringKey("pt.dorririx.zsposmobile.activities.viewmodel.MbwayQRCodeViewModel")
    public abstract ViewModel binds(MbwayQRCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the same class name to the set of known view model keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "pt.dorririx.zsposmobile.activities.viewmodel.MbwayQRCodeViewModel";
    }
  }
}
