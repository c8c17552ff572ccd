/*
 * Hilt module in the singleton component that builds the one NetworkRepository from the
 * application context and the injected coroutine scope, so every consumer shares the same
 * instance.
 */
package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * One repository for the app, so a single connectivity monitor is registered.
     */
    @Singleton
    @Provides
    fun provideNetworkRepository(
        @ApplicationContext context: Context,
        scope: CoroutineScope
    ): NetworkRepository = NetworkRepository(context, scope)
}
