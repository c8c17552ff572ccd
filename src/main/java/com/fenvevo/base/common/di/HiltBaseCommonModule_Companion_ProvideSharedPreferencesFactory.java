/*
 * Supplies SharedPreferences to the injection graph. get() pulls a Context from the stored
 * provider and passes it to the module's companion method, and the factory itself caches nothing.
 */
package com.fenvevo.base.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(contextProvider.get());
  }

  public static HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSharedPreferences(Context context) {
    // Throws instead of returning null if the module's method yields null, so injected consumers
    // never receive a null SharedPreferences.
    return Preconditions.checkNotNullFromProvides(HiltBaseCommonModule.Companion.provideSharedPreferences(context));
  }
}
