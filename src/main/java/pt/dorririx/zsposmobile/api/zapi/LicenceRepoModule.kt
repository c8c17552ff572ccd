/*
 * Dagger module binding LicenceApiRepository as the single LicenceApiRepoInterface instance, so
 * consumers inject the interface while Dagger builds the implementation.
 */
package pt.dorririx.zsposmobile.api.zapi

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

import pt.dorririx.zsposmobile.api.zapi.repository.LicenceApiRepoInterface
import pt.dorririx.zsposmobile.api.zapi.repository.impl.LicenceApiRepository

@Module
interface LicenceRepoModule {
    @Binds
    @Singleton
    fun provideLicenceApiRepo(repository: LicenceApiRepository): LicenceApiRepoInterface
}
