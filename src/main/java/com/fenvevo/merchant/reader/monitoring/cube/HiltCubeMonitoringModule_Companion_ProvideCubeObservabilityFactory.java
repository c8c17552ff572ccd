/*
 * Supplies an ObservabilityProvider to Dagger by calling provideCubeObservability on the Companion
 * of HiltCubeMonitoringModule. The get method, the static provide method and the shared instance
 * all lead to that one call, which rejects a null result.
 */
package com.fenvevo.merchant.reader.monitoring.cube;

import com.fenvevo.observabilitylib.ObservabilityProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory implements Factory<ObservabilityProvider> {
  @Override
  public ObservabilityProvider get() {
    return provideCubeObservability();
  }

  public static HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory create() {
    // The factory holds no state, so one shared instance serves every caller.
    return InstanceHolder.INSTANCE;
  }

  public static ObservabilityProvider provideCubeObservability() {
    // checkNotNullFromProvides throws if the module method returns null, so no caller receives
    // null.
    return Preconditions.checkNotNullFromProvides(HiltCubeMonitoringModule.Companion.provideCubeObservability());
  }

  public static final class InstanceHolder {
    private static final HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory INSTANCE = new HiltCubeMonitoringModule_Companion_ProvideCubeObservabilityFactory();

    private InstanceHolder() {
    }
  }
}
