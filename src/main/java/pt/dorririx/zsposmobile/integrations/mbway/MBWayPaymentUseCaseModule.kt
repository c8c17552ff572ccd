package pt.dorririx.zsposmobile.integrations.mbway

import dagger.Binds
import dagger.Module
import javax.inject.Named

/** MB WAY through Zapi (the default provider). */
@Module
abstract class MBWayPaymentUseCaseModule {
    @Binds
    @Named("mbway")
    abstract fun bindMBWayPaymentUseCase(useCase: MBWayPaymentUseCase): MBWayPaymentUseCaseInterface
}
