/*
 * Hands Dagger the I/O coroutine dispatcher. Both get() and the static providesIoDispatcher() ask
 * the single INSTANCE of CoroutinesDispatchersModule for it, and fail if the result is null.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesDispatchersModule_ProvidesIoDispatcherFactory implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return providesIoDispatcher();
    }

    /**
     * Every call returns the same stateless factory, which the holder class builds on first use.
     */
    public static CoroutinesDispatchersModule_ProvidesIoDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher providesIoDispatcher() {
        return Preconditions.checkNotNullFromProvides(CoroutinesDispatchersModule.INSTANCE.providesIoDispatcher());
    }

    private static final class InstanceHolder {
        static final CoroutinesDispatchersModule_ProvidesIoDispatcherFactory INSTANCE = new CoroutinesDispatchersModule_ProvidesIoDispatcherFactory();
    }
}
