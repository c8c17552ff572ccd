/*
 * Wires the Dojo stack for Dagger. An OkHttp client runs the network status check, the Dojo host
 * and credential rewrite, and logging. A Retrofit on that client targets the base Dojo host,
 * DojoAPI is created from it, and the repository combines the API with saved preferences and the
 * IO dispatcher. The client and Retrofit carry the "dojo" name so they stay apart from other
 * clients in the graph.
 */
package pt.dorririx.zsposmobile.api.dojo

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepository
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepositoryImpl
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object DojoModule {

    /**
     * DojoInterceptor puts the configured account in front of this host.
     */
    private const val DOJO_URL: String = "https://connect.paymentsense.cloud/"

    /**
     * Unscoped, so each injection makes a new interceptor; it holds no state of its own and reads
     * preferences per request.
     */
    @Provides
    fun provideDojoInterceptor(preferencesDataSource: PreferencesDataSource): DojoInterceptor =
        DojoInterceptor(preferencesDataSource)

    /**
     * Interceptors run in the order added. The network check runs first, then DojoInterceptor
     * rewrites the host and headers, and logging comes last, so it shows the request as sent, with
     * the account host and Authorization header.
     */
    @Singleton
    @Provides
    @Named("dojo")
    fun provideOkHttpClient(
        dojoInterceptor: DojoInterceptor,
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(dojoInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @Singleton
    @Provides
    @Named("dojo")
    fun provideRetrofit(
        @Named("dojo") okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(DOJO_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverter)
        .build()

    /**
     * Singleton, so every consumer shares one API proxy built on the named Retrofit.
     */
    @Singleton
    @Provides
    fun provideDojoApi(@Named("dojo") retrofit: Retrofit): DojoAPI = retrofit.create(DojoAPI::class.java)

    @Singleton
    @Provides
    fun provideDojoRepository(
        service: DojoAPI,
        preferencesDataSource: PreferencesDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): DojoRepository = DojoRepositoryImpl(service, preferencesDataSource, ioDispatcher)
}
