/*
 * Turns sales documents into TicketBAI invoice requests, with one entry point for ordinary
 * invoices and one for credit notes. Both filter sale lines the same way, build the tax breakdown
 * through getInvoiceBreakDown, map each line to a detail row, and take the operation date and time
 * from doc.datahora. Lines with codigo -999 stay out of the lines and are summed separately as a
 * payment discount that is added back to the total. Credit notes also carry rectification amounts
 * and the list of compensated documents. The recipient mapping changes the client's nif in place
 * for clients outside ES.
 */
package pt.dorririx.zsposmobile.ticketbai.converter

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.absoluteValue

import pt.dorririx.zsposmobile.common.InvalidTBaiDocumentException
import pt.dorririx.zsposmobile.models.Cliente
import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.Clave
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.DesgloseFactura
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.DesgloseIva
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.Destinatario
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.DetalleDesglose
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.DetalleFactura
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.Exenta
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.NoExenta
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.Sujeta
import pt.dorririx.zsposmobile.ticketbai.api.data.request.common.TBaiFactura
import pt.dorririx.zsposmobile.ticketbai.api.data.request.nc.FacturaRectificativa
import pt.dorririx.zsposmobile.ticketbai.api.data.request.nc.FacturasRectificadasSustituida
import pt.dorririx.zsposmobile.ticketbai.api.data.request.nc.ImporteRectificacionSustitutiva
import pt.dorririx.zsposmobile.tools.TimeTools
import pt.dorririx.zsposmobile.tools.isNotNullNotEmpty
import pt.dorririx.zsposmobile.tools.nonEmpty
import pt.dorririx.zsposmobile.tools.round

object TBaiConverter {

    /**
     * Only the four listed types get their own text; any other type falls back to "Factura".
     */
    private fun getTBaiDescription(docType: DocType): String {
        return when (docType) {
            DocType.FaturaSimplificada -> "Factura Simplificada"
            DocType.FaturaRecibo -> "Factura Recibo"
            DocType.FaturaACredito -> "Factura a Crédito"
            DocType.NotaDeCredito -> "Factura Rectificativa"
            else -> "Factura"
        }
    }

    fun convertFatura(doc: Documento): TBaiFactura {
        // Only these three types are accepted here; credit notes go through convertNotaDeCredito,
        // and anything else throws with its own sigla.
        if (doc.docType == DocType.FaturaSimplificada || doc.docType == DocType.FaturaRecibo || doc.docType == DocType.FaturaACredito) {
            val tBaiDescription = getTBaiDescription(doc.docType)
            // Drops lines with tipo 3, lines with hideqtd above 0 and the -999 discount lines, so
            // none of them reach the breakdown or the detail rows.
            val vendasFiltered =
                doc.vendas.filter { it.tipo != 3 && it.hideqtd <= 0 && it.codigo != -999 }

            val desgloseFactura = getInvoiceBreakDown(doc, vendasFiltered)

            // The unit price has VAT taken out of punit, for example punit 12.30 at iva 23 gives
            // 12.30 / 1.23 = 10.0. Quantity is rounded to 8 places, and a description is cut to
            // 250 characters or becomes empty when null.
            val detalleFactura = vendasFiltered.map {
                DetalleFactura(
                    cantidad = round(it.qtd,8),
                    descripcion = it.descricao?.take(250) ?: "",
                    importeTotal = round(it.total,2),
                    importeUnitario =
                    round(it.punit / (1.0 + (it.iva / 100.0)),8),
                )
            }
            // Taken from the unfiltered list, so the -999 lines counted here are exactly those the
            // filter above removed.
            val creditosEpoca = doc.vendas.filter { it.codigo == -999 }
            val optionalDescontoPago = creditosEpoca.sumOf { it.valor }

            val clave = listOf(
                Clave("01")
            )
            val tBaiDataOperacion = dateTimeToTicketBAIDate(doc.datahora)
            val tBaiHoraOperacion = dateTimeToTicketBAITime(doc.datahora)
            //Calcular total final
            val calcTotal = doc.total + optionalDescontoPago.absoluteValue
            // Only a simplified invoice is flagged "S"; receipt and credit invoices send "N".
            val facturaSimplificada = if (doc.docType == DocType.FaturaSimplificada) "S" else "N"
            return TBaiFactura(
                clave,
                tBaiDescription,
                desgloseFactura,
                detalleFactura,
                tBaiDataOperacion,
                tBaiHoraOperacion,
                calcTotal,
                doc.numero,
                doc.serie,
                optionalDescontoPago,
                facturaSimplificada
            )
        } else {
            throw InvalidTBaiDocumentException(doc.docType.sigla)
        }
    }

