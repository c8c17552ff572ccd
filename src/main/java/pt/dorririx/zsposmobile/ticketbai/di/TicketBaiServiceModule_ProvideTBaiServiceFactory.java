/*
 * Produces the TicketBAIService by passing an OkHttpClient, a Retrofit Converter.Factory and a
 * Context to the module's provideTBaiService. get resolves all three providers on each call. The
 * module's result is null-checked, so a null service fails at injection time rather than at first
 * use.
 */
package pt.dorririx.zsposmobile.ticketbai.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import pt.dorririx.zsposmobile.ticketbai.api.TicketBAIService;

import retrofit2.Converter;

public final class TicketBaiServiceModule_ProvideTBaiServiceFactory implements Factory<TicketBAIService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * The converter is requested only by its Converter.Factory type; whatever Converter.Factory the
   * graph binds is the one passed on, whatever the field name suggests.
   */
  private final Provider<Converter.Factory> gsonConverterProvider;

  private final Provider<Context> contextProvider;

  private TicketBaiServiceModule_ProvideTBaiServiceFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> gsonConverterProvider,
      Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterProvider = gsonConverterProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public TicketBAIService get() {
    return provideTBaiService(okHttpClientProvider.get(), gsonConverterProvider.get(), contextProvider.get());
  }

  public static TicketBaiServiceModule_ProvideTBaiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> gsonConverterProvider,
      Provider<Context> contextProvider) {
    return new TicketBaiServiceModule_ProvideTBaiServiceFactory(okHttpClientProvider, gsonConverterProvider, contextProvider);
  }

  public static TicketBAIService provideTBaiService(OkHttpClient okHttpClient,
      Converter.Factory gsonConverter, Context context) {
    return Preconditions.checkNotNullFromProvides(TicketBaiServiceModule.INSTANCE.provideTBaiService(okHttpClient, gsonConverter, context));
  }
}
