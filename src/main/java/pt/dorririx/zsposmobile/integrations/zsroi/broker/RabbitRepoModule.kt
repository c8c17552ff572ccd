/*
 * Dagger module that supplies one shared RabbitRepo as the RabbitRepoInterface binding, built from
 * a coroutine scope and three dependencies that are resolved lazily.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.broker

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import pt.dorririx.zsposmobile.integrations.zsroi.NetworkRepository
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface

@Module
object RabbitRepoModule {

    /**
     * Each dagger.Lazy waits to create its object until RabbitRepo first calls get(), then returns
     * that same object on later calls.
     */
    @Provides
    @Singleton
    fun provideRabbitRepo(scope: CoroutineScope, client: dagger.Lazy<RabbitClient>, repo:dagger.Lazy<ZSRoiAppRepositoryInterface>, network:dagger.Lazy<NetworkRepository>
    ): RabbitRepoInterface =
        RabbitRepo(scope, client, repo, network)
}
