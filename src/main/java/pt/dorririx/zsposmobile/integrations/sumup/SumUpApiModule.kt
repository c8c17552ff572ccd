/*
 * Supplies the SumUp API and repository. A single Retrofit instance in the singleton component
 * combines the SumUp base URL with the shared basic client and Gson converter. The API and
 * repository are created anew for each injection.
 */
package pt.dorririx.zsposmobile.integrations.sumup

import dagger.Lazy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.BasicOkHttpClient
import pt.dorririx.zsposmobile.api.SumUpRetrofit
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object SumUpApiModule {

    private const val SUMUP_URL = "https://api.sumup.com/"

    @Singleton
    @Provides
    @SumUpRetrofit
    fun provideRetrofit(
        @BasicOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(SUMUP_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverter)
        .build()

    @Provides
    fun provideSumUpApi(@SumUpRetrofit retrofit: Lazy<Retrofit>): SumUpApi =
        retrofit.get().create(SumUpApi::class.java)

    /**
     * The API is passed in as Lazy, so Retrofit and the API are built only at the repository's
     * first request, not when the repository is injected.
     */
    @Provides
    fun provideSumUpRepository(api: Lazy<SumUpApi>, prefs: PreferencesDataSource): SumUpRepository =
        SumUpRepository(api, prefs)
}
