/*
 * Stores and reads product families and their subfamilies in the SQLite tables "familias" and
 * "subfamilias" through one shared database handle, which setDB must assign before any other call.
 * Writes go through insertFamilia, which upserts the family row by codigo and then rewrites that
 * family's subfamilies; insertFamiliasNoSync and deleteFamilias run their loops inside one
 * transaction. Reads turn cursor rows either into full Familia objects through
 * getFamiliesFromCursor, which loads each family's subfamilies with an extra query, or into
 * lighter UIFamilia pairs of code and description. A sync value of 1 marks families still to be
 * sent, and setFamiliesSynced resets it to 0.
 */
package pt.dorririx.zsposmobile.db.tables

import android.annotation.SuppressLint
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.activities.schedule_tasks.data.UIFamilia
import pt.dorririx.zsposmobile.models.Familia
import pt.dorririx.zsposmobile.models.Familia.SubFamilia

object DbAdapterFamilias  {

    /**
     * lateinit, so any method called before setDB throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    /**
     * Sets sync to 0 on each passed object, which changes the caller's objects too, so the rows
     * saved here are not returned by getFamiliesToSync. If any insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
     */
    fun insertFamiliasNoSync(familias: List<Familia>) {
        db.beginTransaction()
        try {
            familias.forEach {
                it.sync = 0
                insertFamilia(it)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Upsert keyed on codigo: the existence check chooses update or insert, so saving the same
     * codigo twice leaves one row. There is no transaction of its own, so a call made outside
     * insertFamiliasNoSync commits each statement separately.
     */
    fun insertFamilia(familia: Familia) {
        var exists = false
        db.rawQuery("SELECT 1 FROM familias WHERE codigo=? LIMIT 1", arrayOf(familia.codigo.toString() + "")).use { c ->
            if (c.moveToFirst()) exists = true
        }

        val dados = ContentValues()
        dados.put("codigo", familia.codigo)
        dados.put("descricao", familia.descricao)
        dados.put("frontoffice", familia.frontoffice)
        dados.put("fundo", familia.fundo)
        dados.put("letra", familia.letra)
        dados.put("posicaoprint", familia.posicaoprint)
        dados.put("tipo", familia.tipo)
        dados.put("posicaofront", familia.posicaofront)
        dados.put("sync", familia.sync)
        if (exists) {
            db.update("familias", dados, "codigo=?", arrayOf(familia.codigo.toString() + ""))
        } else {
            db.insert("familias", null, dados)
        }

        //InsertSubfamilia
        val subfamilias = familia.subfamilias
        insertSubFamilias(familia, subfamilias)
    }

    /**
     * For each code, the subfamily rows are deleted before the family row. A code with no rows
     * deletes nothing and raises no error.
     */
    fun deleteFamilias(familias: List<Familia>) {
        //Apagar
        db.beginTransaction()
        try {
            familias.forEach {
                db.delete(
                    "subfamilias","familia=?",arrayOf(it.codigo.toString() + "")
                )
                db.delete("familias",	"codigo=?",arrayOf(it.codigo.toString() + "")
                )
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * First deletes every subfamily whose familia column equals the parent's codigo, then writes
     * each given subfamily under its own familia field. The later existence check by subfamily
     * codigo still matters, because a row with that codigo may remain under another family; that
     * row is then updated in place rather than duplicated.
     */
    @SuppressLint("Range")
    private fun insertSubFamilias(
        familia: Familia,
        subFamilias: ArrayList<SubFamilia>
    ) {

        // Apagar subfamilias anteriores para Inserir atualizadas
        db.delete("subfamilias","familia=?",arrayOf(familia.codigo.toString() + "")
        )
        subFamilias.forEach {
            // A new ContentValues for each subfamily, so no column carries over from the previous
            // one.
            val dados = ContentValues()
            dados.put("codigo", it.codigo)
            dados.put("descricao", it.descricao)
            dados.put("familia", it.familia)
            dados.put("fundo", it.fundo)
            dados.put("letra", it.letra)
            dados.put("posicao", it.posicao)

            var exists = false
            db.rawQuery(	"SELECT 1 FROM subfamilias WHERE codigo=? LIMIT 1",arrayOf(it.codigo.toString() + "")
            ).use { c -> if (c.moveToFirst()) exists = true }

            if (exists) { db.update("subfamilias",dados,"codigo=?",arrayOf(it.codigo.toString() + "") )
            } else {db.insert("subfamilias",	null,	dados	)}
        }
    }

    /**
     * Returns the subfamilies of one family ordered by posicao, then descricao, or an empty list
     * when there are none.
     */
    @SuppressLint("Range")
    fun getSubFamilies(family: Familia): ArrayList<SubFamilia> {

        val out: ArrayList<SubFamilia> = ArrayList<SubFamilia>()
        db.query("subfamilias", null, "familia=?", arrayOf(family.codigo.toString() + ""), null, null, "posicao,descricao")
            .use { c ->
                if (c.moveToFirst()) {
                    do {
                        val familia = SubFamilia()
                        familia.codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))
                        familia.descricao = c.getString(c.getColumnIndexOrThrow("descricao"))
                        familia.familia = c.getInt(c.getColumnIndexOrThrow("familia"))
                        familia.fundo = c.getString(c.getColumnIndexOrThrow("fundo"))
                        familia.letra = c.getString(c.getColumnIndexOrThrow("letra"))
                        familia.posicao = c.getInt(c.getColumnIndexOrThrow("posicao"))
                        out.add(familia)
                    } while (c.moveToNext())
                }
            }
        return out
    }

    /**
     * Same filter and order as getSubFamilies, but each row keeps only codigo and descricao.
     */
    @SuppressLint("Range")
    fun getUISubFamilias(codigoFamilia: Int): List<UIFamilia> {
        val out: ArrayList<UIFamilia> = ArrayList<UIFamilia>()
        db.query("subfamilias", null, "familia=?", arrayOf(codigoFamilia.toString() + ""), null, null, "posicao,descricao")
            .use { c ->
                if (c.moveToFirst()) {
                    do {
                        val familia = UIFamilia(
                            c.getInt(c.getColumnIndexOrThrow("codigo")),
                            c.getString(c.getColumnIndexOrThrow("descricao"))
                        )
                        out.add(familia )
                    } while (c.moveToNext())
                }
            }
        return out
    }

    /**
     * Families with sync=1, each with its subfamilies loaded. The cursor is closed by use once the
     * list has been built.
     */
    @SuppressLint("Range")
    fun getFamiliesToSync(): ArrayList<Familia> {
        db.query("familias", null, "sync=?", arrayOf("1"), null, null, null).use { c ->
            return getFamiliesFromCursor(c)
        }
    }

    /** Same as getFamiliesToSyncCount(), for the callers that read it as a property. */
    val familiesToSyncCount: Int
        @JvmName("familiesToSyncCountProperty") get() = getFamiliesToSyncCount()

    /**
     * count(*) yields a single row, and its value is read from column 0. If no row can be read,
     * the method returns 0.
     */
    fun getFamiliesToSyncCount(): Int {
        // Contar as familias por sincronizar
        var count = 0
        db.rawQuery("SELECT count(*) FROM familias WHERE sync=1", null).use { cursor ->
            val countcursor = cursor.count
            if (countcursor > 0) {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0)
                }
            }
        }
        return count
    }

    /**
     * The caller owns the cursor and closes it. Rows are read from the first one onward, and an
     * empty cursor gives an empty list. The description is set through SetNome. Each row runs
     * getSubFamilies, so N families cost N+1 queries.
     */
    @SuppressLint("Range")
    private fun getFamiliesFromCursor(cursor: Cursor): ArrayList<Familia> {
        val out = ArrayList<Familia>()
        if (cursor.moveToFirst()) {
            do {
                val familia = Familia()
                familia.codigo = cursor.getInt(cursor.getColumnIndexOrThrow("codigo"))
                familia.frontoffice = cursor.getInt(cursor.getColumnIndexOrThrow("frontoffice"))
                familia.fundo = cursor.getString(cursor.getColumnIndexOrThrow("fundo"))
                familia.letra = cursor.getString(cursor.getColumnIndexOrThrow("letra"))
                familia.posicaofront = cursor.getInt(cursor.getColumnIndexOrThrow("posicaofront"))
                familia.posicaoprint = cursor.getInt(cursor.getColumnIndexOrThrow("posicaoprint"))
                familia.tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                familia.SetNome(cursor.getString(cursor.getColumnIndexOrThrow("descricao")))
                familia.sync = cursor.getInt(cursor.getColumnIndexOrThrow("sync"))
                familia.subfamilias = getSubFamilies(familia)
                out.add(familia)
            } while (cursor.moveToNext())
        }
        return out
    }

    /**
     * Only families with frontoffice=1, ordered by posicaofront and then descricao.
     */
    @SuppressLint("Range")
    fun getFamilies(): ArrayList<Familia>{
        db.query("familias", null, "frontoffice=?", arrayOf("1"), null, null, "posicaofront,descricao").use { c ->
            return getFamiliesFromCursor(c)
        }
    }

    /**
     * Same filter and order as getFamilies, but without subfamilies: it builds codigo/descricao
     * pairs only.
     */
    @SuppressLint("Range")
    fun getUIFamilias(): List<UIFamilia> {
        val out: ArrayList<UIFamilia> = ArrayList<UIFamilia>()

        db.query(	"familias",	null,	"frontoffice=?",arrayOf("1"), null, null,"posicaofront,descricao"
            ).use { c ->
                if (c.moveToFirst()) {
                    do {
                        val familia = UIFamilia(
                            c.getInt(c.getColumnIndexOrThrow("codigo")),
                            c.getString(c.getColumnIndexOrThrow("descricao"))
                        )
                        out.add(familia )
                    } while (c.moveToNext())
                }
            }
        return out
    }

    /**
     * Returns the first matching family, or null when no row has that codigo.
     */
    fun getFamilia(codigo: Int): Familia? {
        db.query("familias", null, "codigo=?", arrayOf(codigo.toString() + ""), null, null, null).use { c ->
                val familias = getFamiliesFromCursor(c)
                return familias.getOrNull(0)
            }
    }

    /**
     * Every family, whatever its frontoffice value, ordered by descricao.
     */
    fun getAllFamilies(): ArrayList<Familia>{
        db.query("familias", null, null, null, null, null, "descricao").use { c ->
            return getFamiliesFromCursor(c)
        }
    }

    /**
     * Each store owns the code range codigoLoja*1000 to codigoLoja*1000+999. With no codes in that
     * range, max() returns one NULL row, which is read as 0. Example: codigoLoja 3 gives the range
     * 3000–3999; an empty range returns 3001, and a highest code of 3017 returns 3018.
     */
    @SuppressLint("Range")
    fun getMaxFam(codigoLoja: Int): Int {
        val intMax = codigoLoja * 1000
        val endMax = intMax + 999

        val cursor = db.query(
            "familias", arrayOf("max(codigo) as codigo"),"codigo>=? AND codigo<=?", arrayOf(intMax.toString(), endMax.toString()),null,null,null)

        cursor.use { c ->
                c.moveToFirst()
                val codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))

                if (codigo == 0){
                    return intMax + 1
                }else {
                    return codigo + 1
                }
            }
    }

    /**
     * Same range scheme as getMaxFam, applied to subfamily codes. Example: codigoLoja 2 with
     * highest subfamily 2005 returns 2006.
     */
    fun getMaxSubFam(codigoLoja: Int): Int {
        val intMax = codigoLoja * 1000
        val endMax = intMax + 999

        val cursor = db.query(
            "subfamilias",arrayOf("max(codigo) as codigo"	),"codigo>=? AND codigo<=?",arrayOf(intMax.toString(), endMax.toString() ),null,null,null)

        cursor.use { c ->
                c.moveToFirst()
                val codigo = c.getInt(c.getColumnIndexOrThrow("codigo"))

                if (codigo == 0){
                    return intMax + 1
                }else {
                    return codigo + 1
                }
            }
    }

    /**
     * One ContentValues holding sync=0 is reused for every update. The updates run without a
     * transaction, so each commits on its own. A codigo with no row changes nothing.
     */
    fun setFamiliesSynced(familias: ArrayList<Familia>) {
        val dados = ContentValues()
        dados.put("sync", 0)

        familias.forEach {
            db.update(
                "familias",dados,"codigo=?", arrayOf(it.getCodigo().toString() + "")
            )
        }
    }
}
