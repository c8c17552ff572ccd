/*
 * Room database holding MBWayOrder rows, shared per process through getInstance. The volatile
 * field and the synchronized re-check let concurrent first callers build only one instance.
 * Because fallbackToDestructiveMigration is set, a schema version change without a migration
 * recreates the tables, and stored orders are lost.
 */
package pt.dorririx.zsposmobile.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import pt.dorririx.zsposmobile.models.MBWayOrder

@Database(entities = [MBWayOrder::class], version = 3)
abstract class MBWayOrdersDB : RoomDatabase() {

    companion object {
        @Volatile
        private var instance: MBWayOrdersDB? = null

        fun getInstance(context: Context): MBWayOrdersDB {
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }

        private fun buildDatabase(context: Context): MBWayOrdersDB {
            val db = Room.databaseBuilder(
                context,
                MBWayOrdersDB::class.java,
                "MBWayOrdersDB"
            ).fallbackToDestructiveMigration().build()
            return db
        }
    }

    abstract fun mbwayOrdersDao(): MbwayOrdersDao
}
