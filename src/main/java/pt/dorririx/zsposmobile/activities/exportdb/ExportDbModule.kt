/*
 * Dagger module that builds DatabaseExporter from the application, the default preferences and a
 * lazily created zipper and unzipper. No provider is scoped, so each injection gets a new
 * instance.
 */
package pt.dorririx.zsposmobile.activities.exportdb

import android.app.Application
import android.content.SharedPreferences

import dagger.Lazy
import dagger.Module
import dagger.Provides

import pt.dorririx.zsposmobile.api.DefaultPreferences

@Module
object ExportDbModule {
    @Provides
    fun provideDatabaseExporter(
        app: Application,
        @DefaultPreferences
        prefs: SharedPreferences,
        zipper: Lazy<Zipper>,
        unZipper: Lazy<UnZipper>
    ): DatabaseExporter {
        return DatabaseExporter(app, prefs, zipper, unZipper)
    }

    @Provides
    fun provideFileZipper(): Zipper {
        return FileZipper()
    }

    @Provides
    fun provideFileUnZipper(): UnZipper {
        return FileUnZipper()
    }
}
