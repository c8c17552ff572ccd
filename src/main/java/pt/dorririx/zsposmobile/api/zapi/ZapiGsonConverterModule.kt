/*
 * Supplies the Gson converter factory that the licence API Retrofit takes under the
 * BasicGsonConverterFactory qualifier.
 */
package pt.dorririx.zsposmobile.api.zapi

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import pt.dorririx.zsposmobile.api.BasicGsonConverterFactory

import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

@Module
object ZapiGsonConverterModule {

    @Provides
    @Singleton
    @BasicGsonConverterFactory
    fun provideGsonConverter(): Converter.Factory {
        // Lenient parsing accepts slightly malformed JSON, and special float support writes NaN
        // and Infinity instead of throwing.
        val gson = GsonBuilder()
            .setLenient()
            .serializeSpecialFloatingPointValues()
            .create()

        return GsonConverterFactory.create(gson)
    }
}
