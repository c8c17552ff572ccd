/*
 * Binds MBWayServiceRepository to MBWayServiceRepositoryInterface as a singleton, so Dagger
 * supplies that implementation wherever the interface is injected.
 */
package pt.dorririx.zsposmobile.api.zapi

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

import pt.dorririx.zsposmobile.api.zapi.repository.MBWayServiceRepositoryInterface
import pt.dorririx.zsposmobile.api.zapi.repository.impl.MBWayServiceRepository

@Module
abstract class MBWayRepositoryModule {
    @Binds
    @Singleton
    abstract fun bindMBWayServiceRepository(
        repo: MBWayServiceRepository
    ): MBWayServiceRepositoryInterface
}
