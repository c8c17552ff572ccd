/*
 * Supplies the OkHttpClient binding by handing a NetworkStatusInterceptor and an
 * HttpLoggingInterceptor to BasicOKHTTPClientModule.INSTANCE. get() pulls both interceptors from
 * the providers given to create, then goes through the static provideBasicOKHTTPClient, which also
 * rejects a null result.
 */
package pt.dorririx.zsposmobile.helpers.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor;

public final class BasicOKHTTPClientModule_ProvideBasicOKHTTPClientFactory implements Factory<OkHttpClient> {
    private final Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider;

    private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    private BasicOKHTTPClientModule_ProvideBasicOKHTTPClientFactory(
            Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
            Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
        this.networkStatusInterceptorProvider = networkStatusInterceptorProvider;
        this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    }

    @Override
    public OkHttpClient get() {
        // Both providers are asked again and the module is called again on each get(), so any
        // sharing of the client comes from how these providers are scoped.
        return provideBasicOKHTTPClient(networkStatusInterceptorProvider.get(), httpLoggingInterceptorProvider.get());
    }

    public static BasicOKHTTPClientModule_ProvideBasicOKHTTPClientFactory create(
            Provider<NetworkStatusInterceptor> networkStatusInterceptorProvider,
            Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider) {
        return new BasicOKHTTPClientModule_ProvideBasicOKHTTPClientFactory(networkStatusInterceptorProvider, httpLoggingInterceptorProvider);
    }

    public static OkHttpClient provideBasicOKHTTPClient(
            NetworkStatusInterceptor networkStatusInterceptor, HttpLoggingInterceptor httpLoggingInterceptor) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so no
        // consumer ever receives a null client.
        return Preconditions.checkNotNullFromProvides(BasicOKHTTPClientModule.INSTANCE.provideBasicOKHTTPClient(networkStatusInterceptor, httpLoggingInterceptor));
    }
}
