/*
 * Supplies the main-thread coroutine dispatcher to Dagger. get() just calls the static
 * providesMainDispatcher(), which callers can also use without a factory instance.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesDispatchersModule_ProvidesMainDispatcherFactory implements Factory<CoroutineDispatcher> {
    @Override
    public CoroutineDispatcher get() {
        return providesMainDispatcher();
    }

    public static CoroutinesDispatchersModule_ProvidesMainDispatcherFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static CoroutineDispatcher providesMainDispatcher() {
        // checkNotNullFromProvides throws if the module returns null, so a null dispatcher never
        // reaches an injection site.
        return Preconditions.checkNotNullFromProvides(CoroutinesDispatchersModule.INSTANCE.providesMainDispatcher());
    }

    private static final class InstanceHolder {
        static final CoroutinesDispatchersModule_ProvidesMainDispatcherFactory INSTANCE = new CoroutinesDispatchersModule_ProvidesMainDispatcherFactory();
    }
}
