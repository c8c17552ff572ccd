/*
 * Rewrites every outgoing Dojo request just before it is sent. It reads the saved account name and
 * API key from preferences on each call, so a newly saved account applies to the next request
 * without rebuilding the client. It then puts the account in front of the host and sets Basic
 * authorization and a JSON Accept header.
 */
package pt.dorririx.zsposmobile.api.dojo

import android.util.Base64
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import pt.dorririx.zsposmobile.api.dojo.repository.DojoRepositoryImpl
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource

/**
 * Sends each Dojo call to the host of the configured account (<account>.<base host>) with the
 * account's API key as basic credentials.
 */
class DojoInterceptor @Inject constructor(private val prefs: PreferencesDataSource) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val accountName = prefs.getPref(DojoRepositoryImpl.PREF_ACCOUNT_NAME, "").trim()
        val apiKey = prefs.getPref(DojoRepositoryImpl.PREF_API_KEY, "").trim()
        // With no account saved the host stays as given, connect.paymentsense.cloud. With account
        // "shop" it becomes shop.connect.paymentsense.cloud.
        val url = if (accountName.isEmpty()) request.url
        else try {
            request.url.newBuilder().host("$accountName.${request.url.host}").build()
        } catch (e: IllegalArgumentException) {
            // An account name that does not make a valid host is rethrown as IOException, the type
            // an OkHttp chain uses for a failed call.
            throw IOException("Invalid Dojo account name", e)
        }
        // The account name is the user and the key is the password, even when either is empty.
        // NO_WRAP keeps the encoded value on one line, because a line break would corrupt the
        // header.
        val credentials = Base64.encodeToString("$accountName:$apiKey".toByteArray(), Base64.NO_WRAP)
        return chain.proceed(
            request.newBuilder()
                .url(url)
                .header("Authorization", "Basic $credentials")
                .header("Accept", "application/json")
                .build()
        )
    }
}
