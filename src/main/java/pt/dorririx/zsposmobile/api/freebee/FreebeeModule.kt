/*
 * Supplies the Dagger singletons for the loyalty API: an OkHttp client with fixed headers and
 * ten-second timeouts, a Retrofit instance built on that client and a Gson converter, and the
 * FreebeeService created from it. Qualifier annotations keep this client and Retrofit apart from
 * other instances of the same types in the graph, so consumers must request them with the same
 * qualifiers.
 */
package pt.dorririx.zsposmobile.api.freebee

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.FreebeeOkHttpClient
import pt.dorririx.zsposmobile.api.FreebeeRetrofit
import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object FreebeeModule {

    /**
     * The form-encoded content type matches the FormUrlEncoded endpoints of FreebeeService, and
     * Accept asks for JSON for the Gson converter.
     */
    private val freebeeHeaders = mapOf(
        "Content-Type" to "application/x-www-form-urlencoded",
        "Connection" to "Keep-Alive",
        "User-Agent" to "ZSPOSMobile 1.31.10-PROD b1301 release",
        "Accept" to "application/json"
    )


    private const val FREEBEE_URL: String = "https://loyalty.example/"

    @Singleton
    @Provides
    @FreebeeOkHttpClient
    fun provideOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient {
        // Interceptors run in the order they are added, so the logger sees each request before
        // HeaderInterceptor handles it.
        return OkHttpClient.Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(HeaderInterceptor(freebeeHeaders))
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    @Singleton
    @Provides
    @FreebeeRetrofit
    fun provideRetrofit(
        @FreebeeOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(FREEBEE_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverter)
        .build()


    @Singleton
    @Provides
    fun provideFreebeeService(@FreebeeRetrofit retro: Retrofit): FreebeeService {
        return retro.create(FreebeeService::class.java)
    }


}
