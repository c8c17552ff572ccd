/*
 * Turns every HTTP response whose status is not 200 into a 200 response that carries the same body
 * text as JSON, so callers parse error bodies like normal results.
 */
package pt.dorririx.zsposmobile.integrations.safe

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class Non200ResponseInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code != 200) {
            // Reading the body consumes it, so a new body is built from the string; a missing body
            // becomes an empty one.
            val responseBody = response.body?.string() ?: ""
            val newBody = responseBody.toResponseBody("application/json".toMediaTypeOrNull())
            return response.newBuilder()
                .body(newBody)
                .code(200)
                .build()
        }
        return response
    }
}
