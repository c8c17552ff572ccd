/*
 * Makes MBWaySPGPaymentUseCase the MBWayPaymentUseCaseInterface that @Named("mbway_spg") injection
 * points receive.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import dagger.Binds
import dagger.Module
import javax.inject.Named

/** MB WAY through SIBS SPG v2. */
@Module
abstract class MBWaySPGPaymentUseCaseModule {
    @Binds
    @Named("mbway_spg")
    abstract fun bindMBWaySPGPaymentUseCase(useCase: MBWaySPGPaymentUseCase): MBWayPaymentUseCaseInterface
}
