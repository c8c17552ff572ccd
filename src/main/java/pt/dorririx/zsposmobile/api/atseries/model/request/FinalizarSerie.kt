package pt.dorririx.zsposmobile.api.atseries.model.request

import com.google.gson.annotations.SerializedName
import pt.dorririx.zsposmobile.api.model.SeriesAT

/**
 * Modelo para Finalizar Série
 *
 * @property serie Identificação da série a ser fechada
 * @property classeDoc Classe de documento da série
 * @property tipoDoc Tipo de documento da série
 * @property codValidacaoSerie Código de validação AT da série a finalizar
 * @property seqUltimoDocEmitido Número do último documento emitido no contexto da série
 * @property motivo Motivo para o fecho da série
 */
data class FinalizarSerie(
    @SerializedName("serie")
    val serie: String?,

    @SerializedName("classeDoc")
    val classeDoc: SeriesAT.DocumentClass?,

    @SerializedName("tipoDoc")
    val tipoDoc: SeriesAT.DocumentType?,

    @SerializedName("codValidacaoSerie")
    val codValidacaoSerie: String?,

    @SerializedName("seqUltimoDocEmitido")
    val seqUltimoDocEmitido: Int,

    @SerializedName("justificacao")
    val motivo: String = ""
)
