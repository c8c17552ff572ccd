/*
 * Builds a new receipt Documento of type RCA from a source document. It copies the customer,
 * amounts, series, number and dates. The register id, store and payment come from the arguments.
 * The new document is marked paid, with sync set to 1.
 */
package pt.dorririx.zsposmobile.presentation.screens.globalAccount

import pt.dorririx.zsposmobile.models.DocType
import pt.dorririx.zsposmobile.models.Documento
import pt.dorririx.zsposmobile.tools.TimeTools

object CreateReciboGlobalDocUseCase {
    operator fun invoke(
        idcx: Int,
        documento: Documento,
        loja: Int,
        pagamento: Int
    ): Documento = Documento().apply {
        doc = DocType.RCA.sigla
        this.idcx = idcx
        cliente = documento.cliente
        nome = documento.nome
        contribuinte = documento.contribuinte
        liquido = documento.liquido
        emp = documento.emp
        data = documento.data // tem que ser a data do documento de origem
        datahora = documento.datahora
        datapag = documento.datapag
        // Only lastupdate takes the current time.
        lastupdate = TimeTools.currentDateTime()
        pago = 1
        total = documento.total
        this.pagamento = pagamento
        pagamentoToPrint = pagamento
        serie = documento.serie
        numero = documento.numero
        sync = 1
        this.loja = loja
    }
}
