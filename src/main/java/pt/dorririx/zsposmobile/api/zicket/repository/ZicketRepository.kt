/*
 * Extension helpers that parse a Retrofit HttpException's error body into a Gson object, logging
 * the exception and returning null when reading or parsing fails.
 */
package pt.dorririx.zsposmobile.api.zicket.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.nio.charset.StandardCharsets

import pt.dorririx.zsposmobile.helpers.Logger

import retrofit2.HttpException

inline fun <reified T> HttpException.parseErrorBodyOrNull(): T? {
    return try {
        // A missing response or error body becomes an empty string, which Gson parses to null.
        val bodyString = (this.response()?.errorBody()?.source()?.readByteArray() ?: ByteArray(0))
            .toString(StandardCharsets.UTF_8)
        Gson().fromJson(bodyString, T::class.java)
    } catch (ex: Exception) {
        Logger.e(ex)
        null
    }
}

inline fun <reified T> HttpException.parseErrorBodyOrNull2(): T? {
    return try {
        val bodyString = this.response()?.errorBody()?.charStream()
        // Because T is reified, the anonymous TypeToken keeps T's generic arguments, unlike
        // T::class.java above.
        Gson().fromJson(bodyString, object : TypeToken<T>() {}.type)
    } catch (ex: Exception) {
        Logger.e(ex)
        null
    }
}
