/*
 * Binds MBWayLusopayPaymentUseCase as the MBWayPaymentUseCaseInterface that injection points
 * qualified with @Named("mbway_lusopay") receive.
 */
package pt.dorririx.zsposmobile.integrations.mbway

import dagger.Binds
import dagger.Module
import javax.inject.Named
import pt.dorririx.zsposmobile.integrations.mbway.lusopay.MBWayLusopayPaymentUseCase

/** MB WAY through Lusopay. */
@Module
abstract class MBWayLusopayPaymentUseCaseModule {
    @Binds
    @Named("mbway_lusopay")
    abstract fun bindMBWayLusopayPaymentUseCase(useCase: MBWayLusopayPaymentUseCase): MBWayPaymentUseCaseInterface
}
