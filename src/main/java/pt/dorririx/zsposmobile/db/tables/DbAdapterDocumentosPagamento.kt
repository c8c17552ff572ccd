/*
 * Reads, writes and totals the payment lines of sales documents, which are kept in
 * "documentos_pagamento" and keyed by loja, numero, doc and serie. setDB must run first to fill
 * the lateinit handle. insertDocumentosPagamento replaces a document's stored lines with its
 * in-memory list, and getDocumentosPagamento reads them back. calcPagamento joins those lines with
 * the documentos table to total one payment type for a till and a date.
 */
package pt.dorririx.zsposmobile.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento

object DbAdapterDocumentosPagamento {

    private lateinit var db: SQLiteDatabase

    fun setDB(db: SQLiteDatabase) {
        this.db = db
    }

    fun getDocumentosPagamento(doc: Documento): ArrayList<Documento.DocumentoPagamento> {

        val pagamentos = java.util.ArrayList<Documento.DocumentoPagamento>()

        val selection = "loja=? AND numero=? AND doc=? AND serie=?"
        // Query arguments are strings, so loja and numero are turned into text. SQLite converts
        // them back when it compares them with numeric columns.
        val selectionArgs = arrayOf("${doc.loja}", "${doc.numero}", doc.doc, doc.serie)

        val  cursor = db.query("documentos_pagamento", null, selection, selectionArgs, null, null, null, null)

        cursor.use { c ->

            if (cursor.moveToFirst()) {
                do {
                    val pag = Documento.DocumentoPagamento()

                    pag.loja = cursor.getInt(cursor.getColumnIndexOrThrow("loja"))
                    pag.numero = cursor.getInt(cursor.getColumnIndexOrThrow("numero"))
                    pag.doc = cursor.getString(cursor.getColumnIndexOrThrow("doc"))
                    pag.tipo = cursor.getInt(cursor.getColumnIndexOrThrow("tipo"))
                    pag.valor = cursor.getDouble(cursor.getColumnIndexOrThrow("valor"))
                    pag.cartao = cursor.getInt(cursor.getColumnIndexOrThrow("cartao"))
                    pag.serie = cursor.getString(cursor.getColumnIndexOrThrow("serie"))

                    pagamentos.add(pag)

                } while (cursor.moveToNext())
            }
        }

        return pagamentos
    }

    fun deleteDocPagFromDB(doc: Documento) {
        db.delete("documentos_pagamento", "loja=? and numero=? and doc=? and serie=?",
                arrayOf("${doc.loja}", "${doc.numero}", doc.doc, doc.serie))
    }

    /**
     * Builds the total in two steps. First it sums documentos.total where the document's own
     * pagamento column equals the type. Then it adds documentos_pagamento.valor where tipo equals
     * that type. For example, 50.0 from the first query plus 20.0 from the second returns 70.0.
     */
    fun calcPagamento(pagamento: Int, idcx: Int, data: String?): Double {
        var total = 0.0
        // A null date returns 0.0 without querying.
        if(data == null) return 0.0

        // When idcx is 0 the literal test "0=0" is true, so every till is included; any other
        // value keeps only documents of that till. Documents with anulado set are left out.
        var cursor = db.rawQuery("select sum(total) as total from documentos where (idcx=? or $idcx=0) and data=? and doc in (?,?,?,?,?,?,?) and anulado=0 and pagamento=$pagamento",
                arrayOf("$idcx", data, "FS", "FT", "TK", "NC", "RC" ,"RCA", DocType.Zicket.sigla ))

        cursor.use { c ->

            if (cursor.moveToFirst()) {
                // SUM over no rows yields NULL, and getDouble reads that as 0.0, so an empty day
                // adds nothing.
                total = cursor.getDouble(0)
            }
        }

        // The join keeps only payment lines whose document passes the same till, date and anulado
        // filters. Placeholders are bound by position: six document types, then the payment type
        // as the last argument.
        cursor = db.rawQuery("SELECT sum(documentos_pagamento.valor) AS total FROM documentos_pagamento INNER JOIN " +
                "documentos ON documentos_pagamento.numero=documentos.numero AND documentos_pagamento.doc=documentos.doc AND " +
                "documentos_pagamento.serie=documentos.serie WHERE (documentos.idcx=? OR $idcx=0) AND documentos.data=? AND " +
                "documentos.doc IN (?,?,?,?,?,?) AND documentos.anulado=0 AND documentos_pagamento.tipo=?",
                arrayOf("$idcx", data, "FS", "FT", "TK", "NC", "VD", DocType.Zicket.sigla, "$pagamento"))

        cursor.use { c ->

            if (cursor.moveToFirst()) {
                total += cursor.getDouble(0)
            }
        }

        return total
    }

    fun insertDocumentosPagamento(doc: Documento?) {
        // A null document does nothing.
        if (doc == null) return

        // The delete comes before the inserts, so saving a document again replaces its lines. An
        // empty documentosPagamento list leaves the document with no payment lines.
        db.delete("documentos_pagamento", "loja=? and numero=? and doc=? and serie=?",
                arrayOf("${doc.loja}", "${doc.numero}", doc.doc, doc.serie))

        for (pgto in doc.documentosPagamento) {

            val cv = ContentValues()

            cv.put("loja", pgto.loja)
            cv.put("numero", pgto.numero)
            cv.put("doc", pgto.doc)
            cv.put("tipo", pgto.tipo)
            cv.put("valor", pgto.valor)
            cv.put("cartao", pgto.cartao)
            cv.put("serie", pgto.serie)

            db.insert("documentos_pagamento", null, cv)
        }
    }

    /**
     * Removes the payment lines of every document.
     */
    fun deleteDocumentosPagamento() {
        db.delete("documentos_pagamento", null, null)
    }
}
