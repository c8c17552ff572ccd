/*
 * Supplies the module's Gson to the injection graph through one shared factory that keeps no state
 * and needs no inputs.
 */
package com.fenvevo.base.common.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltBaseSerializationModule_Companion_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static HiltBaseSerializationModule_Companion_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(HiltBaseSerializationModule.Companion.provideGson());
  }

  /**
   * The JVM creates INSTANCE the first time this holder class is accessed, so every create() call
   * returns that same object.
   */
  public static final class InstanceHolder {
    private static final HiltBaseSerializationModule_Companion_ProvideGsonFactory INSTANCE = new HiltBaseSerializationModule_Companion_ProvideGsonFactory();

    private InstanceHolder() {
    }
  }
}
