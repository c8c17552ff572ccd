/*
 * Adds dependency injection and the app's locale to the payment method activity, on top of
 * EdgeToEdgeActivity. When the activity is attached, before onCreate, attachBaseContext swaps in
 * the context from LocaleManager. The constructor's context-available listener injects the
 * activity through the component from componentManager(). That component is built once and shared
 * with the saved-state holder, which onCreate prepares and onDestroy clears. View models come from
 * a factory that wraps the activity's default one.
 */
package pt.dorririx.zsposmobile.presentation.screens.paymentMethod;

import android.content.Context;
import android.os.Bundle;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import com.dorririx.androidlib.base.EdgeToEdgeActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import pt.dorririx.zsposmobile.helpers.LocaleManager;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_EscolhaPagamento extends EdgeToEdgeActivity implements GeneratedComponentManagerHolder {
  private SavedStateHandleHolder savedStateHandleHolder;

  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_EscolhaPagamento() {
    super();
    // The constructor injects nothing itself; inject runs from the listener once a context is
    // available.
    _initHiltInternal();
  }

  /** The screen takes the language chosen in the app's settings (its base, EdgeToEdgeActivity, keeps the device's). */
  @Override
  protected void attachBaseContext(Context newBase) {
    // Whatever context LocaleManager.setLocale returns becomes this activity's base, so strings
    // and resources resolved afterwards come from it.
    super.attachBaseContext(LocaleManager.setLocale(newBase));
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @CallSuper
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolder();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check skips clearing when the application is not a GeneratedComponentManager, since
    // onCreate then never set the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          // Built under the lock only while still null, so concurrent first calls share one
          // manager. volatile lets the unlocked fast path see it fully built.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((EscolhaPagamento_GeneratedInjector) this.generatedComponent()).injectEscolhaPagamento(UnsafeCasts.<EscolhaPagamento>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
