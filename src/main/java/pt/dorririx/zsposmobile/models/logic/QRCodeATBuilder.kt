package pt.dorririx.zsposmobile.models.logic

import java.util.Locale
import kotlin.math.abs
import pt.dorririx.zsposmobile.NumeroDoCertificadoSoftware
import pt.dorririx.zsposmobile.TaxasIvaPT
import pt.dorririx.zsposmobile.models.Documento

/**
 * Builds the text of the AT (Portuguese tax authority) QR code of a document: fields "A:..*B:..*.."
 * in the order of the AT specification. contribuinte is the issuer's NIF and rivaNumber the VAT
 * region ("PT", "PT-AC" or "PT-MA"), which picks the I, J or K group of tax fields.
 * Withholding lines (codigo -999) count only in P; amounts are absolute, with two decimals.
 */
class QRCodeATBuilder(
    private val doc: Documento,
    private val contribuinte: String,
    private val rivaNumber: String
) {

    fun buildQrCode(): String {
        val fields = ArrayList<String>()
        fields.add("A:$contribuinte")
        val nifCliente = doc.contribuinte?.trim()
        fields.add("B:" + if (nifCliente.isNullOrEmpty()) CONSUMIDOR_FINAL else nifCliente)
        val pais = doc.countrycode?.trim()
        fields.add("C:" + if (pais.isNullOrEmpty()) "PT" else pais)
        fields.add("D:${doc.doc}")
        fields.add("E:" + if (doc.anulado == 1) "A" else "N")
        fields.add("F:" + (doc.data ?: "").take(10).replace("-", ""))
        fields.add("G:${doc.doc} ${doc.serie ?: ""}/${doc.numero}")
        val atcud = doc.atcud
        fields.add("H:" + if (atcud == "0") "0" else "$atcud-${doc.numero}")

        val vendas = doc.vendas ?: ArrayList()
        val linhas = vendas.filter { it.codigo != -999 }
        val retencao = abs(vendas.filter { it.codigo == -999 }.sumOf { it.valor })

        // Tax group of the region: I mainland, J Azores, K Madeira.
        val (grupo, espaco) = when (rivaNumber) {
            "PT-AC" -> "J" to "PT-AC"
            "PT-MA" -> "K" to "PT-MA"
            else -> "I" to "PT"
        }
        fields.add("${grupo}1:$espaco")
        val isento = linhas.filter { it.iva == 0.0 }.sumOf { it.valor }
        addIfNotZero(fields, "${grupo}2", isento)
        val bandas = listOf(TaxasIvaPT.reduzidas, TaxasIvaPT.intermedias, TaxasIvaPT.normais)
        bandas.forEachIndexed { i, banda ->
            val naBanda = linhas.filter { it.iva != 0.0 && banda.contains(it.iva) }
            addIfNotZero(fields, "$grupo${3 + i * 2}", naBanda.sumOf { it.valor })
            addIfNotZero(fields, "$grupo${4 + i * 2}", naBanda.sumOf { it.total - it.valor })
        }

        fields.add("N:" + fmt(linhas.sumOf { it.total - it.valor }))
        fields.add("O:" + fmt(linhas.sumOf { it.total }))
        addIfNotZero(fields, "P", retencao)
        fields.add("Q:" + hashChars(doc.hash ?: ""))
        fields.add("R:$NumeroDoCertificadoSoftware")
        return fields.joinToString("*")
    }

    private fun addIfNotZero(fields: MutableList<String>, key: String, value: Double) {
        if (abs(value) >= 0.005) fields.add("$key:" + fmt(value))
    }

    private fun fmt(value: Double): String = String.format(Locale.US, "%.2f", abs(value))

    /**
     * The 1st, 11th, 21st and 31st characters of the document hash.
     */
    private fun hashChars(hash: String): String =
        listOf(0, 10, 20, 30).filter { it < hash.length }.map { hash[it] }.joinToString("")

    companion object {
        /** NIF used for a client without one. */
        private const val CONSUMIDOR_FINAL = "999999990"
    }
}
