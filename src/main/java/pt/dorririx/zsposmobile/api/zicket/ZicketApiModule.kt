package pt.dorririx.zsposmobile.api.zicket

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.ZicketOkHttpClient
import pt.dorririx.zsposmobile.api.ZicketRetrofit
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Zicket is served by the Freebee loyalty host (FreebeeModule's FREEBEE_URL).
 */
@Module
object ZicketApiModule {

    private const val ZICKET_URL: String = "https://loyalty.example/"

    @Provides
    @ZicketOkHttpClient
    fun provideOKHTTPClient(
        networkStatusInterceptor: NetworkStatusInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(networkStatusInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .build()

    @Provides
    @ZicketRetrofit
    fun provideRetrofit(
        @ZicketOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(ZICKET_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverter)
        .build()

    @Provides
    fun provideZicketService(@ZicketRetrofit retrofit: Retrofit): ZicketService =
        retrofit.create(ZicketService::class.java)
}