    private fun getInvoiceBreakDown(
        doc: Documento,
        vendasFiltered: List<Documento.Venda>
    ): DesgloseFactura {
        // Sign applied to every breakdown amount; a credit note turns a base of 50.00 into -50.00,
        // while the types convertFatura accepts keep it positive.
        val qIsInvoice = if (doc.docType == DocType.NotaDeCredito) -1 else 1

        // A line counts as exempt only when both isencao and motivoIsencao are present and not
        // empty; otherwise it is taxed at its iva rate.
        val (isencoes, naoIsencoes) = vendasFiltered.partition {
            isNotNullNotEmpty(it.isencao) && isNotNullNotEmpty(it.motivoIsencao)
        }

        val exenta =
            if (isencoes.isNotEmpty()) {
                Exenta(
                    isencoes
                        .groupBy {
                            // Codes outside validSpainExemptions are grouped under "E6". The base
                            // is the sum of line totals, not valor.
                            if (validSpainExemptions.contains(it.isencao)) it.isencao else "E6"
                        }.mapNotNull { (isencao, vendas) ->
                            if (vendas.isNotEmpty()) {
                                Exenta.DetalleExenta(
                                    causaExencion = isencao ?: "",
                                    baseImponible = round(
                                        vendas.sumOf { it.total },
                                        2
                                    ) * qIsInvoice
                                )
                            } else {
                                null
                            }
                        }
                )
            } else {
                null
            }

        // Taxed lines are grouped per iva rate: the base is the sum of valor and the tax is the
        // sum of total minus valor. For example, lines at 21 with valor 10 and 20 and totals 12.10
        // and 24.20 give base 30.00 and tax 6.30.
        val detallesDesglose = naoIsencoes
            .groupBy { it.iva }
            .mapNotNull { (iva, vendas) ->
                if (vendas.isNotEmpty()) {
                    DetalleDesglose(
                        baseImponible = round(
                            vendas.sumOf { it.valor },
                            2
                        ) * qIsInvoice,
                        cuotaImpuesto = round(
                            vendas.sumOf { it.total - it.valor },
                            2
                        ) * qIsInvoice,
                        tipoImpositivo = iva,
                    )
                } else {
                    null
                }
            }

        val desgloseIva = DesgloseIva(
            detallesDesglose
        )
        // The non-exempt part is sent only when at least one rate group exists, and then as a
        // single "S1" entry holding all rates.
        val noExenta = if (detallesDesglose.isNotEmpty()) {
            NoExenta(
                listOf(
                    NoExenta.DetalleNoExenta(desgloseIva, "S1")
                )
            )
        } else {
            null
        }
        // Either half of Sujeta can be null; when the filter leaves no lines, both are.
        return DesgloseFactura(
            Sujeta(exenta, noExenta),
            null,
            "factura"
        )
    }


    /**
     * Both this function and the extension below compile to a method taking a Cliente, so this one
     * needs its own JVM name to avoid a signature clash.
     */
    @JvmName("getTBaiDestinatariosOf")
    fun getTBaiDestinatarios(cliente: Cliente?): List<Destinatario>? = cliente.getTBaiDestinatarios()

    /**
     * Returns null for a missing client or for the generic consumer number, so those documents
     * carry no recipient.
     */
    fun Cliente?.getTBaiDestinatarios(): List<Destinatario>? {
        // "999999990" is the generic final-consumer tax number
        return if (this != null && this.nif != "999999990") {
            val countryCode = this.countrycode
            var cpid: String? = null
            val idType: String
            // Spanish clients get id type "01" with no country. Every other client gets "02" and
            // its country code, and its nif is prefixed in place, so "123" with "PT" becomes
            // "PT123" on the passed Cliente and again gains a prefix on each later call.
            if (countryCode == "ES") {
                idType = "01"
            } else {
                idType = "02"
                cpid = countryCode
                this.nif = this.countrycode + this.nif
            }
            listOf(
                Destinatario(
                    apellidosNombreRazonSocial = this.nome,
                    codigoPostal = this.codpostal,
                    direccion = nonEmpty(this.morada),
                    id = Destinatario.Id(
                        this.nif,
                        idType,
                        cpid
                    )
                )
            )
        } else {
            null
        }
    }

