/*
 * Builds the Retrofit service for the Paytef API on a client whose first interceptor can redirect
 * each request. HostSelectionInterceptor reads the saved mPOS address on every call and swaps in
 * its host and, when one is given, its port, keeping the path from the base URL. Because the
 * preference is read per request, a changed address applies to the next call without rebuilding
 * the client.
 */
package pt.dorririx.zsposmobile.integrations.paytef.api

import android.content.Context
import androidx.preference.PreferenceManager
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Paytef app serves its API on this device (localhost). When an mPOS address is set
 * (prefMPOSAddress), the calls go to that host instead.
 */
@Module
object PaytefApiModule {

    private const val PAYTEF_URL = "http://127.0.0.1:8887/"
    private const val PREF_ADDRESS = "prefMPOSAddress"

    class HostSelectionInterceptor(private val context: Context) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val address = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_ADDRESS, "")?.trim().orEmpty()
            if (address.isEmpty()) return chain.proceed(request)
            val host = address.substringBefore(':')
            val port = address.substringAfter(':', "").toIntOrNull()
            val url = try {
                request.url.newBuilder().host(host).apply { if (port != null) port(port) }.build()
            } catch (e: IllegalArgumentException) {
                // A host or port the URL builder rejects becomes an IOException, so the call fails
                // like a network error.
                throw IOException("Invalid mPOS address", e)
            }
            return chain.proceed(request.newBuilder().url(url).build())
        }
    }

    @Provides
    fun provideHostSelectionInterceptor(@ApplicationContext context: Context): HostSelectionInterceptor =
        HostSelectionInterceptor(context)

    /**
     * Interceptors run in the order added, so the logging interceptor sees and logs the rewritten
     * URL.
     */
    @Provides
    @Named("paytef")
    fun provideOKHTTPClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        hostSelectionInterceptor: HostSelectionInterceptor
    ): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(hostSelectionInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @Provides
    fun providePaytefService(
        @ApplicationContext context: Context,
        @Named("paytef") okHttpClient: OkHttpClient
    ): PaytefAPIService = Retrofit.Builder()
        .baseUrl(PAYTEF_URL)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .build()
        .create(PaytefAPIService::class.java)
}
