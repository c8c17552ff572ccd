/*
 * Provides two singleton SharedPreferences through Dagger: the app's default preferences and a
 * private file named "secondary". The two qualifiers tell them apart, so callers must state which
 * one they inject.
 */
package pt.dorririx.zsposmobile.api

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object StorageModule {
    @Provides
    @Singleton
    @DefaultPreferences
    fun provideDefaultSharedPreferences(app: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(app)
    }

    @Provides
    @Singleton
    @SecondaryPreferences
    fun provideSecondarySharedPreferences(app: Application): SharedPreferences {
        return app.getSharedPreferences("secondary", Context.MODE_PRIVATE)
    }
}
