/*
 * Dagger module that builds the HTTP client and Retrofit service for Hale API calls.
 * provideHALEApi needs the client qualified as HALEOkHttpClient plus a Gson converter factory, so
 * Dagger creates the client first and builds the service on top of it.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.HALEOkHttpClient
import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.helpers.Logger

import retrofit2.Converter
import retrofit2.Retrofit

@Module
object HaleTaximeterAPIModule {

    /**
     * Runs once, when the object is first accessed, logging module creation at warning level.
     */
    init {
        Logger.w("INITS", "HaleTaximeterAPIModule created")
    }

    private const val BASE_URL = "https://partner.hale.de/apis/"
    private const val TEST_BASE_URL = "https://partner-test.hale.de/apis/"
    /**
     * The production host is used. Relative paths in HaleAPIService resolve against it, which
     * needs the trailing slash.
     */
    private val apiBaseUrl = BASE_URL
    private val headers = mapOf<String, String>(
        "Content-Type" to "application/json",
        "Connection" to "Keep-Alive",
        "Accept" to "*/*",
    )

    /**
     * Interceptors run in the order added: network status check, then logging, then the fixed
     * headers. The client speaks HTTP/1.1 only, with 60-second connect and read limits.
     */
    @Provides
    @HALEOkHttpClient
    fun provideOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HeaderInterceptor(headers = headers))
            .protocols(listOf(Protocol.HTTP_1_1))
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

    @Provides
    fun provideHALEApi(
        @HALEOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory jsonConverter: Converter.Factory,
    ): HaleAPIService =
        Retrofit
            .Builder()
            .baseUrl(apiBaseUrl)
            .client(okHttpClient)
            .addConverterFactory(jsonConverter).build()
            .create(HaleAPIService::class.java)
}
