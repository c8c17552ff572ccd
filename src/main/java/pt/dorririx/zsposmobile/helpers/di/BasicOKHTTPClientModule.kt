/*
 * Builds the single OkHttpClient injected under the BasicOkHttpClient qualifier, with a network
 * status check, request logging and 60-second connect and read timeouts.
 */
package pt.dorririx.zsposmobile.helpers.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toJavaDuration
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicOkHttpClient
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor

@Module
object BasicOKHTTPClientModule {

    @Provides
    @Singleton
    @BasicOkHttpClient
    fun provideBasicOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
    ): OkHttpClient{

        // Interceptors run in the order added, so the network status check sees each call before
        // logging; the write timeout keeps OkHttp's default.
        return OkHttpClient.Builder()
            .addInterceptor(networkStatusInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(60.seconds.toJavaDuration())
            .readTimeout(60.seconds.toJavaDuration())
            .build()

    }
}
