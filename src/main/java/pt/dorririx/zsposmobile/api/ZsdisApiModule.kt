/*
 * Dagger module that builds the ZSDis HTTP stack as singletons. Fixed headers feed a
 * HeaderInterceptor, which joins the network-status check, a logging interceptor and a
 * concurrency-capped dispatcher in one OkHttpClient. Retrofit pairs that client with a lenient
 * Gson converter and the production base URL to create ZsdisService. The service, connection
 * manager and IO and main dispatchers then form ZsDisRepository.
 */
package pt.dorririx.zsposmobile.api

import android.app.Application
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.model.repository.ZsDisRepository
import pt.dorririx.zsposmobile.api.model.response.ServiceResponseData
import pt.dorririx.zsposmobile.api.model.response.ServiceResponseDataAdapter
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object ZsdisApiModule {
    private const val app = "zsposmobile"
    private const val apiVersion = "v1.0"
    private const val baseURLSandbox = "https://sandbox-dis.example"
    private const val baseURLProd = "https://dis.example"
    private const val apikeyDev = "YOUR_ZSDIS_API_KEY_DEV"
    private const val apikeyProd = "YOUR_ZSDIS_API_KEY_PROD"
    private const val KEY_ZSDIS_API_KEY = "X-ZSDIS-APIKEY"
    private const val MAX_CONCURRENT_REQUESTS = 10

    /**
     * Builds a new map on each call, and the API key header is added last under KEY_ZSDIS_API_KEY.
     */
    fun getHeaders(): Map<String, String> = mutableMapOf(
        "Content-Type" to "application/json",
        "Connection" to "Keep-Alive",
        "Content-Encoding" to "gzip",
        "User-Agent" to "ZSPOSMobile 1.22.181-PROD b863 release",
    ).apply {
        put(KEY_ZSDIS_API_KEY, apikeyProd)
    }

    @Provides
    @Singleton
    fun provideHeaderInterceptor() = HeaderInterceptor(getHeaders())

    @Provides
    @Singleton
    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        // With level NONE the interceptor passes every call through without logging anything.
        level = HttpLoggingInterceptor.Level.NONE
    }

    @Provides
    @Singleton
    fun provideDispatcher(): Dispatcher = Dispatcher().apply {
        // OkHttp queues asynchronous calls beyond 10 running at once until a running one finishes.
        maxRequests = MAX_CONCURRENT_REQUESTS
    }

    /**
     * Interceptors run in the order added. An offline call fails before logging or headers, and
     * the logger sees the request before HeaderInterceptor adds its headers.
     */
    @Provides
    @Singleton
    fun provideOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        headerInterceptor: HeaderInterceptor,
        dispatcher: Dispatcher
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .addInterceptor(headerInterceptor)
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .dispatcher(dispatcher)
        .build()

    @Provides
    @Singleton
    fun provideGsonConverter(): Converter.Factory {
        // Lenient parsing accepts loosely formed JSON, and ServiceResponseData is read through its
        // own adapter.
        val gson = GsonBuilder()
            .setLenient()
            .registerTypeAdapter(ServiceResponseData::class.java, ServiceResponseDataAdapter())
            .create()
        return GsonConverterFactory.create(gson)
    }

    @Provides
    @Singleton
    fun provideZSDisApi(okHttpClient: OkHttpClient, converter: Converter.Factory): ZsdisService {
        return Retrofit.Builder()
            .baseUrl(getApiBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(converter)
            .build()
            .create(ZsdisService::class.java)
    }

    @Provides
    @Singleton
    fun provideZSDisRepository(
        service: ZsdisService,
        application: Application,
        net: ConnectionManager,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ): ZsDisRepository {
        return ZsDisRepository(service, application, net, ioDispatcher, mainDispatcher)
    }

    /**
     * Joins the production base, apiVersion and app with slashes and ends with one, since Retrofit
     * needs a base URL ending in a slash.
     */
    private fun getApiBaseUrl() = "${baseURLProd}/${apiVersion}/${app}/"
}
