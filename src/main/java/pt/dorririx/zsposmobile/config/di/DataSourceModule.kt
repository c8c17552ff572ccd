/*
 * Hilt module that gives the whole app one PreferencesDataSource. The instance is built from the
 * SharedPreferences bound under @DefaultPreferences and the application's Resources. Using the
 * application context keeps the resources tied to the app rather than to any activity.
 */
package pt.dorririx.zsposmobile.config.di

import android.content.Context
import android.content.SharedPreferences
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import pt.dorririx.zsposmobile.api.DefaultPreferences
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSourceImpl

@Module
@InstallIn(SingletonComponent::class)
object DataSourceModule {

    @Provides
    @Singleton
    fun providePreferencesDataSource(
        @ApplicationContext appContext: Context,
        @DefaultPreferences defaultPrefs: SharedPreferences,
    ): PreferencesDataSource = PreferencesDataSourceImpl(defaultPrefs, appContext.resources)
}
