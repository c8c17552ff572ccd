/*
 * Dagger module that supplies the singleton Retrofit service for the signing API and the
 * repository that wraps it. The service is built from the shared basic OkHttp client and Gson
 * converter against a fixed base URL. The repository receives the service through Dagger's Lazy,
 * together with the IO and main dispatchers, so the Retrofit proxy is only created when the
 * repository first calls get on it.
 */
package pt.dorririx.zsposmobile.integrations.safe

import dagger.Lazy
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.BasicOkHttpClient
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import pt.dorririx.zsposmobile.helpers.di.MainDispatcher
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object SAFEModule {

    /**
     * Runs once, on first access to this Kotlin object.
     */
    init {
        Logger.w("INITS", "SAFEModule created")
    }

    const val SOFTWARE_ID = "YOUR_SOFTWARE_ID"
    const val API_KEY = "YOUR_API_KEY"
    const val API_CLIENT = "YOUR_API_CLIENT"

    val ENV: String = "prod"

    private const val BASE_URL = "https://signing-api.example/v1/"



    @Provides
    @Singleton
    fun provideSAFEApi(
        @BasicOkHttpClient okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory jsonConverter: Converter.Factory
    ): SAFEService {
        // Relative paths such as login resolve against this base URL, which must end with a slash
        // or Retrofit's builder throws.
        return Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(jsonConverter)
            .build()
            .create(SAFEService::class.java)
    }

    @Provides
    @Singleton
    fun provideSAFERepository(
        service: Lazy<SAFEService>,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        @MainDispatcher mainDispatcher: CoroutineDispatcher
    ): SAFERepository {
        return SAFERepository(
            service,
            ioDispatcher,
            mainDispatcher)
    }
}
