package pt.dorririx.zsposmobile.integrations.zsroi

import android.content.Context
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.integrations.zsroi.api.ZSRoiAppRepositoryInterface

@Module
@InstallIn(SingletonComponent::class)
object ZSRoiManagerModule {

    /**
     * The repository comes as a Lazy: it needs the manager in turn, so it is only built when the
     * manager first uses it.
     */
    @Singleton
    @Provides
    fun provideZSRoiManager(
        @ApplicationContext app: Context,
        scope: CoroutineScope,
        repo: Lazy<ZSRoiAppRepositoryInterface>,
        prefs: PreferencesDataSource
    ): ZSRoiManager = ZSRoiManager(app, scope, repo, prefs)
}
