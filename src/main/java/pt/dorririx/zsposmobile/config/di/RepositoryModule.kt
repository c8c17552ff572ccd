/*
 * Hilt module binding the user and consumption repositories as app-wide singletons. Both receive
 * the same singleton PreferencesDataSource and the dispatcher qualified with @IoDispatcher, so
 * their work shares one preferences store and one dispatcher. The consumption repository also
 * receives DatabaseUtils. Because of @Singleton, every injection point gets the same repository
 * instance for the application's lifetime.
 */
package pt.dorririx.zsposmobile.config.di

import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepository
import pt.dorririx.zsposmobile.data.repository.consumption.ConsumptionRepositoryImpl
import pt.dorririx.zsposmobile.data.repository.user.UserRepository
import pt.dorririx.zsposmobile.data.repository.user.UserRepositoryImpl
import pt.dorririx.zsposmobile.data.utils.DatabaseUtils
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideUserRepository(
        resources: Resources,
        preferences: PreferencesDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): UserRepository = UserRepositoryImpl(resources, preferences, ioDispatcher)

    @Provides
    @Singleton
    fun provideConsumptionRepository(
        resources: Resources,
        preferences: PreferencesDataSource,
        databaseUtils: DatabaseUtils,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): ConsumptionRepository =
        ConsumptionRepositoryImpl(resources, preferences, databaseUtils, ioDispatcher)

}
