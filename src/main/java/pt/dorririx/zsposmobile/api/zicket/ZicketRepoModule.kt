package pt.dorririx.zsposmobile.api.zicket

import dagger.Binds
import dagger.Module
import pt.dorririx.zsposmobile.api.zicket.repository.ZicketRepository
import pt.dorririx.zsposmobile.api.zicket.repository.ZicketRepositoryInterface

@Module
abstract class ZicketRepoModule {

    @Binds
    abstract fun provideZicketRepository(repository: ZicketRepository): ZicketRepositoryInterface
}
