/*
 * Dagger module that builds the tools client chain as singletons. The Retrofit instance is built
 * from the fixed base URL, the qualified OkHttp client and the converter factory. The API proxy is
 * created from it, and the repository implementation wraps that proxy. Qualifier annotations pick
 * these instances over others of the same type.
 */
package pt.dorririx.zsposmobile.api.zstools

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.ZStoolsApiRetrofit
import pt.dorririx.zsposmobile.api.ZapiOkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object ZSToolsApiModule {
    /**
     * The trailing slash is needed for Retrofit to resolve relative paths like "authenticate"
     * under v1.
     */
    private const val BASE_URL: String = "https://api-tools.example/v1/"

    @Provides
    @ZStoolsApiRetrofit
    @Singleton
    fun provideRetrofit(
        @ZapiOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ) : Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(gsonConverter)
            .build()

    @Provides
    @Singleton
    fun provideZSToolsApiService(@ZStoolsApiRetrofit retro: Retrofit) : ZSToolsApi = retro.create(ZSToolsApi::class.java)

    @Provides
    @Singleton
    fun provideZSToolsRepository(api: ZSToolsApi): ZSToolsRepository = ZSToolsRepositoryImpl(api)
}
