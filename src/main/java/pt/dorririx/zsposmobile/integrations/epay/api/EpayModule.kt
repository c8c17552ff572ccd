/*
 * Dagger module that gives EpayEuronetAPI as a Retrofit client, built on the qualified
 * OkHttpClient and Gson converter factory.
 */
package pt.dorririx.zsposmobile.integrations.epay.api

import dagger.Module
import dagger.Provides
import okhttp3.OkHttpClient
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.BasicOkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

/** The ePay app serves its API on this device (localhost). */
@Module
class EpayModule {

    /**
     * Unscoped, so each injection builds a new Retrofit instance over the injected client.
     */
    @Provides
    fun provideEuronetApi(
        @BasicOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory jsonConverter: Converter.Factory
    ): EpayEuronetAPI = Retrofit.Builder()
        .baseUrl(EPAY_URL)
        .client(okHttpClient)
        .addConverterFactory(jsonConverter)
        .build()
        .create(EpayEuronetAPI::class.java)

    private companion object {
        // Retrofit needs the trailing slash so that relative paths such as api/sale resolve
        // beneath it.
        const val EPAY_URL = "http://127.0.0.1:8085/"
    }
}
