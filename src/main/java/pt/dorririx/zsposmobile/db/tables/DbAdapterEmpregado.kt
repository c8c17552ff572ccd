/*
 * Stores and reads employee (operator) records, their permission rows and time-clock punches in a
 * SQLite database that must be handed in through setDB before any other member runs. Employee rows
 * carry a sync flag: getOperatorsToSync and operatorsToSyncCount read rows with sync=1, and
 * setOperatorsSynced sets them back to 0. Writes upsert the employee row and then replace its
 * permission rows. Reads turn cursor rows into Operator objects and load each one's permissions
 * with a further query. A shared isInsertingPermissions flag is polled so that permission reads
 * and writes wait while a permission rewrite is marked as running.
 */
package pt.dorririx.zsposmobile.db.tables

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.util.Locale
import pt.dorririx.zsposmobile.helpers.GlobalCaixa
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.ControloPonto
import pt.dorririx.zsposmobile.models.Operator
import pt.dorririx.zsposmobile.models.OperatorPermission
import pt.dorririx.zsposmobile.models.SentidoMarcacao
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterEmpregado {
    /**
     * Reading this before setDB has been called throws UninitializedPropertyAccessException.
     */
    private lateinit var db : SQLiteDatabase

    /**
     * Set to true by insertEmpregadoPermissions while it deletes and rewrites a permission set.
     * Both permission methods poll it every 100 ms before they go on.
     */
    private var isInsertingPermissions = false

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    val maxOperator : Int
        get() {
            // An aggregate with no GROUP BY returns one row even on an empty table, with a NULL
            // value. The result then comes from getInt on that NULL rather than from the fallback
            // of 1.
            db.rawQuery("SELECT max(codigo) FROM empregados", null).use { c ->
                return if (c.moveToFirst()) {
                    c.getInt(0)
                } else {
                    1
                }
            }
        }

    /**
     * Returns only rows flagged sync=1, each with its permissions already loaded.
     */
    fun getOperatorsToSync(): ArrayList<Operator> {
        db.query("empregados", null, "sync=?", arrayOf("1"), null, null, null).use { c ->
            return getEmpregadosFromCursor(c)
        }
    }

    fun setOperatorsSynced(operators : ArrayList<Operator>) {
        // All updates commit together. If an exception escapes, endTransaction runs without the
        // success mark and none of them is kept.
        db.beginTransaction()
        try {
            // A single ContentValues is reused because every matched row gets the same change. A
            // code with no matching row updates nothing.
            val values = ContentValues()
            values.put("sync", 0)
            for(op : Operator in operators) {
                db.update("empregados", values,"codigo=?", arrayOf(op.codigo.toString()))
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    val operatorsToSyncCount: Int
        get() {
            // count(*) always yields one row, so this gives 0 when no row is pending.
            db.rawQuery("SELECT count(*) FROM empregados WHERE sync=1", null).use {
                if (it.count > 0) {
                    if (it.moveToFirst()) {
                        return it.getInt(0)
                    }
                }
            }
            return 0
        }

    @SuppressLint("Range")
    fun getLastControloPontoFor(userID : Int) : ControloPonto? {
        // The highest id is taken as the newest punch for that employee, since ids grow as punches
        // are inserted.
        val sql = "SELECT * FROM controlo_ponto WHERE empid = " + userID + " ORDER BY id DESC LIMIT 1"
        db.rawQuery(sql, null).use {
            if (it.moveToFirst()) {
                val id = it.getInt(it.getColumnIndexOrThrow("id"))
                val datahora = it.getString(it.getColumnIndexOrThrow("datahora"))
                val dataval = it.getString(it.getColumnIndexOrThrow("dataval"))
                val diasemana = it.getString(it.getColumnIndexOrThrow("diasemana"))
                val empid = it.getInt(it.getColumnIndexOrThrow("empid"))
                val nome_empregado = it.getString(it.getColumnIndexOrThrow("nome_empregado"))
                val loja = it.getInt(it.getColumnIndexOrThrow("loja"))
                val sentido = it.getInt(it.getColumnIndexOrThrow("sentido"))
                val sentidochar = it.getString(it.getColumnIndexOrThrow("sentidochar"))

                return ControloPonto(
                    datahora,
                    dataval,
                    diasemana,
                    empid,
                    nome_empregado,
                    id,
                    loja,
                    sentido,
                    sentidochar
                )
            }
            return null
        }
    }

    /**
     * Records one clock-in or clock-out row. A null operator is ignored silently.
     */
    fun marcarPonto(op: Operator?, sentido: SentidoMarcacao) {
        if (op == null)
            return

        val values = ContentValues()
        values.put("datahora", TimeTools.currentDateTime())
        // Uses the day of the open cash session when there is one. Otherwise it falls back to the
        // current timestamp.
        val dataval : String = GlobalCaixa.dia?.data ?: TimeTools.currentDateTime()
        values.put("dataval", dataval)
        // The Portuguese full day name is cut at its first hyphen. For example, "segunda-feira"
        // becomes "segunda", while "sábado" stays whole.
        val diasemana = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.FULL, Locale("PT")).split("-").firstOrNull() ?: ""
        values.put("diasemana", diasemana)
        values.put("empid", op.codigo)
        values.put("nome_empregado", op.nome_empregado)
        values.put("loja", DbAdapterSessao.getCurrentUserStoreCode())
        values.put("sentido", sentido.code)
        values.put("sentidochar", sentido.nome)

        db.insert("controlo_ponto", null, values)
    }

    @SuppressLint("Range")
    fun getControlosDePonto() : List<ControloPonto> {
        val lista : ArrayList<ControloPonto> = ArrayList()

        // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
        db.rawQuery("SELECT * FROM controlo_ponto", null).use {
            if (it.moveToFirst()) {
                do {
                    val id = it.getInt(it.getColumnIndexOrThrow("id"))
                    val datahora = it.getString(it.getColumnIndexOrThrow("datahora"))
                    val dataval = it.getString(it.getColumnIndexOrThrow("dataval"))
                    val diasemana = it.getString(it.getColumnIndexOrThrow("diasemana"))
                    val empid = it.getInt(it.getColumnIndexOrThrow("empid"))
                    val nome_empregado = it.getString(it.getColumnIndexOrThrow("nome_empregado"))
                    val loja = it.getInt(it.getColumnIndexOrThrow("loja"))
                    val sentido = it.getInt(it.getColumnIndexOrThrow("sentido"))
                    val sentidochar = it.getString(it.getColumnIndexOrThrow("sentidochar"))

                    lista.add(ControloPonto(
                        datahora,
                        dataval,
                        diasemana,
                        empid,
                        nome_empregado,
                        id,
                        loja,
                        sentido,
                        sentidochar
                    ))
                } while(it.moveToNext())
            }
        }

        return lista
    }

    val countControlosPonto: Int
        get() {
            db.rawQuery("SELECT count(*) FROM controlo_ponto", null).use {
                if (it.moveToFirst()) {
                   return it.getInt(0)
                }
            }
            return 0
        }

    fun deleteControlosDePonto(controlos: List<ControloPonto>?) {
        if (controlos == null || controlos.isEmpty())
            return

        db.beginTransaction()
        try {
            // Only records older than 2 days are deleted
            val olderThan2Days : List<ControloPonto> = controlos.filter { TimeTools.dbDateTimeStringToLocalDateTime(it.datahora).compareTo(LocalDateTime.now().minusDays(2)) < 0 }

            // Returning here still runs the finally block. The transaction ends unmarked, which
            // does no harm because nothing has been written yet.
            if (olderThan2Days.isEmpty())
                return

            val ids = olderThan2Days.map { it.id.toString() }.toTypedArray()
            // Builds one placeholder per id. For example, ids ["5","9"] give "?,?", so the clause
            // reads "id IN (?,?)".
            val whereClause = ids.joinToString(",") { "?" }
            val delete = db.delete("controlo_ponto", "id IN ($whereClause)", ids)
            Logger.w("Deleted $delete rows from controlo_ponto")

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun deleteControlosPonto() {
        // Removes every punch with no age check, unlike deleteControlosDePonto.
        db.delete("controlo_ponto", null, null)
    }


    /**
     * Deletes each employee row together with its permission rows inside one transaction, so both
     * tables change together.
     */
    fun deleteEmpregados(empregados: List<Operator>) {
        db.beginTransaction()
        try {
            for (emp in empregados) {
                db.delete("empregados", "codigo=?", arrayOf(emp.codigo.toString()))
                db.delete("empregados_permissoes", "empid=?", arrayOf(emp.codigo.toString()))
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @Synchronized
    fun insertEmpregados(empregados: List<Operator>) {
        // The whole batch of upserts commits as one transaction. The nested @Synchronized calls
        // re-enter the same monitor.
        db.beginTransaction()
        try {
            for (emp in empregados) {
                insertEmpregado(emp)
            }

            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    @SuppressLint("Range")
    @Synchronized
    fun insertEmpregado(emp: Operator) {
        var exists = false
        val sql = "SELECT 1 FROM empregados WHERE codigo=? LIMIT 1"
        // The existence check decides between update and insert, so calling this again for the
        // same codigo overwrites the row instead of adding another.
        db.rawQuery(sql, arrayOf(emp.codigo.toString())).use { cExists ->
            if (cExists.moveToFirst()) {
                exists = true
            }
        }

        val values = ContentValues()
        values.put("codigo", emp.codigo)
        values.put("nome", emp.nome_empregado)
        values.put("password", emp.password)
        values.put("bloqueado", emp.bloqueado)
        values.put("gestaocaixa", emp.gestaocaixa)
        // The sync value comes from the incoming operator, so the caller decides whether
        // getOperatorsToSync will pick this row up.
        values.put("sync", emp.sync)

        if (exists) {
            db.update("empregados", values,"codigo=?", arrayOf(emp.codigo.toString()))
        } else {
            db.insert("empregados", null, values)
        }

        // Runs after the row is written, and shares the enclosing transaction when called from
        // insertEmpregados.
        insertEmpregadoPermissions(emp)
    }

    @SuppressLint("Range")
    @Synchronized
    fun getEmpregadoPermissions(codigoEmpregado: Int): LinkedHashSet<Operator.Permissao> {
        // A LinkedHashSet keeps the permissions in the order the query returned them.
        val permissoes: LinkedHashSet<Operator.Permissao> = LinkedHashSet()

        try {
            while(isInsertingPermissions) {
                Logger.log("Permission", "Waiting for isInsertingPermissions=false...")
                Thread.sleep(100L)
            }

            db.query(
                "empregados_permissoes",
                null,
                "empid=?",
                arrayOf(codigoEmpregado.toString()),
                null,
                null,
                null
            ).use { c ->
                if (c.moveToFirst()) {
                    do {
                        val p = Operator.Permissao()
                        // The store is always set to 0, because this query reads no store column.
                        p.loja = 0
                        p.operador = (c.getInt(c.getColumnIndexOrThrow("empid")))
                        p.permissao = (c.getInt(c.getColumnIndexOrThrow("permissao")))
                        permissoes.add(p)
                    } while (c.moveToNext())
                }
            }
        } catch (e: Exception) {
            Logger.e(e)
        }

        return permissoes
    }

    fun operatorHasPermission(operatorCode: Int, permission: OperatorPermission): Boolean {
        // Returns true when at least one permission row matches the employee and permission code.
        db.rawQuery("SELECT * FROM empregados_permissoes WHERE empid = " + operatorCode + " AND permissao = " + permission.code, null).use { c ->
            return c.moveToFirst()
        }
    }

    @SuppressLint("Range")
    fun getEmpregados(): ArrayList<Operator> {
        db.query("empregados", null, null, null, null, null, null).use { c ->
            return getEmpregadosFromCursor(c)
        }
    }

    @SuppressLint("Range")
    fun getEmpregadosActivos(): ArrayList<Operator> {
        // An employee counts as active when bloqueado is 0 or NULL.
        db.query("empregados", null, "bloqueado = 0 OR (bloqueado IS NULL)", null, null, null, null).use { c ->
            return getEmpregadosFromCursor(c)
        }
    }

    @SuppressLint("Range")
    private fun getEmpregadosFromCursor(c: Cursor): ArrayList<Operator> {
        val lista = ArrayList<Operator>()
        if (c.moveToFirst()) {
            do {
                val op = Operator()
                op.codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))
                op.nome_empregado = (c.getString(c.getColumnIndexOrThrow("nome")))
                op.password = (c.getString(c.getColumnIndexOrThrow("password")))
                op.bloqueado = (c.getInt(c.getColumnIndexOrThrow("bloqueado")))
                op.sync = (c.getInt(c.getColumnIndexOrThrow("sync")))
                // Runs one extra permission query per employee row while this cursor is still
                // open.
                op.permissoes = getEmpregadoPermissions(op.codigo)
                op.gestaocaixa = (c.getInt(c.getColumnIndexOrThrow("gestaocaixa")))
                lista.add(op)
            } while (c.moveToNext())
        }
        return lista
    }

    @SuppressLint("Range")
    fun getEmpregado(codigo: Int): Operator? {
        db.query(
            "empregados",
            null,
            "codigo = ?",
            arrayOf(codigo.toString()),
            null,
            null,
            null
        ).use { c ->
            return getEmpregadosFromCursor(c).getOrNull(0)
        }
    }

    @SuppressLint("Range")
    fun getNomeEmpregado(codigo: Int): String {
        db.query(
            "empregados",
            arrayOf("nome"),
            "codigo = ?",
            arrayOf(codigo.toString()),
            null,
            null,
            null
        ).use { c ->
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndexOrThrow("nome"))
            }
        }
        // Falls back to the code as text. For example, an unknown code 42 returns "42".
        return codigo.toString()
    }

    @Synchronized
    fun insertEmpregadoPermissions(emp: Operator) {
        try {
            while(isInsertingPermissions) {
                Thread.sleep(100L)
            }
            isInsertingPermissions = true

            // The stored set is replaced only when the operator's permissions are non-null and
            // non-empty. Otherwise the existing rows are left as they are.
            emp.permissoes?.let {
                if (it.isNotEmpty()) {
                    //Delete first
                    db.delete("empregados_permissoes", "empid=?", arrayOf(emp.codigo.toString()))

                    // The same ContentValues is reused on each pass, and each put overwrites the
                    // empid and permissao keys before the insert.
                    val values = ContentValues()
                    for (p in it) {
                        values.put("empid", emp.codigo)
                        values.put("permissao", p.permissao)
                        db.insert("empregados_permissoes", null, values)
                    }
                    values.clear()
                }
            }
        } catch (e: java.lang.Exception) {
            Logger.e("error", e)
        }

        // Cleared after the try/catch, so the flag is reset even when the rewrite threw and the
        // error was logged.
        isInsertingPermissions = false
    }
}
