/*
 * Exposes the default CoroutineDispatcher from CoroutinesDispatchersModule.INSTANCE through a
 * stateless factory that is shared as a single lazily created instance.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return providesDefaultDispatcher();
    }

    public static CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory create() {
        // The factory has no fields, so one shared instance serves every caller.
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher providesDefaultDispatcher() {
        return Preconditions.checkNotNullFromProvides(CoroutinesDispatchersModule.INSTANCE.providesDefaultDispatcher());
    }

    /**
     * The holder class is first loaded only when create() is called, which builds INSTANCE lazily
     * and with thread-safe initialisation.
     */
    private static final class InstanceHolder {
        static final CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory INSTANCE = new CoroutinesDispatchersModule_ProvidesDefaultDispatcherFactory();
    }
}
