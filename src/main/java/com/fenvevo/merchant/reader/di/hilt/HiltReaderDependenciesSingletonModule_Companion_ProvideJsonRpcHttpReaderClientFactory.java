/*
 * Builds the JsonRpcReaderClient from nine dependencies held as providers. The providers are
 * stored at construction without being resolved. Only get() resolves them, taking one value from
 * each, and passes them in a fixed order to the static provide method, which calls the module
 * companion and rejects a null result. The constructor, create() and the provide method take the
 * same nine inputs in the same order, so their positions must stay aligned across all three
 * signatures and the module method.
 */
package com.fenvevo.merchant.reader.di.hilt;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.util.ResourceProvider;
import com.fenvevo.base.network.helper.GetDefaultUserAgentUseCase;
import com.fenvevo.checkout.core.OrderModel;
import com.fenvevo.merchant.reader.jsonRpcUtilities.JsonRpcReaderClient;
import com.fenvevo.merchant.reader.monitoring.cube.JsonRpcLogger;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory implements Factory<JsonRpcReaderClient> {
  /**
   * Each provider field is read only in get(). None is checked for null when stored, so a null
   * provider fails with NullPointerException on the first get() rather than at construction.
   */
  private final Provider<Analytics> analyticsProvider;

  private final Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<JsonRpcLogger> jsonRpcLoggerProvider;

  private final Provider<OkHttpClient> httpclientProvider;

  private final Provider<DeviceInformation> deviceInformationProvider;

  private final Provider<EnvironmentHandler> environmentHandlerProvider;

  private final Provider<GetDefaultUserAgentUseCase> getDefaultUserAgentUseCaseProvider;

  private final Provider<OrderModel> orderModelProvider;

  /**
   * Only stores the providers and resolves nothing, so building the factory creates none of the
   * dependencies.
   */
  public HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(
      Provider<Analytics> analyticsProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<ResourceProvider> resourceProvider, Provider<JsonRpcLogger> jsonRpcLoggerProvider,
      Provider<OkHttpClient> httpclientProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<GetDefaultUserAgentUseCase> getDefaultUserAgentUseCaseProvider,
      Provider<OrderModel> orderModelProvider) {
    this.analyticsProvider = analyticsProvider;
    this.observabilityAdapterProvider = observabilityAdapterProvider;
    this.resourceProvider = resourceProvider;
    this.jsonRpcLoggerProvider = jsonRpcLoggerProvider;
    this.httpclientProvider = httpclientProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.environmentHandlerProvider = environmentHandlerProvider;
    this.getDefaultUserAgentUseCaseProvider = getDefaultUserAgentUseCaseProvider;
    this.orderModelProvider = orderModelProvider;
  }

  @Override
  public JsonRpcReaderClient get() {
    // Resolves every provider afresh on each call, left to right in Java argument order, starting
    // with analytics and ending with the order model. For example, two get() calls ask
    // httpclientProvider twice and call the module method twice.
    return provideJsonRpcHttpReaderClient(analyticsProvider.get(), observabilityAdapterProvider.get(), resourceProvider.get(), jsonRpcLoggerProvider.get(), httpclientProvider.get(), deviceInformationProvider.get(), environmentHandlerProvider.get(), getDefaultUserAgentUseCaseProvider.get(), orderModelProvider.get());
  }

  public static HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory create(
      Provider<Analytics> analyticsProvider,
      Provider<ReaderObservabilityAdapterApi> observabilityAdapterProvider,
      Provider<ResourceProvider> resourceProvider, Provider<JsonRpcLogger> jsonRpcLoggerProvider,
      Provider<OkHttpClient> httpclientProvider,
      Provider<DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentHandler> environmentHandlerProvider,
      Provider<GetDefaultUserAgentUseCase> getDefaultUserAgentUseCaseProvider,
      Provider<OrderModel> orderModelProvider) {
    // Returns a new factory on every call, unlike the parameterless factories, which share one
    // holder instance.
    return new HiltReaderDependenciesSingletonModule_Companion_ProvideJsonRpcHttpReaderClientFactory(analyticsProvider, observabilityAdapterProvider, resourceProvider, jsonRpcLoggerProvider, httpclientProvider, deviceInformationProvider, environmentHandlerProvider, getDefaultUserAgentUseCaseProvider, orderModelProvider);
  }

  /**
   * Static entry that takes already resolved values, so callers can skip the providers. It passes
   * them straight through to the module in the same order.
   */
  public static JsonRpcReaderClient provideJsonRpcHttpReaderClient(Analytics analytics,
      ReaderObservabilityAdapterApi observabilityAdapter, ResourceProvider resourceProvider,
      JsonRpcLogger jsonRpcLogger, OkHttpClient httpclient, DeviceInformation deviceInformation,
      EnvironmentHandler environmentHandler,
      GetDefaultUserAgentUseCase getDefaultUserAgentUseCase, OrderModel orderModel) {
    // A null from the module raises NullPointerException here rather than reaching the caller.
    return Preconditions.checkNotNullFromProvides(HiltReaderDependenciesSingletonModule.Companion.provideJsonRpcHttpReaderClient(analytics, observabilityAdapter, resourceProvider, jsonRpcLogger, httpclient, deviceInformation, environmentHandler, getDefaultUserAgentUseCase, orderModel));
  }
}
