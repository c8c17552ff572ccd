/*
 * Dagger module that assembles the network stack for the service. Fixed headers and a
 * request-limiting dispatcher feed one singleton OkHttpClient. That client and a lenient Gson
 * converter back a Retrofit service. The repository receives the service lazily. Interceptors run
 * in the order they are added, so the network status interceptor sees each request before logging
 * and header injection.
 */
package pt.dorririx.zsposmobile.api.zsdis

import android.app.Application

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher

import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository
import pt.dorririx.zsposmobile.api.model.response.ServiceResponseData
import pt.dorririx.zsposmobile.api.model.response.ServiceResponseDataAdapter
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object ZsdisApiModule {

    private const val BASE_URL_SANDBOX = "https://sandbox-dis.example"
    private const val BASE_URL_PROD = "https://dis.example"
    private const val APP = "zsposmobile"
    private const val API_VERSION = "v1.0"
    private const val API_KEY_PROD = "YOUR_ZSDIS_API_KEY_PROD"
    private const val API_KEY_DEV = "YOUR_ZSDIS_API_KEY_DEV"

    /**
     * Header name under which getHeaders stores the API key.
     */
    private const val KEY_ZSDIS_API_KEY = "X-ZSDIS-APIKEY"

    /**
     * Caps OkHttp's total in-flight requests in provideDispatcher; the per-host limit is left at
     * OkHttp's default.
     */
    private const val MAX_CONCURRENT_REQUESTS = 10

    /**
     * Runs once, when the object is first accessed, so the log marks the module's initialisation.
     */
    init {
        Logger.w("INITS", "ZsdisApiModule created")
    }

    private fun getApiBaseUrl(): String {
        return "$BASE_URL_PROD/$API_VERSION/$APP/"
    }

    /**
     * Builds a fresh map on every call, so no header map is shared between interceptors.
     */
    private fun getHeaders(): MutableMap<String, String> {
        val map =  mutableMapOf(
            "Content-Type" to "application/json",
            "Connection" to "Keep-Alive",
            "Content-Encoding" to "gzip",
            "User-Agent" to "ZSPOSMobile 1.31.10-PROD b1301 release"
        ).apply {
            put(KEY_ZSDIS_API_KEY, API_KEY_PROD)
        }

        return map
    }

    /**
     * Not scoped, so each injection gets a new interceptor with its own header map.
     */
    @Provides
    fun provideHeaderInterceptor() = HeaderInterceptor(headers = getHeaders())

    @Singleton
    @Provides
    fun provideHttpLoggingInterceptor() = HttpLoggingInterceptor().apply {
        // With level NONE the interceptor passes requests through without logging anything.
        level = HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    fun provideDispatcher(): Dispatcher {
        val dispatcher = Dispatcher()

        // Requests beyond this limit are queued by OkHttp until a running call finishes.
        dispatcher.maxRequests = MAX_CONCURRENT_REQUESTS

        return dispatcher
    }

    /**
     * Singleton, so every Retrofit call shares this client's connection pool and dispatcher;
     * connect and read each time out after 60 seconds.
     */
    @Singleton
    @Provides
    fun provideOKHTTPClient(networkStatusInterceptor: NetworkStatusInterceptor,
                            httpLoggingInterceptor: HttpLoggingInterceptor,
                            headerInterceptor: HeaderInterceptor,
                            dispatcher: Dispatcher) =
        OkHttpClient.Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(headerInterceptor)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .dispatcher(dispatcher)
            .build()

    @Singleton
    @Provides
    fun provideGsonConverter(): Converter.Factory {
        // setLenient lets Gson accept loosely formed JSON, and ServiceResponseData is parsed by
        // its registered adapter instead of by reflection.
        val gson: Gson = GsonBuilder().setLenient()
            .registerTypeAdapter(ServiceResponseData::class.java, ServiceResponseDataAdapter())
            .create()
        return GsonConverterFactory.create(gson)
    }

    @Singleton
    @Provides
    fun provideZSDisApi(okHttpClient: OkHttpClient, jsonConverter: Converter.Factory): ZsdisService =
        Retrofit.Builder()
            .baseUrl(getApiBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(jsonConverter)
            .build().create(ZsdisService::class.java)

    @Singleton
    @Provides
    fun provideZSDisRepository(
        service: dagger.Lazy<ZsdisService>,
        application: Application,
        net: ConnectionChecker,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ) = ZsDisRepository(service, application, net, ioDispatcher, mainDispatcher)

}
