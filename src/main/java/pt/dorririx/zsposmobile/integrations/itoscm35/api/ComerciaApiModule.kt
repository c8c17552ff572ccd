/*
 * Builds the Retrofit ComerciaAPIService that ComerciaRepository calls. A JSON header interceptor
 * and the logging interceptor go into an OkHttpClient, which the @ComerciaHttpClient qualifier
 * keeps apart from other clients. That client and the @BasicGsonConverterFactory converter back a
 * Retrofit instance rooted at the local URL.
 */
package pt.dorririx.zsposmobile.integrations.itoscm35.api

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.ComerciaHeaderInterceptor
import pt.dorririx.zsposmobile.api.ComerciaHttpClient
import pt.dorririx.zsposmobile.api.interceptor.HeaderInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * The Comercia payment app serves its API on the terminal itself (localhost). The read timeout
 * covers the customer's time at the terminal.
 */
@Module
object ComerciaApiModule {

    private const val COMERCIA_URL = "http://127.0.0.1:8080/"

    @Provides
    @ComerciaHeaderInterceptor
    fun provideHeaderInterceptor(): HeaderInterceptor = HeaderInterceptor(
        mapOf("Content-Type" to "application/json", "Accept" to "application/json")
    )

    /**
     * A connect attempt to the local port gives up after 10 seconds. A response slower than 180
     * seconds ends as a timeout exception, which ComerciaRepository turns into a failed Result.
     */
    @Provides
    @ComerciaHttpClient
    fun provideOKHTTPClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        @ComerciaHeaderInterceptor headerInterceptor: HeaderInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(180, TimeUnit.SECONDS)
        .build()

    @Provides
    fun provideComerciaService(
        @ComerciaHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory jsonConverter: Converter.Factory
    ): ComerciaAPIService = Retrofit.Builder()
        .baseUrl(COMERCIA_URL)
        .client(okHttpClient)
        .addConverterFactory(jsonConverter)
        .build()
        .create(ComerciaAPIService::class.java)
}
