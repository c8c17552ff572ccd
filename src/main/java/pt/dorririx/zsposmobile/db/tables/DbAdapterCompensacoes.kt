/*
 * Keeps links in the compensacoes table. Each row pairs a cred side (credType, credSerie, credNum)
 * with a doc side (docType, docSerie, docNum) inside one loja, plus a valor and a data.
 * insertDocumentoCompensacoes stores a document on the cred side and each of its Compensacao
 * entries on the doc side, all in one transaction. getDocumentosCompensacoes reads links from both
 * sides and merges them. getDocumentosCompensados looks only from the doc side and loads the
 * cred-side documents through DbAdapterDocumentos. setDB must be called before any other method.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.models.Documento

object DbAdapterCompensacoes {

    /**
     * Shared by every method; reading it before setDB throws UninitializedPropertyAccessException.
     */
    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        DbAdapterCompensacoes.db = db
    }

    /**
     * Each returned Compensacao describes the other document of a link. The first query matches
     * the given document on the cred side and copies the doc columns. The second matches it on the
     * doc side and copies the cred columns.
     */
    fun getDocumentosCompensacoes(
            loja: Int,
            numero: Int,
            doc: String,
            serie: String
    ): ArrayList<Documento.Compensacao> {
        val compensacoes = ArrayList<Documento.Compensacao>()
        db.query(
                "compensacoes",
                null,
                "loja=? AND credNum=? AND credType=? AND credSerie=?",
                arrayOf(loja.toString(), numero.toString(), doc, serie),
                null,
                null,
                null,
                null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val compensacao = Documento.Compensacao()
                    compensacao.docNum = cursor.getInt(cursor.getColumnIndexOrThrow("docNum"))
                    compensacao.docType = cursor.getString(cursor.getColumnIndexOrThrow("docType"))
                    compensacao.docSerie = cursor.getString(cursor.getColumnIndexOrThrow("docSerie"))
                    compensacao.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    compensacao.data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    compensacoes.add(compensacao)
                } while (cursor.moveToNext())
            }
        }

        // Second pass: the cred columns are stored into docNum, docType and docSerie, so the
        // caller sees one shape for both directions.
        db.query(
                "compensacoes",
                null,
                "loja=? AND docNum=? AND docType=? AND docSerie=?",
                arrayOf(loja.toString(), numero.toString(), doc, serie),
                null,
                null,
                null,
                null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val compensacao = Documento.Compensacao()
                    compensacao.docNum = cursor.getInt(cursor.getColumnIndexOrThrow("credNum"))
                    compensacao.docType = cursor.getString(cursor.getColumnIndexOrThrow("credType"))
                    compensacao.docSerie = cursor.getString(cursor.getColumnIndexOrThrow("credSerie"))
                    compensacao.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    compensacao.data = cursor.getString(cursor.getColumnIndexOrThrow("data"))
                    compensacoes.add(compensacao)
                } while (cursor.moveToNext())
            }
        }

        // Remover possíveis compensações duplicadas
        val uniqueCompensacoes = ArrayList<Documento.Compensacao>()
        // Keeps the first entry for each docNum, docType and docSerie triple, in query order,
        // ignoring valor and data. For example, two entries for the same triple with valor 10.0
        // then 12.0 keep only the 10.0 one.
        for (compensacao in compensacoes) {
            var found = false
            for (uniqueCompensacao in uniqueCompensacoes) {
                if (uniqueCompensacao.docNum == compensacao.docNum &&
                    uniqueCompensacao.docType == compensacao.docType &&
                    uniqueCompensacao.docSerie == compensacao.docSerie) {
                    found = true
                    break
                }
            }
            if (!found) {
                uniqueCompensacoes.add(compensacao)
            }
        }

        return uniqueCompensacoes
    }


    /* Retorna lista de documentos compensados pelo doc passado
     *
     */
    fun getDocumentosCompensados(doc: Documento?): List<Documento> {
        // A null doc yields an empty list; a doc whose doc or serie is null throws
        // NullPointerException from the !! operator.
        if (doc == null) {
            return ArrayList<Documento>()
        }
        return getDocumentosCompensadosFromDocSerieNum(
            doc.loja,
            doc.doc!!,
            doc.serie!!,
            doc.numero
        )
    }

    /* Retorna lista de documentos compensados pelo documento com o número, doc e serie
     * @return <List><Documento>
     *     Apenas documentos não anulados
     */
    fun getDocumentosCompensadosFromDocSerieNum(loja: Int, docType: String, serie: String, numero: Int): List<Documento> {
        // Each row's cred document is fetched through getDocument and kept only when it is found
        // and anulado is 0. The result can therefore be shorter than the number of rows.
        val documentos = java.util.ArrayList<Documento>()
        val currentTable = "compensacoes"
        val columns = arrayOf("credType", "credNum", "credSerie")
        val where = "loja=? AND docNum=? AND docType=? AND docSerie=?"
        val whereArgs = arrayOf(loja.toString(), numero.toString(), docType, serie)
        db.query(
                currentTable,
                columns,
                where,
                whereArgs,
                null,
                null,
                null,
                null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val dbAdapterDocumentos: DbAdapterDocumentos = DbAdapterDocumentos
                    val credType: String = cursor.getString(cursor.getColumnIndexOrThrow("credType"))
                    val credSerie: String = cursor.getString(cursor.getColumnIndexOrThrow("credSerie"))
                    val credNum: Int = cursor.getInt(cursor.getColumnIndexOrThrow("credNum"))
                    val documento: Documento? = dbAdapterDocumentos.getDocument(credType, credSerie, credNum)
                    if (documento != null && documento.anulado == 0) {
                        documentos.add(documento)
                    }
                } while (cursor.moveToNext())
            } else {
                // With no rows a fresh empty list is returned; use still closes the cursor on this
                // early return.
                return java.util.ArrayList<Documento>()
            }
        }
        return documentos
    }


    /**
     * A null doc does nothing. A null compensacoes list, or a null doc, serie, docType or
     * docSerie, throws. The exception is logged and rethrown, and entries written before it are
     * rolled back, since a transaction wraps the loop.
     */
    fun insertDocumentoCompensacoes(doc: Documento?) {
        if (doc == null) {
            return
        }
        // All links of this doc commit together. The existence check runs inside the transaction,
        // so it sees rows inserted earlier in the same loop.
        db.beginTransaction()
        try {
            for (compensacao in doc.compensacoes!!) {
                // Null entries are skipped and do not abort the batch.
                if (compensacao == null) {
                    continue
                }

                // Verificar se a compensação já existe
                var exists = false
                // Existence is matched on all seven key columns. An update rewrites those columns
                // with the same values, so only data and valor actually change.
                db.rawQuery(
                        "SELECT 1 FROM compensacoes " +
                                "WHERE loja=? AND credType=? " +
                                "AND credNum=? AND credSerie=? " +
                                "AND docNum=? AND docType=? AND docSerie=? " +
                                "LIMIT 1",
                        arrayOf(
                                doc.loja.toString(),
                                doc.doc!!,
                                doc.numero.toString(),
                                doc.serie!!,
                                compensacao.docNum.toString(),
                                compensacao.docType!!,
                                compensacao.docSerie!!
                        )
                ).use { cursor ->
                    exists = cursor.moveToFirst()
                }

                // The saved doc fills the cred columns, so getDocumentosCompensacoes returns these
                // entries from its first pass when asked for this doc.
                val values = ContentValues()
                values.put("credNum", doc.numero)
                values.put("credSerie", doc.serie)
                values.put("credType", doc.doc)
                values.put("data", compensacao.data)
                values.put("docNum", compensacao.docNum)
                values.put("docSerie", compensacao.docSerie)
                values.put("docType", compensacao.docType)
                values.put("loja", doc.loja)
                values.put("valor", compensacao.valor)

                if (exists) {
                    // Atualizar compensação existente
                    db.update(
                        "compensacoes",
                        values,
                        "loja=? AND credType=? AND credNum=? AND credSerie=? AND docNum=? AND docType=? AND docSerie=?",
                        arrayOf(
                                doc.loja.toString(),
                                doc.doc!!,
                                doc.numero.toString(),
                                doc.serie!!,
                                compensacao.docNum.toString(),
                                compensacao.docType!!,
                                compensacao.docSerie!!
                        )
                    )
                } else {
                    // Inserir nova compensação
                    db.insert("compensacoes", null, values)
                }
            }
            // Reached only after every entry is written; without this call endTransaction rolls
            // back the whole loop.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Logger.s(doc.toString())
            Logger.e("Error saving Documento Compensacao", e)
            throw e
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Deletes every row for every loja, outside any transaction of this object.
     */
    fun deleteCompensacoes(){
        db.delete("compensacoes",null,null)
    }
}
