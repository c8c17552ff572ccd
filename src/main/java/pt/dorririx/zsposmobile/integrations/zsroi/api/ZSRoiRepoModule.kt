/*
 * Binds ZSRoiAppRepository as the single shared implementation of ZSRoiAppRepositoryInterface.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api

import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class ZSRoiRepoModule {

    @Binds
    @Singleton
    abstract fun bindZSRoiAppRepository(repository: ZSRoiAppRepository): ZSRoiAppRepositoryInterface
}
