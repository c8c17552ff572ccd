/*
 * Hilt module in the singleton component that supplies the MBWay orders database and its DAO for
 * injection.
 */
package pt.dorririx.zsposmobile.helpers.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import pt.dorririx.zsposmobile.db.MBWayOrdersDB
import pt.dorririx.zsposmobile.db.MbwayOrdersDao

@Module
@InstallIn(SingletonComponent::class)
class DatabaseModule {

    /**
     * One database instance per singleton component, built from the application context.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): MBWayOrdersDB {
        return MBWayOrdersDB.getInstance(context)
    }

    /**
     * Unscoped, so each injection asks the shared database for its DAO again.
     */
    @Provides
    fun providePlantDao(database: MBWayOrdersDB): MbwayOrdersDao {
        return database.mbwayOrdersDao()
    }
}
