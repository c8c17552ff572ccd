/*
 * Binds FreebeeRepositoryInterface to FreebeeRepository, so Dagger supplies a FreebeeRepository
 * wherever the interface is injected.
 */
package pt.dorririx.zsposmobile.api.freebee

import dagger.Binds
import dagger.Module
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepository
import pt.dorririx.zsposmobile.api.freebee.repository.FreebeeRepositoryInterface

@Module
abstract class FreebeeRepoModule {

    @Binds
    abstract fun provideFreebeeRepository(repository: FreebeeRepository): FreebeeRepositoryInterface
}
