/*
 * Supplies a BuildConfiguration to Dagger through provideBuildConfiguration on the Companion of
 * DaggerSDKSingletonModule. It has no inputs, so one shared instance serves every caller, and each
 * path ends in a check that throws on a null result.
 */
package com.fenvevo.reader.sdk.di.dagger.modules;

import com.fenvevo.base.common.config.BuildConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory implements Factory<BuildConfiguration> {
  @Override
  public BuildConfiguration get() {
    return provideBuildConfiguration();
  }

  public static DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory create() {
    // The factory holds no fields, so sharing one instance is enough.
    return InstanceHolder.INSTANCE;
  }

  public static BuildConfiguration provideBuildConfiguration() {
    // Throws rather than passing a null BuildConfiguration on.
    return Preconditions.checkNotNullFromProvides(DaggerSDKSingletonModule.Companion.provideBuildConfiguration());
  }

  public static final class InstanceHolder {
    private static final DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory INSTANCE = new DaggerSDKSingletonModule_Companion_ProvideBuildConfigurationFactory();

    private InstanceHolder() {
    }
  }
}
