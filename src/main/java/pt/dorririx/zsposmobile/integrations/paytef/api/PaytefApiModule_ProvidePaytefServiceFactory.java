/*
 * Supplies the PaytefAPIService: get() takes a Context and an OkHttpClient from their providers
 * and passes them, in that order, to PaytefApiModule.INSTANCE.providePaytefService. The result is
 * the type that Paytef_MembersInjector writes into Paytef.service, so this is the end of the chain
 * that begins with the host-selection interceptor.
 */
package pt.dorririx.zsposmobile.integrations.paytef.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class PaytefApiModule_ProvidePaytefServiceFactory implements Factory<PaytefAPIService> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private PaytefApiModule_ProvidePaytefServiceFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PaytefAPIService get() {
    return providePaytefService(contextProvider.get(), okHttpClientProvider.get());
  }

  public static PaytefApiModule_ProvidePaytefServiceFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new PaytefApiModule_ProvidePaytefServiceFactory(contextProvider, okHttpClientProvider);
  }

  public static PaytefAPIService providePaytefService(Context context, OkHttpClient okHttpClient) {
    // checkNotNullFromProvides rejects a null result with an exception.
    return Preconditions.checkNotNullFromProvides(PaytefApiModule.INSTANCE.providePaytefService(context, okHttpClient));
  }
}
