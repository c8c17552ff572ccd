/*
 * Supplies the HeaderInterceptor built by ComerciaApiModule through one shared, stateless factory
 * instance.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor;

public final class ComerciaApiModule_ProvideHeaderInterceptorFactory implements Factory<HeaderInterceptor> {
  @Override
  public HeaderInterceptor get() {
    return provideHeaderInterceptor();
  }

  public static ComerciaApiModule_ProvideHeaderInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HeaderInterceptor provideHeaderInterceptor() {
    // The module method is called again on each request. A null result throws instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(ComerciaApiModule.INSTANCE.provideHeaderInterceptor());
  }

  /**
   * The holder class delays creating the shared factory until create() first runs.
   */
  private static final class InstanceHolder {
    static final ComerciaApiModule_ProvideHeaderInterceptorFactory INSTANCE = new ComerciaApiModule_ProvideHeaderInterceptorFactory();
  }
}
