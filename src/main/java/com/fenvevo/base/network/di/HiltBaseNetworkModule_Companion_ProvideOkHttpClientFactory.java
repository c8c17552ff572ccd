/*
 * Builds the OkHttpClient for dependency injection from four collaborators: an SSL helper, an
 * OpenTelemetry OkHttp factory, a logging-interceptor contract and a Chucker configuration. get()
 * resolves each one from its provider at call time and hands all four, in that fixed order, to the
 * module's companion method. The factory keeps no client of its own, so each get() asks the module
 * to build one again. Any reuse of a single client depends on how the injection graph scopes this
 * binding.
 */
package com.fenvevo.base.network.di;

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory;
import com.fenvevo.base.network.ChuckerConfigurationProvider;
import com.fenvevo.base.network.LoggingInterceptorContract;
import com.fenvevo.base.network.helper.BypassSSLHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<BypassSSLHelper> bypassSSLHelperProvider;

  private final Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider;

  private final Provider<LoggingInterceptorContract> loggingInterceptorContractProvider;

  private final Provider<ChuckerConfigurationProvider> chuckerConfigurationProvider;

  public HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<LoggingInterceptorContract> loggingInterceptorContractProvider,
      Provider<ChuckerConfigurationProvider> chuckerConfigurationProvider) {
    this.bypassSSLHelperProvider = bypassSSLHelperProvider;
    this.otelOkhttpFactoryProvider = otelOkhttpFactoryProvider;
    this.loggingInterceptorContractProvider = loggingInterceptorContractProvider;
    this.chuckerConfigurationProvider = chuckerConfigurationProvider;
  }

  /**
   * The providers are resolved here on every call rather than in the constructor, so creating the
   * factory builds none of its dependencies.
   */
  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(bypassSSLHelperProvider.get(), otelOkhttpFactoryProvider.get(), loggingInterceptorContractProvider.get(), chuckerConfigurationProvider.get());
  }

  public static HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory create(
      Provider<BypassSSLHelper> bypassSSLHelperProvider,
      Provider<OtelOkhttpFactory> otelOkhttpFactoryProvider,
      Provider<LoggingInterceptorContract> loggingInterceptorContractProvider,
      Provider<ChuckerConfigurationProvider> chuckerConfigurationProvider) {
    return new HiltBaseNetworkModule_Companion_ProvideOkHttpClientFactory(bypassSSLHelperProvider, otelOkhttpFactoryProvider, loggingInterceptorContractProvider, chuckerConfigurationProvider);
  }

  public static OkHttpClient provideOkHttpClient(BypassSSLHelper bypassSSLHelper,
      OtelOkhttpFactory otelOkhttpFactory, LoggingInterceptorContract loggingInterceptorContract,
      ChuckerConfigurationProvider chuckerConfigurationProvider) {
    // A null client from the module raises an exception here, so injection fails when the client
    // is created rather than later, at first use.
    return Preconditions.checkNotNullFromProvides(HiltBaseNetworkModule.Companion.provideOkHttpClient(bypassSSLHelper, otelOkhttpFactory, loggingInterceptorContract, chuckerConfigurationProvider));
  }
}
