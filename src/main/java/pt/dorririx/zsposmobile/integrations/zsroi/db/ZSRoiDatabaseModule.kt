/*
 * Uses Dagger to supply one app-wide Room database, its orders DAO, and the local repository built
 * on that DAO. Each is a singleton and depends on the one before it, so every caller works against
 * the same database instance.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton

@Module
object ZSRoiDatabaseModule {
    /**
     * This is the file name on disk; changing it would open a new, empty database.
     */
    private const val ZSROI_DB_NAME = "zsroi_database"

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext appContext: Context): ZSRoiDatabase {
        return Room
            .databaseBuilder(
                appContext,
                ZSRoiDatabase ::class.java, name = ZSROI_DB_NAME
            )
            .addMigrations(MIGRATION_1_2)
            .build()
    }

    @Provides
    @Singleton
    fun provideOrdersDao(appDatabase: ZSRoiDatabase): ZSRoiOrdersDAO {
        return appDatabase.ordersDao()
    }

    @Provides
    @Singleton
    fun provideRoiDbRepository(ordersDao: ZSRoiOrdersDAO): ZSRoiLocalDataSourceRepository {
        return ZSRoiLocalDataSourceRepository(ordersDao)
    }

}
