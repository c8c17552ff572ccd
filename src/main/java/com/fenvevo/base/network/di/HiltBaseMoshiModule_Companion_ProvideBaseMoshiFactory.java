/*
 * Supplies the module's base Moshi to the injection graph through one shared factory with no
 * state. provideBaseMoshi() throws on a null result instead of passing it on.
 */
package com.fenvevo.base.network.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory implements Factory<Moshi> {
  @Override
  public Moshi get() {
    return provideBaseMoshi();
  }

  public static HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Moshi provideBaseMoshi() {
    return Preconditions.checkNotNullFromProvides(HiltBaseMoshiModule.Companion.provideBaseMoshi());
  }

  /**
   * INSTANCE is created on first access to this holder class, and every create() call returns it.
   */
  public static final class InstanceHolder {
    private static final HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory INSTANCE = new HiltBaseMoshiModule_Companion_ProvideBaseMoshiFactory();

    private InstanceHolder() {
    }
  }
}
