/*
 * Dagger binding: any request for LusopayRepositoryInterface receives the injected
 * LusopayRepository.
 */
package pt.dorririx.zsposmobile.integrations.mbway.lusopay

import dagger.Binds
import dagger.Module

@Module
abstract class LusopayRepositoryModule {

    @Binds
    abstract fun bindLusopayRepository(repository: LusopayRepository): LusopayRepositoryInterface
}
