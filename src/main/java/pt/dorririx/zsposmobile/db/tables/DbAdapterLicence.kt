/*
 * Keeps the device licence as one encrypted JSON row in the licenca table. setLicence stamps the
 * device ID, serializes the licence with Gson, encrypts it and replaces any previous row, and
 * getLicence reverses those steps. setDB must run first.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.google.gson.Gson
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.LicenceInfo
import pt.dorririx.zsposmobile.tools.CryptoTools

object DbAdapterLicence {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /** Same as getLicence(), for the callers that read it as a property. */
    val licence: LicenceInfo?
        @JvmName("licenceProperty") get() = getLicence()

    /**
     * Reads only the first row. An empty table gives null, and so does a failure to decrypt or
     * parse, which is also logged.
     */
    fun getLicence(): LicenceInfo? {
        val query = "SELECT licenca FROM licenca"
        db.rawQuery(query, null).use { cursor ->
            if (cursor.count > 0 && cursor.moveToFirst()) {
                try {
                    val gson = Gson()
                    val licenceString = cursor.getString(0)
                    return gson.fromJson(CryptoTools.decrypt(licenceString), LicenceInfo::class.java)
                } catch (ex: Exception) {
                    Logger.e("error", ex)
                }
            }
        }
       return  null
    }


    fun setLicence(lic: LicenceInfo) {
        // Deleting every row first leaves only the row inserted below for getLicence to read.
        db.delete("licenca", null, null)
        // The passed object is changed in place, so the caller's LicenceInfo also gets the device
        // ID.
        lic.deviceId = Global.getDeviceID()
        val values = ContentValues()
        val gson = Gson()
        val licenceJson = gson.toJson(lic)
        values.put("licenca", CryptoTools.encrypt(licenceJson))
        db.insert("licenca", null, values)
    }

}
