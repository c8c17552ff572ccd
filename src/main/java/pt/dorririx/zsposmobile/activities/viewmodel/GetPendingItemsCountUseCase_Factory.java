/*
 * Creates GetPendingItemsCountUseCase, whose constructor takes no arguments. Because of that, one
 * shared, stateless factory serves every request, and each get builds a new use case.
 */
package pt.dorririx.zsposmobile.activities.viewmodel;

import dagger.internal.Factory;

public final class GetPendingItemsCountUseCase_Factory implements Factory<GetPendingItemsCountUseCase> {
  @Override
  public GetPendingItemsCountUseCase get() {
    return newInstance();
  }

  /**
   * The holder class creates the single instance on first access.
   */
  public static GetPendingItemsCountUseCase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GetPendingItemsCountUseCase newInstance() {
    return new GetPendingItemsCountUseCase();
  }

  private static final class InstanceHolder {
    static final GetPendingItemsCountUseCase_Factory INSTANCE = new GetPendingItemsCountUseCase_Factory();
  }
}
