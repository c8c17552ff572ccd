/*
 * Declares the Room database that holds the four order tables at schema version 2, along with the
 * step that moves a version 1 file to version 2. The builder must register that step, or existing
 * installs fail to open.
 */
package pt.dorririx.zsposmobile.integrations.zsroi.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrder
import pt.dorririx.zsposmobile.integrations.zsroi.db.data.ZSRoiDbOrderItem

/**
 * Raising this version needs a matching Migration registered on the builder.
 */
@Database(entities = [ZSRoiDbOrder::class, ZSRoiDbOrderItem::class, ZSRoiDbOrderJSON::class, ZSRoiDbOrderInvalidItem::class], version = 2, exportSchema = true) //Create the latest version of the DB table in the ./schemas
abstract class ZSRoiDatabase: RoomDatabase() {
    abstract fun ordersDao(): ZSRoiOrdersDAO

}

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The DEFAULT 0 gives existing rows a value; SQLite refuses to add a NOT NULL column
        // without a non-null default.
        database.execSQL(
            "ALTER TABLE zsroi_orders ADD COLUMN preparationTime INTEGER NOT NULL DEFAULT 0"
        )
    }
}
