/*
 * Dagger factory for MBWayLusopayPaymentUseCase, which receives its repository as a Lazy rather
 * than an instance, so the repository is built only when the use case first asks for it.
 */
package pt.dorririx.zsposmobile.integrations.mbway.lusopay;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MBWayLusopayPaymentUseCase_Factory implements Factory<MBWayLusopayPaymentUseCase> {
  private final Provider<LusopayRepositoryInterface> repoProvider;

  private MBWayLusopayPaymentUseCase_Factory(Provider<LusopayRepositoryInterface> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public MBWayLusopayPaymentUseCase get() {
    // DoubleCheck.lazy resolves repoProvider on the first Lazy.get and caches that result; each
    // get here makes a new Lazy.
    return newInstance(DoubleCheck.lazy(repoProvider));
  }

  public static MBWayLusopayPaymentUseCase_Factory create(
      Provider<LusopayRepositoryInterface> repoProvider) {
    return new MBWayLusopayPaymentUseCase_Factory(repoProvider);
  }

  public static MBWayLusopayPaymentUseCase newInstance(
      Lazy<LusopayRepositoryInterface> repo) {
    return new MBWayLusopayPaymentUseCase(repo);
  }
}
