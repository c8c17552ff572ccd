package pt.dorririx.zsposmobile.api

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import pt.dorririx.zsposmobile.R

class NetworkStatusInterceptor @Inject constructor(
    private val connectionManager: ConnectionChecker,
    @ApplicationContext private val context: Context
) : Interceptor {
    /**
     * Fails before the request is sent, with a localized message, since OkHttp reports an
     * IOException to callers as a network failure.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!connectionManager.isConnected()) throw IOException(context.getString(R.string.no_internet))
        return chain.proceed(request)
    }
}
