/*
 * Fails an OkHttp call early with an IOException carrying the localized no-internet message when
 * ConnectionChecker reports no connection, and otherwise passes the request on unchanged.
 */
package pt.dorririx.zsposmobile.api

import java.io.IOException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile

class NetworkStatusInterceptor @Inject constructor(
    private val connectionManager: ConnectionChecker
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!connectionManager.isConnected()) throw IOException(ZSPosMobile.appContext.getString(R.string.no_internet))
        return chain.proceed(request)
    }
}
