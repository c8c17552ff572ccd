/*
 * Supplies, through Dagger/Hilt, a singleton Retrofit TicketBAIService backed by its own qualified
 * OkHttpClient. Every request on that client passes through the network-status interceptor, the
 * HTTP logging interceptor and then TicketBaiHeaderInterceptor, in the order they are added. The
 * header interceptor calls getHeaders once per request, and getHeaders calls getJWTToken, so each
 * request carries a newly signed bearer token rather than a cached one. The Retrofit base URL
 * comes from getApiBaseUrl, which returns the fixed production address with a trailing slash.
 */
package pt.dorririx.zsposmobile.ticketbai.di

import android.content.Context
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import io.jsonwebtoken.Jwts
import io.jsonwebtoken.security.Keys
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory
import pt.dorririx.zsposmobile.api.TBAIOkHttpClient
import pt.dorririx.zsposmobile.api.NetworkStatusInterceptor
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.ticketbai.api.TicketBAIService
import pt.dorririx.zsposmobile.tools.CryptoTools
import pt.dorririx.zsposmobile.tools.fromBase64
import retrofit2.Converter
import retrofit2.Retrofit

@Module
object TicketBaiServiceModule
{
    private const val BASE_URL_PROD = "https://ticketbai-api.vendor.example"
    private const val BASE_URL_SANDBOX = "http://192.168.10.137:8080"
    private const val LOCAL_IP = "192.168.10.137"
    private const val LOCAL_PORT = 8080

    // Runs once, when the object is first accessed, so this warning marks the first use of the
    // module.
    init
    {
        Logger.w("INITS", "TicketBaiServiceModule created")
    }


    // Retrofit rejects a base URL whose path does not end in "/", which is why the slash is
    // appended here.
    private fun getApiBaseUrl(@ApplicationContext context: Context): String
    {
        return "$BASE_URL_PROD/"
    }

    private fun provideAPIBaseURL(@ApplicationContext context: Context): String
    {
        val defPrefs = PreferenceManager.getDefaultSharedPreferences(context)

        val ip = defPrefs.getString(context.getString(R.string.pref_key_ticket_bai_container_ip), "") ?: ""

        if (ip.isBlank())
            return BASE_URL_SANDBOX

        return ip
    }

    // The signing key is rebuilt on every call. The Base64 seed and the embedded ciphertext go to
    // CryptoTools.decrypt, that result is Base64-decoded, and its UTF-8 bytes become the HMAC key.
    // jjwt's hmacShaKeyFor rejects keys shorter than 256 bits, and signWith picks the HMAC-SHA
    // variant from the key length.
    private fun getJWTToken(): String
    {
        val seed = fromBase64("WlMwMDAwIzUwNzM1OTY5MA==")

        val keyStr = fromBase64(CryptoTools.decrypt("HFWxPIBHrSeMNdqXuivhtOcPiVAQLT6AyxR2Lb2KqSebwUetW4VZ+OLrO8OM83UdYA5rI4fEatesTxuaQkZLjQDdR5ARSGrH+R+cmPVSJbk=", seed))

        val key =  Keys.hmacShaKeyFor(keyStr.toByteArray(StandardCharsets.UTF_8))

        val issuedAt = Date()
        // One-hour lifetime: a token issued at T ms expires at T + 3,600,000 ms, and the random
        // UUID gives each token a distinct id.
        val expiration = Date(issuedAt.time + TimeUnit.HOURS.toMillis(1))
        val id = UUID.randomUUID().toString() // Unique identifier

        val jwtToken = Jwts.builder()
            .subject("Envio Faturas a TicketBAI")
            .issuer("EXAMPLE SOFTWARE, S.L.")
            .issuedAt(issuedAt)
            .expiration(expiration)
            .signWith(key)
            .id(id)
            .compact()

        Logger.w("JWT For TicketBAI generated")

        return jwtToken
    }

    // Built anew on every call, and the interceptor calls it for every request, so no token is
    // shared between requests.
    fun getHeaders(): Map<String, String>
    {
        return mapOf(
            "Content-Type" to "application/json",
            "Connection" to "Keep-Alive",
            "User-Agent" to "ZSPOSMobile 1.31.10-PROD b1301 release",
            "Authorization" to "Bearer ${getJWTToken()}"
        )
    }

    @Provides
    @Singleton
    fun provideHeaderInterceptor(): TicketBaiHeaderInterceptor
    {
        return TicketBaiHeaderInterceptor(TicketBaiServiceModule::getHeaders)
    }

    class TicketBaiHeaderInterceptor(val headerGetter: () -> Map<String, String>) : Interceptor
    {
        override fun intercept(chain: Interceptor.Chain): Response
        {
            val requestBuilder = chain.request().newBuilder()
            // A token that can't be built fails the request as an IOException, which OkHttp hands to
            // the call (onFailure / execute) instead of throwing it on its dispatcher thread.
            val headers = try { headerGetter() } catch (e: GeneralSecurityException) { throw IOException(e) }
            // addHeader appends rather than replaces, so a Content-Type or User-Agent already set
            // on the request stays and this value is sent as a second one.
            headers.forEach { (key, value) -> requestBuilder.addHeader(key, value) }
            // The bearer token is kept out of the log
            Logger.log("headers: ${headers.filterKeys { it != "Authorization" }}")

            return chain.proceed(requestBuilder.build())
        }
    }

    // Application interceptors run in the order added, so the logging interceptor sees the request
    // before the header interceptor adds its headers, and networkStatusInterceptor runs first of
    // the three. Connect and read wait up to 60 seconds, while the write timeout stays at OkHttp's
    // default.
    @Provides
    @Singleton
    @TBAIOkHttpClient
    fun provideOKHTTPClient(networkStatusInterceptor: NetworkStatusInterceptor,
                            httpLoggingInterceptor: HttpLoggingInterceptor,
                            headerInterceptor: TicketBaiHeaderInterceptor): OkHttpClient
    {
        val builder = OkHttpClient.Builder()
                                  .addInterceptor(networkStatusInterceptor)
                                  .addInterceptor(httpLoggingInterceptor)
                                  .addInterceptor(headerInterceptor)
                                  .connectTimeout(60, TimeUnit.SECONDS)
                                  .readTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    @Provides
    @Singleton
    fun provideTBaiService(@TBAIOkHttpClient okHttpClient: OkHttpClient,
                           @BasicGsonConverterFactory gsonConverter: Converter.Factory,
                           @ApplicationContext context: Context): TicketBAIService
    {
        // The @TBAIOkHttpClient qualifier selects the client built above, so every call of this
        // service passes through the header interceptor, and bodies go through the injected Gson
        // converter factory.
        return Retrofit.Builder()
                       .baseUrl(getApiBaseUrl(context))
                       .client(okHttpClient)
                       .addConverterFactory(gsonConverter)
                       .build()
                       .create(TicketBAIService::class.java)

    }


}
