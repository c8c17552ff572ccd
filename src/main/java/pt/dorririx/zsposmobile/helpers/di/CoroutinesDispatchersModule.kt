/*
 * Maps each kotlinx dispatcher to a qualifier so classes receive dispatchers by injection.
 */
package pt.dorririx.zsposmobile.helpers.di

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * A Dagger module that provides a [CoroutineDispatcher] for Coroutines.
 */
@Module
object CoroutinesDispatchersModule {

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @IoDispatcher
    @Provides
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @MainDispatcher
    @Provides
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Has no qualifier, so it serves every unqualified CoroutineDispatcher request; Main.immediate
     * skips redispatch when already on the main thread.
     */
    @Provides
    fun providesMainImmediateDispatcher(): CoroutineDispatcher = Dispatchers.Main.immediate
}
