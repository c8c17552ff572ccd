/*
 * Dagger module that builds the licence API's Retrofit instance and the service created from it.
 * provideRetrofit joins the ZapiOkHttpClient client and the BasicGsonConverterFactory converter
 * under the production base URL plus the v2 path. provideLicenceApiService then asks for that
 * qualified Retrofit, and both are singletons.
 */
package pt.dorririx.zsposmobile.api.zapi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.LicenceApiRetrofit
import pt.dorririx.zsposmobile.api.ZapiOkHttpClient
import pt.dorririx.zsposmobile.api.zapi.service.LicenceApiService

import retrofit2.Converter
import retrofit2.Retrofit

@Module
object LicenceApiModule {

    private const val SANDBOX_BASE_URL = "https://sandbox-licapi.pos-vendor.example/"
    private const val PROD_BASE_URL = "https://licapi.pos-vendor.example/"
    private const val DEMO_BASE_URL = "https://licapi-demo.pos-vendor.example/"

    private const val API_VERSION = "v2/"


    @Provides
    @Singleton
    @LicenceApiRetrofit
    fun provideRetrofit(
        @ZapiOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory,
    ): Retrofit {
        // The base URL ends in a slash, which Retrofit requires, and service paths without a
        // leading slash resolve under .../v2/.
        return Retrofit.Builder()
            .baseUrl(PROD_BASE_URL + API_VERSION)
            .client(okHttpClient)
            .addConverterFactory(gsonConverter)
            .build()
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    @Provides
    @Singleton
    fun provideLicenceApiService(@LicenceApiRetrofit retro: Retrofit): LicenceApiService {
        return retro.create(LicenceApiService::class.java)
    }

}
