/*
 * Provides the immediate main dispatcher of CoroutinesDispatchersModule to Dagger. It works the
 * same way as the Io and Main factories beside it and differs only in the module method it calls.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesDispatchersModule_ProvidesMainImmediateDispatcherFactory implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return providesMainImmediateDispatcher();
    }

    public static CoroutinesDispatchersModule_ProvidesMainImmediateDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher providesMainImmediateDispatcher() {
        return Preconditions.checkNotNullFromProvides(CoroutinesDispatchersModule.INSTANCE.providesMainImmediateDispatcher());
    }

    /**
     * The JVM builds INSTANCE only when create() first touches this class, and class
     * initialization makes that thread-safe without a lock.
     */
    private static final class InstanceHolder {
        static final CoroutinesDispatchersModule_ProvidesMainImmediateDispatcherFactory INSTANCE = new CoroutinesDispatchersModule_ProvidesMainImmediateDispatcherFactory();
    }
}
