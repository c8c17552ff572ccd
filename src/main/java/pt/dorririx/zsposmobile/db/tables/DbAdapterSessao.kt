/*
 * Keeps the logged-in operator in a "sessao" SQLite table and remembers the previous operator in a
 * "lastlogin" table. setDB must run first, because db is lateinit and every method that reaches
 * the database uses it. Logging in goes through setUserInSession, which calls sessionLogoff so the
 * outgoing user's nif, name and store are copied to lastlogin, then replaces the session row.
 * Readers take only the first row of sessao and fall back to 0, "", -1 or null when it is empty,
 * and getUserInSession also adds permissions from DbAdapterEmpregado.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.helpers.Global
import pt.dorririx.zsposmobile.models.OperatorPermission

object DbAdapterSessao {

    /**
     * Reading this before setDB throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun setUserInSession(user: User) {
        // Copies the current user to lastlogin and empties sessao, so the delete below runs on an
        // already empty table.
        sessionLogoff()
        val values = ContentValues()
        values.put("empregado", user.empregado)
        values.put("auth_hash", user.auth_hash)
        values.put("loja", user.loja)
        values.put("nif", user.nif)
        values.put("nome", user.nome)
        values.put("posto", user.posto)
        values.put("nome_empregado", user.nome_empregado)
        values.put("password", user.password)
        values.put("posto_unico", user.isStationUnique)
        values.put("armazem", user.armazem)
        values.put("serial", user.serial)

        // Together with the delete in sessionLogoff this keeps sessao at one row, which the
        // readers rely on by looking only at the first row.
        db.delete("sessao", null, null)
        db.insert("sessao", null, values)
    }

    fun isUserInSession(): Boolean {
        db.rawQuery(
            "SELECT EXISTS(SELECT 1 FROM sessao LIMIT 1)",
            null
        ).use { cursor ->
            return if (cursor.moveToFirst())
                // EXISTS gives 1 when sessao has at least one row and 0 when it is empty; the
                // false branch covers a query that returns no row at all.
                cursor.getInt(0) == 1
            else
                false
        }
    }

    /**
     * Gives the same answer as isUserInSession, found by whether the query returns any row instead
     * of by EXISTS.
     */
    fun inSession(): Boolean {
        db.query("sessao", arrayOf("empregado"),
            null, null, null, null, null, null
        ).use { cursor ->
            return cursor.moveToFirst()
        }
    }


    /**
     * Returns 0 when sessao is empty.
     */
    fun getCurrentUserStoreCode(): Int {
        db.query("sessao", null, null, null, null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return 0
            return cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
        }
    }

    /** Same as getUserInSession(), for the callers that read it as a property. */
    val userInSession: User?
        @JvmName("userInSessionProperty") get() = getUserInSession()

    fun getUserInSession(): User? {

        db.query("sessao", null, null, null, null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null

            val u = User()
            u.auth_hash = cursor.getString(cursor.getColumnIndexOrThrow("auth_hash"))
            u.empregado = cursor.getInt(cursor.getColumnIndexOrThrow("empregado"))
            u.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
            u.nif = cursor.getString(cursor.getColumnIndexOrThrow("nif"))
            u.nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"))
            u.nome_empregado = cursor.getString(cursor.getColumnIndexOrThrow("nome_empregado"))
            u.password = cursor.getString(cursor.getColumnIndexOrThrow("password"))
            u.posto = cursor.getInt(cursor.getColumnIndexOrThrow("posto"))
            // The device id is not kept in sessao; it is read from Global on every call.
            u.deviceId = Global.getDeviceID()
            u.isStationUnique = cursor.getInt(cursor.getColumnIndexOrThrow("posto_unico"))
            u.armazem = cursor.getInt(cursor.getColumnIndexOrThrow("armazem"))
            u.serial = cursor.getString(cursor.getColumnIndexOrThrow("serial"))
            // The employee record and its permissions are looked up by employee code; when there
            // is no match, u is returned without them.
            val e = DbAdapterEmpregado.getEmpregado(u.empregado)
            if (e != null) {
                u.permissoes= e.permissoes
                u.emp= e
            }
            return u
        }
    }

    /**
     * Returns an empty string when sessao is empty.
     */
    fun getCurrentUserNifInSession(): String {

        db.query("sessao", null, null, null, null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return ""
            return cursor.getString(cursor.getColumnIndexOrThrow("nif"))
        }
    }

    fun currentOperatorHasPermission(permission: OperatorPermission): Boolean {
        // In demo mode every permission is granted without reading the session.
        if (Global.getInstance().demoMode) return true

        val operatorCode = getCurrentOperatorCode()
        // -1 from getCurrentOperatorCode means sessao is empty, so the permission is denied.
        if (operatorCode < 0)
            return false

        return DbAdapterEmpregado.operatorHasPermission(operatorCode, permission)
    }

    fun getCurrentOperatorCode(): Int {

        db.query("sessao",
            arrayOf("empregado"),
            null, null, null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) {
                return -1
            }
            return cursor.getInt(cursor.getColumnIndexOrThrow("empregado"))
        }
    }

    fun getLastUser(): User? {
        // Demo mode reports no last user without touching the database.
        if (Global.getInstance().demoMode) return null

        db.query("lastlogin", null, null, null, null, null, null
        ).use { cursor ->
            if (!cursor.moveToFirst()) return null

            val u = User()
            u.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
            u.nif = cursor.getString(cursor.getColumnIndexOrThrow("nif"))
            // The "user" column holds User.nome, as written by sessionLogoff.
            u.nome = cursor.getString(cursor.getColumnIndexOrThrow("user"))
            return u

        }
    }

    fun sessionLogoff() {
        val user = getUserInSession()
        if (user != null) {
            // backup current operator

            val exists = db.query(
                "lastlogin", null,
                null, null, null, null, null
            ).use { c ->
                c.moveToFirst()
            }

            // When lastlogin already has a row, the update without a where clause overwrites every
            // row; otherwise one row is inserted.
            val v = ContentValues()
            v.put("nif", user.nif)
            v.put("user", user.nome)
            v.put("loja", user.loja)
            if (exists)
                db.update("lastlogin", v, null, null)
            else
                db.insert("lastlogin", null, v)

        }
        // Runs even when no one is logged in, so sessao always ends empty.
        db.delete("sessao", null, null)
    }

    fun deleteSession() {
        // Unlike sessionLogoff, this also clears lastlogin, so getLastUser returns null
        // afterwards.
        db.delete("lastlogin", null, null)
        db.delete("sessao", null, null)
    }

}
