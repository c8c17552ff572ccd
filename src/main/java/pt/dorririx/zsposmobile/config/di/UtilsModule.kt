package pt.dorririx.zsposmobile.config.di

import android.content.Context
import android.content.res.Resources
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import pt.dorririx.zsposmobile.data.utils.DatabaseUtils
import pt.dorririx.zsposmobile.helpers.LocaleManager

@Module
@InstallIn(SingletonComponent::class)
object UtilsModule {

    @Provides
    fun provideDatabaseUtils(): DatabaseUtils = DatabaseUtils()

    /**
     * The application's resources, in the language chosen in the app's settings (as each screen's), so
     * injected code reads strings and values without holding an activity.
     */
    @Provides
    fun provideResources(@ApplicationContext appContext: Context): Resources = LocaleManager.setLocale(appContext).resources
}
