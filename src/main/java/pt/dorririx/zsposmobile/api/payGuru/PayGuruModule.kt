/*
 * Supplies the PayGuru wallet stack. A named OkHttp client adds the network check and logging but
 * no auth interceptor, and the PayGuruAPI is built on it with the Gson converter. The repository
 * receives the API, the connection checker, preferences, the device id and the IO dispatcher. Only
 * the client and the API are singletons.
 */
package pt.dorririx.zsposmobile.api.payGuru

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.ConnectionChecker
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.api.payGuru.repository.PayGuruRepository
import pt.dorririx.zsposmobile.api.payGuru.repository.PayGuruRepositoryImpl
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.helpers.di.IoDispatcher
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * PayGuru wallet API. Its paths are absolute (/pg/api/...), so only the host of the base URL is
 * used. The terminal is identified to PayGuru by the device's Android id.
 */
@Module
object PayGuruModule {

    private const val PAYGURU_URL = "https://payguru.example/"

    @Singleton
    @Provides
    @Named("payguru")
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
     * Singleton, so one API proxy is shared by every repository instance.
     */
    @Singleton
    @Provides
    fun providePayGuruApi(
        @Named("payguru") okHttpClient: OkHttpClient,
        @BasicGsonConverterFactory gsonConverter: Converter.Factory
    ): PayGuruAPI = Retrofit.Builder()
        .baseUrl(PAYGURU_URL)
        .client(okHttpClient)
        .addConverterFactory(gsonConverter)
        .build()
        .create(PayGuruAPI::class.java)

    /**
     * A null ANDROID_ID is passed on as an empty string. On Android 8 and later the value is
     * scoped to the app's signing key and user, and a factory reset changes it. It is bound as an
     * unqualified String, so any other unqualified String binding in the same component would
     * collide with it.
     */
    @SuppressLint("HardwareIds")
    @Provides
    fun provideDeviceId(@ApplicationContext context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /**
     * Unscoped, so each injection creates a new repository and reads the device id from settings
     * again.
     */
    @Provides
    fun providePayGuruRepository(
        service: PayGuruAPI,
        net: ConnectionChecker,
        preferences: PreferencesDataSource,
        deviceId: String,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): PayGuruRepository = PayGuruRepositoryImpl(service, net, preferences, deviceId, ioDispatcher)
}
