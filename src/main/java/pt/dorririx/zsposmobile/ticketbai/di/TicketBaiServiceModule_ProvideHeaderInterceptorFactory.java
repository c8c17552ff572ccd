/*
 * Supplies the TicketBaiHeaderInterceptor from the TicketBaiServiceModule singleton and needs no
 * dependencies of its own. create returns one shared factory held in InstanceHolder, built lazily
 * when that holder class is first loaded.
 */
package pt.dorririx.zsposmobile.ticketbai.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketBaiServiceModule_ProvideHeaderInterceptorFactory implements Factory<TicketBaiServiceModule.TicketBaiHeaderInterceptor> {
  @Override
  public TicketBaiServiceModule.TicketBaiHeaderInterceptor get() {
    return provideHeaderInterceptor();
  }

  public static TicketBaiServiceModule_ProvideHeaderInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TicketBaiServiceModule.TicketBaiHeaderInterceptor provideHeaderInterceptor() {
    // checkNotNullFromProvides throws if the module method returns null, so a null interceptor
    // fails here instead of being injected.
    return Preconditions.checkNotNullFromProvides(TicketBaiServiceModule.INSTANCE.provideHeaderInterceptor());
  }

  private static final class InstanceHolder {
    static final TicketBaiServiceModule_ProvideHeaderInterceptorFactory INSTANCE = new TicketBaiServiceModule_ProvideHeaderInterceptorFactory();
  }
}
