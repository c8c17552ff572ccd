/*
 * Provides one app-wide coroutine scope running on the IO dispatcher.
 */
package pt.dorririx.zsposmobile.helpers.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

@Module
object CoroutinesScopesModule {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope or its siblings.
     */
    @Singleton
    @Provides
    fun providesCoroutineScope(@IoDispatcher dispatcher: CoroutineDispatcher): CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatcher)
}
