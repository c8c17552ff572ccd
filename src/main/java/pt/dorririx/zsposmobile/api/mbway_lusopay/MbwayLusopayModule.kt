/*
 * Builds the Lusopay clients. A single OkHttp client, a singleton under its qualifier, carries the
 * network check and logging, and three Retrofit APIs on the same base URL are made from it. The
 * SOAP API uses the scalars converter because its envelope and answer are plain text, while the
 * REST and status APIs use Gson.
 */
package pt.dorririx.zsposmobile.api.mbway_lusopay

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.MbwayLusopayOkHttpClient
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
object MbwayLusopayModule {

    private const val LUSOPAY_URL = "https://services.lusopay.com/"

    /**
     * No auth interceptor is added; the status and account calls carry the guid and NIF in their
     * own URL.
     */
    @Singleton
    @Provides
    @MbwayLusopayOkHttpClient
    fun provideOkHttpClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Builds a new Retrofit on every call. The API providers are unscoped, so each injection of an
     * API builds its own.
     */
    private fun retrofit(client: OkHttpClient, converter: Converter.Factory): Retrofit = Retrofit.Builder()
        .baseUrl(LUSOPAY_URL)
        .client(client)
        .addConverterFactory(converter)
        .build()

    @Provides
    fun provideSoapApi(@MbwayLusopayOkHttpClient client: OkHttpClient): MbwayLusopaySoapApi =
        retrofit(client, ScalarsConverterFactory.create()).create(MbwayLusopaySoapApi::class.java)

    @Provides
    fun provideRestApi(
        @MbwayLusopayOkHttpClient client: OkHttpClient,
        @BasicGsonConverterFactory gson: Converter.Factory
    ): MbwayLusopayRestApi = retrofit(client, gson).create(MbwayLusopayRestApi::class.java)

    @Provides
    fun provideCheckStatusApi(
        @MbwayLusopayOkHttpClient client: OkHttpClient,
        @BasicGsonConverterFactory gson: Converter.Factory
    ): MbwayLusopayCheckStatusApi = retrofit(client, gson).create(MbwayLusopayCheckStatusApi::class.java)
}
