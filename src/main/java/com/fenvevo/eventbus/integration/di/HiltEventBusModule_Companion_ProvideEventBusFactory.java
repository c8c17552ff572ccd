/*
 * Supplies the EventBus through one shared, stateless factory whose get() delegates to the module
 * companion method and rejects a null result.
 */
package com.fenvevo.eventbus.integration.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.greenrobot.eventbus.EventBus;

public final class HiltEventBusModule_Companion_ProvideEventBusFactory implements Factory<EventBus> {
  @Override
  public EventBus get() {
    return provideEventBus();
  }

  public static HiltEventBusModule_Companion_ProvideEventBusFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Throws NullPointerException if the module method returns null, so callers never receive null.
   */
  public static EventBus provideEventBus() {
    return Preconditions.checkNotNullFromProvides(HiltEventBusModule.Companion.provideEventBus());
  }

  public static final class InstanceHolder {
    private static final HiltEventBusModule_Companion_ProvideEventBusFactory INSTANCE = new HiltEventBusModule_Companion_ProvideEventBusFactory();

    private InstanceHolder() {}
  }
}