    /**
     * Accepts only credit notes and throws with the credit-note sigla otherwise.
     */
    fun convertNotaDeCredito(doc: Documento): TBaiFactura {
        if (doc.docType == DocType.NotaDeCredito) {
            val tBaiDescription = getTBaiDescription(doc.docType)
            val vendasFiltered =
                doc.vendas.filter { it.tipo != 3 && it.hideqtd <= 0 && it.codigo != -999 }

            val desgloseFactura = getInvoiceBreakDown(doc, vendasFiltered)

            // Line totals are sent as positive values while unit prices are negated, for example
            // punit 12.30 at iva 23 gives -10.0.
            val detalleFactura = vendasFiltered.map {
                DetalleFactura(
                    cantidad = round(it.qtd,8),
                    descripcion = it.descricao?.take(250) ?: "",
                    importeTotal = round(it.total,2).absoluteValue,
                    importeUnitario = -round(it.punit / (1.0 + (it.iva / 100.0)),8),
                )
            }
            val creditosEpoca = doc.vendas.filter { it.codigo == -999 }
            val optionalDescontoPago = creditosEpoca.sumOf { it.valor }

            val clave = listOf(
                Clave("01")
            )
            val tBaiDataOperacion = dateTimeToTicketBAIDate(doc.datahora)
            val tBaiHoraOperacion = dateTimeToTicketBAITime(doc.datahora)
            //Calcular total final
            val calcTotal = doc.total.absoluteValue + optionalDescontoPago.absoluteValue


            // Credit notes are never flagged as simplified and add the rectification amounts and
            // the corrected documents.
            return TBaiFactura(
                clave,
                tBaiDescription,
                desgloseFactura,
                detalleFactura,
                tBaiDataOperacion,
                tBaiHoraOperacion,
                calcTotal,
                doc.numero,
                doc.serie,
                optionalDescontoPago,
                "N",
                getFacturasRectificativasValuesNC(doc),
                getFacturasRectificadasSustituidas(doc)
            )
        } else {
            throw InvalidTBaiDocumentException(DocType.NotaDeCredito.sigla)
        }
    }

    /**
     * One entry for each compensation, with its date reformatted from the database format.
     */
    private fun getFacturasRectificadasSustituidas(doc: Documento): List<FacturasRectificadasSustituida> {
        return doc.compensacoes.map {
            FacturasRectificadasSustituida(
                dateToTicketBAIDate(it.data),
                it.docNum,
                it.docSerie
            )
        }
    }

    /**
     * Sums over all of doc.vendas, including the lines the breakdown filters out, and keeps the
     * amounts positive. Base is the absolute sum of valor and tax is the absolute sum of total
     * minus valor, both rounded to 2 places.
     */
    private fun getFacturasRectificativasValuesNC(doc: Documento): FacturaRectificativa {
        val base = round(doc.vendas.sumOf { it.valor }.absoluteValue, 2)
        val iva = round(doc.vendas.sumOf { it.total - it.valor }.absoluteValue, 2)
        val sustitutiva =
            ImporteRectificacionSustitutiva(base, iva)
        return FacturaRectificativa("R4", sustitutiva, "S")

    }

    /**
     * A null or unparsable datahora falls back to the current date, so the result is always a
     * dd-MM-yyyy string.
     */
    private fun dateTimeToTicketBAIDate(dateTimeStr: String?): String {
        return try {
            val dt = try {
                LocalDateTime.parse(dateTimeStr, TimeTools.dateTimeFormatter)
            } catch (e: Exception) {
                LocalDateTime.now()
            }
            val dtR =
                try {
                    if (dt == null) ticketBAIDateFormat.format(LocalDateTime.now())
                    else ticketBAIDateFormat.format(dt)
                } catch (e: Exception) {
                    ticketBAIDateFormat.format(LocalDateTime.now())
                }
            dtR
        } catch (e: Exception) {
            ticketBAIDateFormat.format(LocalDateTime.now())
        }
    }

    /**
     * Same fallback as the date helper, but the output uses TimeTools.timeFormatter.
     */
    private fun dateTimeToTicketBAITime(dateTimeStr: String?): String {
        return try {
            val dt = try {
                LocalDateTime.parse(dateTimeStr, TimeTools.dateTimeFormatter)
            } catch (e: Exception) {
                LocalDateTime.now()
            }
            val dtR =
                try {
                    if (dt == null) TimeTools.timeFormatter.format(LocalDateTime.now())
                    else TimeTools.timeFormatter.format(dt)
                } catch (e: Exception) {
                    TimeTools.timeFormatter.format(LocalDateTime.now())
                }
            dtR
        } catch (e: Exception) {
            TimeTools.timeFormatter.format(LocalDateTime.now())
        }
    }

    /**
     * Parses a date only, in TimeTools.dbFormat, and falls back to today when the input does not
     * parse.
     */
    private fun dateToTicketBAIDate(dateStr: String?): String {
        return try {
            val dt = try {
                LocalDate.parse(dateStr, TimeTools.dbFormat)
            } catch (e: Exception) {
                LocalDate.now()
            }
            val dtR =
                try {
                    if (dt == null) ticketBAIDateFormat.format(LocalDateTime.now())
                    else ticketBAIDateFormat.format(dt)
                } catch (e: Exception) {
                    ticketBAIDateFormat.format(LocalDateTime.now())
                }
            dtR
        } catch (e: Exception) {
            ticketBAIDateFormat.format(LocalDateTime.now())
        }
    }

    /**
     * Exemption codes passed through unchanged; any other code is grouped under E6.
     */
    private val validSpainExemptions = listOf("E1", "E2", "E3", "E4", "E5", "E6")
    /**
     * Day, month, four-digit year, joined by dashes.
     */
    private val ticketBAIDateFormat: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("dd-MM-yyyy")
    }
}
