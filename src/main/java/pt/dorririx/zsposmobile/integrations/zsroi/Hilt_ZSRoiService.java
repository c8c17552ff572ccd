/*
 * Base service that injects ZSRoiService's dependencies when the service is created, before
 * LifecycleService's own onCreate runs. The component manager that performs injection is created
 * lazily under a lock, and an injected flag limits injection to one time.
 */
package pt.dorririx.zsposmobile.integrations.zsroi;

import androidx.annotation.CallSuper;
import androidx.lifecycle.LifecycleService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * A generated base class to be extended by the @dagger.hilt.android.AndroidEntryPoint annotated
 * class. If using the Gradle plugin, this is swapped as the base class via bytecode transformation.
 */
public abstract class Hilt_ZSRoiService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    // Injecting before super.onCreate means dependencies are set for everything LifecycleService
    // starts and for subclass code after its super call.
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked creation: the volatile field plus the lock build exactly one manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Repeated inject calls do nothing after the first one.
    if (!injected) {
      injected = true;
      ((ZSRoiService_GeneratedInjector) this.generatedComponent()).injectZSRoiService(UnsafeCasts.<ZSRoiService>unsafeCast(this));
    }
  }
}
