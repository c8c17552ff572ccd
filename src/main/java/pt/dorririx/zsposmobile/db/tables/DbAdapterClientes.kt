/*
 * Reads and writes customer rows in the SQLite "clientes" table as Cliente objects, through one
 * shared database handle that setDB must supply before any other call, since db is lateinit. Most
 * list queries select every column and pass the cursor to getClientsFromCursor, which builds each
 * Cliente with getCliente and normalises generic customers, hyphenated postcodes and date-only
 * creation dates along the way. Searches leave out forgotten customers and codes of 1 or below,
 * and drop blocked ones unless asked to keep them. Writes upsert by codigo and keep the addresses
 * in DbAdapterMoradasClientes in step. The sync column flags rows still to be synchronised, and
 * debt is summed from unpaid, non-cancelled FA and NC documents.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.ZSPosMobile
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.tools.TimeTools

object DbAdapterClientes {
    /**
     * Shared by every method; reading it before setDB has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Returns an empty list when the cursor has no rows, because moveToFirst is false. It does not
     * close the cursor, so each caller wraps it in use.
     */
    fun getClientsFromCursor(cursor: Cursor): ArrayList<Cliente> {
        val clients = arrayListOf<Cliente>()

        if (cursor.moveToFirst()) {
            do {
                val cliente = getCliente(cursor)
                clients.add(cliente)
            } while (cursor.moveToNext())
        }

        return clients
    }

    /**
     * Reads the cursor's current row. Every column looked up with getColumnIndexOrThrow must be in
     * the projection, so callers query with a null projection or select *; only "divida" may be
     * absent. Each row also runs a separate address query through DbAdapterMoradasClientes.
     */
    private fun getCliente(cursor: Cursor): Cliente {
        val cli = Cliente()
        val codigo: Int = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
        val nome: String? = cursor.getString(cursor.getColumnIndexOrThrow("nome"))

        cli.codigo = codigo

        // Clientes genéricos (códigos -2, 0 e 1, ticket ou manual) aparecem como consumidor final
        if (codigo == -2 || codigo == 0 || codigo == 1 ||
            nome == "(TICKET)" || nome == "(MANUAL)") {
            // The name test works apart from the code test, so a customer with codigo 5 and nome
            // "(TICKET)" is also shown with the localized consumer-final text.
            cli.nome = ZSPosMobile.appContext.getString(R.string.consumidor_final)
        } else {
            cli.nome = nome
        }

        cli.morada = cursor.getString(cursor.getColumnIndexOrThrow("morada"))
        cli.codpostal = cursor.getString(cursor.getColumnIndexOrThrow("codpostal"))
        cli.codpostal1 = cursor.getString(cursor.getColumnIndexOrThrow("codpostal1"))
        // Separar código postal com hífen em duas partes
        cli.codpostal?.let { codPostal ->
            if (codPostal.contains("-") && cli.codpostal1.isNullOrEmpty()) {
                // For example, "1000-123" with an empty codpostal1 becomes "1000" and "123". With
                // more than one hyphen, only the first two pieces are kept, so "1-2-3" gives "1"
                // and "2".
                val postcode = codPostal.split("-")
                cli.codpostal = postcode.getOrNull(0) ?: ""
                cli.codpostal1 = postcode.getOrNull(1) ?: ""
            }
        }

        cli.localidade = cursor.getString(cursor.getColumnIndexOrThrow("localidade"))
        cli.telefone = cursor.getString(cursor.getColumnIndexOrThrow("telefone"))
        cli.fax = cursor.getString(cursor.getColumnIndexOrThrow("fax"))
        cli.telemovel = cursor.getString(cursor.getColumnIndexOrThrow("telemovel"))
        cli.email = cursor.getString(cursor.getColumnIndexOrThrow("email"))
        cli.web = cursor.getString(cursor.getColumnIndexOrThrow("web"))
        cli.obs = cursor.getString(cursor.getColumnIndexOrThrow("obs"))
        cli.datacriacao = cursor.getString(cursor.getColumnIndexOrThrow("datacriacao"))

        // A missing creation date is filled with the current time from TimeTools, so the !! below
        // cannot meet a null.
        if (cli.datacriacao == null) {
            cli.datacriacao = TimeTools.currentDateTime()
        }
        // A 10-character date-only value gets " 00:00:00" appended, reaching the 19-character
        // date-and-time form.
        if (cli.datacriacao!!.length < 19) {
            cli.datacriacao += " 00:00:00"
        }

        cli.setContribuinte(cursor.getString(cursor.getColumnIndexOrThrow("nif")))
        cli.limitecredito = cursor.getDouble(cursor.getColumnIndexOrThrow("limitecredito"))
        cli.desconto = cursor.getDouble(cursor.getColumnIndexOrThrow("desconto"))
        cli.mododesconto = cursor.getInt(cursor.getColumnIndexOrThrow("mododesconto"))
        cli.nomecontacto = cursor.getString(cursor.getColumnIndexOrThrow("nomecontacto"))
        cli.bloqueado = cursor.getInt(cursor.getColumnIndexOrThrow("bloqueado"))
        cli.rfid = cursor.getString(cursor.getColumnIndexOrThrow("rfid"))
        cli.rfidcontrol = cursor.getInt(cursor.getColumnIndexOrThrow("rfid_ctrl"))
        cli.isento = cursor.getInt(cursor.getColumnIndexOrThrow("isento"))
        cli.motivo = cursor.getString(cursor.getColumnIndexOrThrow("motivo"))
        cli.retencao = cursor.getInt(cursor.getColumnIndexOrThrow("retencao"))
        cli.percentagemRetencao = cursor.getDouble(cursor.getColumnIndexOrThrow("percentagemretencao"))
        cli.ivacaixa = cursor.getInt(cursor.getColumnIndexOrThrow("ivacaixa"))
        cli.sujeitopassivo = cursor.getInt(cursor.getColumnIndexOrThrow("sujeitopassivo"))
        cli.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
        cli.esquecido = cursor.getInt(cursor.getColumnIndexOrThrow("esquecido"))
        cli.countrycode = cursor.getString(cursor.getColumnIndexOrThrow("pais"))
        // Runs one extra query per customer, so a list of N customers costs N address queries.
        cli.moradas = DbAdapterMoradasClientes.getMoradasFromClient(cli.codigo)
        cli.imprimeobs = cursor.getInt(cursor.getColumnIndexOrThrow("imprimeobs"))
        cli.impressao = cursor.getInt(cursor.getColumnIndexOrThrow("impressao"))

        // getColumnIndex returns -1 when the column is absent. Only the debt search selects
        // divida, so every other query leaves it at 0.0.
        val dividaIndex = cursor.getColumnIndex("divida")
        cli.divida = if (dividaIndex >= 0) cursor.getDouble(dividaIndex) else 0.0

        return cli
    }

    /** Same as getClientesToSync(), for the callers that read it as a property. */
    val clientesToSync: ArrayList<Cliente>
        @JvmName("clientesToSyncProperty") get() = getClientesToSync()

    fun getClientesToSync(): ArrayList<Cliente> {
        // The null projection returns all columns, which getCliente needs. Rows with sync = 1 are
        // the ones waiting to be synchronised.
        val cursor = db.query(
            "clientes",
            null,  // TODOS OS COLS!!
            "sync=?",
            arrayOf("1"),
            null, null, null)
        cursor.use {
            return getClientsFromCursor(cursor)
        }
    }

    /** Same as getClientesToSyncCount(), for the callers that read it as a property. */
    val clientesToSyncCount: Int
        /**
         * Renamed for the same reason as clientesToSync: its default getter name would clash with
         * getClientesToSyncCount().
         */
        @JvmName("clientesToSyncCountProperty") get() = getClientesToSyncCount()

    fun getClientesToSyncCount(): Int {
        // count(*) always returns one row, even when no rows match, so in practice the fallback
        // return of 0 below is not reached.
        val query = "SELECT count(*) FROM clientes WHERE sync = 1"
        db.rawQuery(query, null).use { cursor ->
            if (cursor.count > 0 && cursor.moveToFirst()) {
                return cursor.getInt(0)
            }
        }
        return 0
    }

    /**
     * Runs one update per client, with no transaction. A client whose codigo is not in the table
     * matches no row and is skipped. One ContentValues serves every row because only sync = 0 is
     * written.
     */
    fun setClientsSynced(clients: ArrayList<Cliente>) {
        val vals = ContentValues()
        vals.put("sync", 0)
        for (cli in clients) {
            db.update("clientes", vals, "codigo=?", arrayOf("" + cli.codigo))
        }
    }

    /**
     * The sign of debt picks the filter: below zero keeps divida > 0, above zero keeps divida < 0,
     * and zero keeps every row. Customers with no matching documents have a NULL divida, so either
     * filter drops them.
     */
    fun getClientsWithDebtOptimized(search: String, debt: Int): List<Cliente> {
        val isInicial = debt < 0
        val isFinal = debt > 0

        var where = ""
        if (isInicial) {
            where = "AND divida > 0 "
        } else {
            if (isFinal) {
                where = "AND divida < 0 "
            } else {
                where = ""
            }
        }

        // The subquery's alias divida sits next to "*", so getCliente finds every column plus
        // divida. The where fragment ends with a space so that it does not run into ORDER BY; when
        // it is empty, the " " before it keeps the gap.
        val query = "SELECT (SELECT sum(deve) FROM documentos WHERE ((doc = 'FA') OR (doc = 'NC')) AND (pago = 0) AND (anulado = 0) AND (cliente = c.codigo)) AS divida, * from clientes AS c " +
                "where (nif LIKE ? OR nome LIKE ? OR morada LIKE ? OR nomecontacto LIKE ? OR telefone LIKE ? OR email LIKE ?) " +
                "AND codigo > 1" +
                " AND (nome <>'(MANUAL)')" +
                " AND (nome <> '(TICKET)')" +
                " AND (ifnull(esquecido, 0) <> 1)" +
                " AND (ifnull(rfid_ctrl, 0) <> 1)" +
                " " + where +
                "ORDER BY nome ASC"

        // The same pattern is bound to all six LIKE placeholders. An empty search becomes "%%",
        // which matches any non-null value, so only rows where all six columns are NULL drop out.
        // Any % or _ typed by the user acts as a wildcard.
        val args = arrayOf(
            "%$search%", "%$search%", "%$search%", "%$search%", "%$search%", "%$search%"
        )

        db.rawQuery(query, args).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Null or empty input returns false without a query. The match is exact, unlike the LIKE
     * searches.
     */
    fun clientWithNifExists(nif: String?): Boolean {
        if (nif.isNullOrEmpty()) return false
        db.rawQuery(
            "SELECT 1 FROM clientes WHERE nif = ? LIMIT 1",
            arrayOf(nif)
        ).use { cursor ->
            return cursor.count > 0
        }
    }

    /**
     * Substring match on nif. A null text returns an empty list, while "" matches every non-null
     * nif. The generic "(MANUAL)" and "(TICKET)" names are bound as arguments and excluded, on top
     * of the codigo > 1 rule.
     */
    fun getClientesFromNif(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        val query: String = if (incBloqueados) {
            "nif LIKE ? AND (nome <>?) AND (nome <>?)" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "nif LIKE ? AND bloqueado = 0 AND (nome <>?) AND (nome <>?)" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%", "(MANUAL)", "(TICKET)"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Unlike the nif search, this one does not exclude "(MANUAL)" and "(TICKET)" by name; only
     * codigo > 1 filters generic customers out.
     */
    fun getClientesFromNome(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        val query = if (incBloqueados) {
            "nome LIKE ?" + " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "nome LIKE ? AND bloqueado = 0" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    fun getClientsByNameOrContactName(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        // The parentheses around the OR make the blocked, forgotten and codigo filters apply to
        // both name columns. Both placeholders get the same pattern.
        val query: String = if (incBloqueados) {
            "(nome LIKE ? OR nomecontacto LIKE ?)" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "(nome LIKE ? OR nomecontacto LIKE ?)" + " AND bloqueado = 0" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%", "%$text%"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Same shape as the name search, run against nomecontacto.
     */
    fun getClientesFromContacto(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        val query = if (incBloqueados) {
            "nomecontacto LIKE ?" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "nomecontacto LIKE ? AND bloqueado = 0" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Same shape as the name search, run against telefone, so a partial number such as "912"
     * matches anywhere in the stored value.
     */
    fun getClientesFromTelefone(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        val query = if (incBloqueados) {
            "telefone LIKE ?" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "telefone LIKE ? AND bloqueado = 0" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Same shape as the name search, run against email.
     */
    fun getClientesFromEmail(text: String?, incBloqueados: Boolean): ArrayList<Cliente> {
        if (text == null) return ArrayList()

        val query = if (incBloqueados) {
            "email LIKE ?" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        } else {
            "email LIKE ? AND bloqueado = 0" +
                    " AND (ifnull(esquecido, 0) <> 1)" +
                    " AND codigo > 1"
        }

        db.query(
            "clientes",
            null,
            query,
            arrayOf("%$text%"),
            null, null, null
        ).use { cursor ->
            return getClientsFromCursor(cursor)
        }
    }

    /**
     * Only three columns are selected, so getCliente, which throws on missing columns, cannot be
     * used here. The returned objects carry only codigo, nif and nome, and nome is not replaced by
     * the consumer-final text.
     */
    fun getClientsWithCIUSEnabled(): List<Cliente> {
        val list = mutableListOf<Cliente>()
        db.query(
            "clientes",
            arrayOf("nif", "nome", "codigo"),
            "(impressao == 2 OR impressao == 3) AND (ifnull(esquecido, 0) <> 1) AND codigo > 1",
            null,
            null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val cli = Cliente()
                    cli.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                    cli.setContribuinte(cursor.getString(cursor.getColumnIndexOrThrow("nif")))
                    cli.nome = cursor.getString(cursor.getColumnIndexOrThrow("nome"))
                    list.add(cli)
                } while (cursor.moveToNext())
            }
        }
        return list
    }

    /**
     * No codigo > 1 rule applies here, so generic customers can be returned; they come back with
     * the consumer-final name. When no row matches, the result is null.
     */
    fun getClienteFromCodigo(codigo: Int): Cliente? {
        // Ignorar Clientes Esquecidos ao procurar por Codigo
        val queryClients = "codigo =? AND (ifnull(esquecido, 0) <> 1)"
        val cur = db.query("clientes", null,
            queryClients, arrayOf(Integer.toString(codigo)), null, null, null, null)

        cur.use { cursor ->
            val array: ArrayList<Cliente> = getClientsFromCursor(cursor)
            return if (array.size == 0) null else array[0]
        }
    }

    /**
     * The whole batch shares one transaction. An exception from any insertCliente skips
     * setTransactionSuccessful, so endTransaction rolls back every row.
     */
    fun insertClientes(clients: List<Cliente>, codigoLoja: Int) {
        db.beginTransaction()
        try {
            for (item in clients) {
                insertCliente(item, codigoLoja)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * A null item is ignored. Truncation changes the caller's object, so a 60-character name is
     * left as its first 50 characters both in the table and on item.
     */
    fun insertCliente(item: Cliente?, codigoLoja: Int) {
        if (item == null) return

        // Truncar nome e morada demasiado longos
        val nome = item.nome
        nome?.let {
            if (it.length > 50) item.nome = it.substring(0, 50)
        }

        val morada = item.morada
        morada?.let {
            if (it.length > 500) item.morada = it.substring(0, 500)
        }

        // Check if exists
        var exists: Boolean
        // This existence check picks update or insert below, giving an upsert keyed on codigo.
        db.rawQuery("SELECT 1 FROM clientes WHERE codigo = ? LIMIT 1", arrayOf(item.codigo.toString())).use {
            cursor -> exists = cursor.moveToFirst()
        }

        // Addresses are replaced as a whole, deleted then reinserted from item.moradas, before the
        // customer row is written.
        DbAdapterMoradasClientes.deleteMoradas(item.codigo)
        DbAdapterMoradasClientes.insertMoradas(item.moradas, item.codigo, codigoLoja)

        val vals = ContentValues()
        vals.put("codigo", item.codigo)
        vals.put("nome", item.nome)
        vals.put("morada", item.morada)
        // Separar código postal com hífen em duas partes
        item.codpostal?.let { codPostal ->
            if (codPostal.contains("-") && item.codpostal1.isNullOrEmpty()) {
                val postcode = codPostal.split("-")
                vals.put("codpostal", postcode.getOrNull(0) ?: "")
                vals.put("codpostal1", postcode.getOrNull(1) ?: "")
            } else {
                vals.put("codpostal", item.codpostal)
                vals.put("codpostal1", item.codpostal1)
            }
        } ?: run {
            vals.put("codpostal", item.codpostal)
            vals.put("codpostal1", item.codpostal1)
        }

        vals.put("localidade", item.localidade)
        vals.put("telefone", item.telefone)
        vals.put("fax", item.fax)
        vals.put("telemovel", item.telemovel)
        vals.put("email", item.email)
        vals.put("web", item.web)
        vals.put("obs", item.obs)
        vals.put("datacriacao", item.datacriacao)
        vals.put("nif", item.nif)
        vals.put("limitecredito", item.limitecredito)
        vals.put("desconto", item.desconto)
        vals.put("mododesconto", item.mododesconto)
        vals.put("nomecontacto", item.nomecontacto)
        vals.put("bloqueado", item.bloqueado)
        vals.put("rfid", item.rfid)
        vals.put("rfid_ctrl", item.rfidcontrol)
        vals.put("isento", item.isento)
        vals.put("motivo", item.motivo)
        vals.put("retencao", item.retencao)
        vals.put("percentagemretencao", item.percentagemRetencao)
        vals.put("ivacaixa", item.ivacaixa)
        vals.put("sujeitopassivo", item.sujeitopassivo)
        vals.put("sync", item.sync)
        vals.put("pais", item.countrycode)
        vals.put("esquecido", item.esquecido)
        vals.put("imprimeobs", item.imprimeobs)
        vals.put("impressao", item.impressao)

        if (exists) {
            db.update("clientes", vals, "codigo=?", arrayOf(item.codigo.toString()))
        } else {
            db.insert("clientes", null, vals)
        }
    }

    /**
     * ContentValues stores true as 1, so the row matches "sync=?" with "1" in getClientesToSync.
     * Only these four fields and sync are changed.
     */
    fun updateClientByCodigo(codigo: Int, nif: String, nome: String, telefone: String, email: String) {
        val vals = ContentValues()
        vals.put("codigo", codigo)
        vals.put("nif", nif)
        vals.put("nome", nome)
        vals.put("telefone", telefone)
        vals.put("email", email)
        vals.put("sync", true)

        db.update("clientes", vals, "codigo=?", arrayOf(codigo.toString()))
    }

    /**
     * Each customer row and its addresses are deleted inside one transaction, so a failure rolls
     * back the whole list.
     */
    fun deleteClients(clients: List<Cliente>) {
        db.beginTransaction()
        try {
            for (customer in clients) {
                db.delete("clientes", "codigo=?", arrayOf(customer.codigo.toString()))
                DbAdapterMoradasClientes.deleteMoradas(customer.codigo)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Selects every column just to test for a row. The result is true if any blocked customer has
     * this exact nif.
     */
    fun isNifBloqueado(nif: String): Boolean {
        val cursor = db.query(
            "clientes", null,
            "nif =? AND bloqueado = 1", arrayOf(nif), null, null, null
        )
        cursor.use {
            return cursor.moveToFirst()
        }
    }

    fun isClienteBloqueado(codigo: Int): Boolean {
        val cursor = db.query(
            "clientes", null,
            "codigo =? AND bloqueado = 1", arrayOf(codigo.toString()), null, null, null
        )
        cursor.use {
            return cursor.moveToFirst()
        }
    }

    /**
     * Each store gets a range of 100000 codes. For codigoLoja 3 the range runs from 300000 to
     * 399999: if the highest existing code is 300041 the result is 300042, and in an empty range
     * max() returns one NULL row, so the result is 300001.
     */
    fun getNewCodigoCliente(codigoLoja: Int): Int {
        val cols = arrayOf("max(codigo)")
        var res = codigoLoja * 100000
        val codes = arrayOf(res.toString(), (res + 99999).toString())
        val cur = db.query("clientes", cols, "codigo>=? AND codigo<=?", codes, null, null, null)

        cur.use {
            cur.moveToFirst()
            if (!cur.isNull(0)) {
                res = cur.getInt(0)
            }
        }
        res++
        return res
    }

    /**
     * sum() returns NULL when no unpaid, non-cancelled FA or NC document exists, and that NULL is
     * read as 0.0. NC amounts enter the sum with whatever sign deve holds.
     */
    fun getDividaCliente(codigoCliente: Int): Double {
        db.rawQuery(
            "SELECT sum(deve) as deve FROM documentos WHERE " +
                    "((doc = 'FA') OR (doc = 'NC')) AND (pago=0) AND (anulado=0) AND (cliente = ?)",
            arrayOf(codigoCliente.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                val deveFloat = cursor.getColumnIndexOrThrow("deve")
                val divida: Double? = if (cursor.isNull(deveFloat)) null else cursor.getDouble(deveFloat)

                return divida ?: 0.0
            }
            return 0.0
        }
    }

    /**
     * Mutates the passed object: contact fields are cleared, while nome, nif and obs are kept.
     * insertCliente then writes it and reinserts client.moradas, and the deleteMoradas that
     * follows removes those addresses again. The change is logged with tipo 1.
     */
    fun forgetClient(client: Cliente, empId: Int, codigoLoja: Int) {
        client.apply {
            esquecido = 1 // Sinalizar Cliente esquecido
            bloqueado = 1 // Bloquear Cliente
            morada = null
            codpostal = null
            codpostal1 = null
            localidade = null
            telefone = null
            fax = null
            telemovel = null
            email = null
            web = null
            sync = 1 // Marcar Cliente para sincronizar
        }

        insertCliente(client, codigoLoja)
        DbAdapterMoradasClientes.deleteMoradas(client.codigo)
        logClientDataActivity(client, empId, 1)
    }

    /**
     * Writes one audit row per call, with utilizador always 0 and the timestamp taken from
     * TimeTools at call time.
     */
    fun logClientDataActivity(client: Cliente, empId: Int, tipo: Int) {
        val vals = ContentValues()
        vals.put("cliente", client.codigo)
        vals.put("datahora", TimeTools.currentDateTime())
        vals.put("emp", empId)
        vals.put("utilizador", 0)
        vals.put("tipo", tipo)

        db.insert("clientes_logs", null, vals)
    }

    /**
     * Deletes every row with a negative codigo except -999999990 and -1, so a row with codigo -2
     * is removed.
     */
    fun deleteNegativeClientes() {
        db.delete(
            "clientes",
            "codigo<? AND codigo!=? AND codigo!=?",
            arrayOf("0", "-999999990", "-1"))
    }

    /**
     * Returns null both when no row has this codigo and when its email is NULL. Forgotten
     * customers are not filtered here.
     */
    fun getClientEmailFromCodigo(clientID: Int): String? {
        var email: String? = null

        db.query("clientes", arrayOf("email"), "codigo=?", arrayOf(clientID.toString()), null, null, null).use { cursor ->
            if (cursor.moveToFirst()) {
                val emailColumnIndex = cursor.getColumnIndexOrThrow("email")
                email = if (cursor.isNull(emailColumnIndex)) null else cursor.getString(emailColumnIndex)
            }
        }

        return email
    }
}
