/*
 * Builds the OpenTelemetrySdk for dependency injection by fetching an OtelAppConfigurator from its
 * provider and handing it to the module's companion method. The factory stores only that provider
 * and caches nothing, so each get() resolves a configurator and asks the module again. The
 * module's result is returned as it is, with no null check.
 */
package com.fenvevo.base.analytics.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelAppConfigurator;

import dagger.internal.Factory;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import javax.inject.Provider;

public final class HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory implements Factory<OpenTelemetrySdk> {
  private final Provider<OtelAppConfigurator> otelAppConfiguratorProvider;

  public HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    this.otelAppConfiguratorProvider = otelAppConfiguratorProvider;
  }

  @Override
  public OpenTelemetrySdk get() {
    return provideTelemetrySDK(otelAppConfiguratorProvider.get());
  }

  public static HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory create(
      Provider<OtelAppConfigurator> otelAppConfiguratorProvider) {
    return new HiltOpenTelemetryModule_Companion_ProvideTelemetrySDKFactory(otelAppConfiguratorProvider);
  }

  public static OpenTelemetrySdk provideTelemetrySDK(OtelAppConfigurator otelAppConfigurator) {
    return HiltOpenTelemetryModule.Companion.provideTelemetrySDK(otelAppConfigurator);
  }
}
