/*
 * Supplies PaytefApiModule.HostSelectionInterceptor instances: get() takes a Context from the
 * provider and passes it to the module's provideHostSelectionInterceptor. The module is reached
 * through its INSTANCE field, and this class keeps no result of its own.
 */
package pt.dorririx.zsposmobile.integrations.paytef.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PaytefApiModule_ProvideHostSelectionInterceptorFactory implements Factory<PaytefApiModule.HostSelectionInterceptor> {
  private final Provider<Context> contextProvider;

  private PaytefApiModule_ProvideHostSelectionInterceptorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PaytefApiModule.HostSelectionInterceptor get() {
    return provideHostSelectionInterceptor(contextProvider.get());
  }

  public static PaytefApiModule_ProvideHostSelectionInterceptorFactory create(
      Provider<Context> contextProvider) {
    return new PaytefApiModule_ProvideHostSelectionInterceptorFactory(contextProvider);
  }

  public static PaytefApiModule.HostSelectionInterceptor provideHostSelectionInterceptor(
      Context context) {
    // checkNotNullFromProvides throws if the module method returns null, so callers never receive
    // a null interceptor.
    return Preconditions.checkNotNullFromProvides(PaytefApiModule.INSTANCE.provideHostSelectionInterceptor(context));
  }
}
