package pt.dorririx.zsposmobile.api.interceptor

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Turns a 204/205 answer into a 200 with an empty JSON object, so that services declared with a
 * non-null body get an empty object instead of failing on a null body.
 */
class NoContentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (response.code != 204 && response.code != 205) return response
        return response.newBuilder()
            .code(200)
            .body("{}".toResponseBody("application/json".toMediaType()))
            .build()
    }
}
