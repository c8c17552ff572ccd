/*
 * Builds the HTTP stack for ZSRoi: one OkHttp client, a Retrofit instance on top of it, and the
 * ZSRoiApiService created from that instance. All three are singletons. The base URL and API
 * version are therefore read from preferences once, when Retrofit is first built, and a later
 * change to those preferences is not seen by the instance already made.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.api

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.ZSRoiOkHttpClient
import pt.dorririx.zsposmobile.api.ZSRoiRetrofit
import pt.dorririx.zsposmobile.api.ZapiHeaderInterceptor
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * ZSRoi is served by the back office set in prefApiURL2, under the API version of prefApiVersion,
 * with Zapi's headers.
 */
@Module
object ZSRoiApiModule {

    private const val ZS_API_URL = "https://pos-api.posvendor.example"
    private const val ZAPI_LATEST_API_VERSION = "v2.8"

    /**
     * Interceptors run in the order added. Because logging runs before the header interceptor,
     * logged requests lack the headers added after it. Connect and read each time out after 30
     * seconds.
     */
    @Provides
    @ZSRoiOkHttpClient
    @Singleton
    fun provideOkHttpClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        @ZapiHeaderInterceptor headerInterceptor: Interceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(headerInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @Provides
    @ZSRoiRetrofit
    @Singleton
    fun provideRetrofit(
        @ZSRoiOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory,
        prefs: PreferencesDataSource
    ): Retrofit {
        val url = prefs.getPref("prefApiURL2", ZS_API_URL).ifEmpty { ZS_API_URL }.trimEnd('/')
        val version = prefs.getPref("prefApiVersion", ZAPI_LATEST_API_VERSION).ifEmpty { ZAPI_LATEST_API_VERSION }
        // Retrofit needs a base URL ending in "/", so relative paths such as zsroi/ping resolve
        // under the version segment.
        return Retrofit.Builder()
            .baseUrl("$url/$version/")
            .client(okHttpClient)
            .addConverterFactory(gsonConverter)
            .build()
    }

    @Provides
    @Singleton
    fun provideZSRoiApiService(@ZSRoiRetrofit retrofit: Retrofit): ZSRoiApiService =
        retrofit.create(ZSRoiApiService::class.java)
}
