package pt.dorririx.zsposmobile.api.model

import pt.dorririx.zsposmobile.api.model.SeriesAT.DocumentClass.*
import pt.dorririx.zsposmobile.models.DocType

class SeriesAT {
    /**
     * SerieStatus (Estado da Série)
     * Valores possíveis:
     *  "A" → Ativada
     *  "N" → Anulada
     *  "F" → Finalizada
     */
    enum class SerieStatus(description: String) {
        A("Ativada"),  // Ativada
        N("Anulada"),  // Anulada
        F("Finalizada") // Finalizada
    }

    /**
     * ProcessingMedium (Meio de Faturação)
     * Valores possíveis:
     *  "PI" → Programa Informático de faturação
     *  "PF" → Portal das Finanças
     *  "OM" → Outros Meios Eletrónicos
     */
    enum class ProcessingMedium(description: String) {
        PI("Programa Informático de Faturação"), 
        PF("Portal das Finanças"),               
        OM("Outros Meios Eletrónicos")           
    }

    /**
     * SerieType (Tipo de Série)
     * Valores possíveis:
     *  "N" → Normal
     *  "F" → Formação
     *  "R" → Recuperação
     */
    enum class SerieType(description: String) {
        N("Normal"),
        F("Formação"),
        R("Recuperação")
    }

    /**
     * DocumentClass (Classe de Documento)
     * Valores possíveis:
     *  "SI" → Faturas e documentos retificativos
     *  "MG" → Documentos de Transporte
     *  "WD" → Documentos de Conferência
     *  "PY" → Recibos
     */
    enum class DocumentClass(description: String) {
        SI("Faturas e documentos retificativos"),
        MG("Documentos de Transporte"),
        WD("Documentos de Conferência"),
        PY("Recibos");

        companion object {
            /**
             * This when has no else branch, so a new DocType constant will not compile until it is
             * mapped here and in DocumentType.fromDocType. For every DocType, the class returned
             * here matches the class paired with DocumentType.fromDocType's result. docClass is
             * not stored on DocumentType, so that pairing must be kept by hand.
             */
            fun fromDocType(dt: DocType): DocumentClass {
                return when (dt) {
                    // NONE and ALL have no class of their own and fall back to invoices (SI).
                    DocType.NONE -> SI
                    DocType.ALL -> SI
                    DocType.FaturaSimplificada -> SI
                    DocType.FaturaRecibo -> SI
                    DocType.FaturaACredito -> SI
                    DocType.GR -> MG
                    DocType.GT -> MG
                    DocType.Recibo -> PY
                    DocType.NotaDeCredito -> SI
                    DocType.VD -> PY
                    DocType.TK -> PY
                    DocType.Encomenda -> WD
                    DocType.Orcamento -> WD
                    DocType.GD -> MG
                    DocType.CM -> WD
                    DocType.RSE -> MG
                    DocType.RSS -> MG
                    DocType.Zicket -> SI
                    DocType.RCA -> PY
                }
            }
        }
    }

    /**
     * The unqualified SI, MG, WD and PY resolve through the DocumentClass.* import. description
     * and docClass are plain constructor parameters, not properties, so neither can be read back
     * from a constant. Each constant's name is the code itself.
     */
    enum class DocumentType(description: String, docClass: DocumentClass) {
        FT("Fatura", SI), // Fatura
        FS("Fatura simplificada", SI), // Fatura simplificada
        FR("Fatura-recibo", SI),  // Fatura-recibo
        ND("Nota de débito", SI),  // Nota de débito
        NC("Nota de crédito", SI),  // Nota de crédito
        GR("Guia de remessa", MG),  // Guia de remessa
        GT("Guia de transporte", MG),  // Guia de transporte
        GA("Guia de movimentação de ativos fixos próprios", MG),  // Guia de movimentação de ativos fixos próprios
        GC("Guia de consignação", MG),  // Guia de consignação
        GD("Guia ou nota de devolução", MG),  // Guia ou nota de devolução
        CM("Consultas de mesa", WD),  // Consultas de mesa
        CC("Crédito de consignação", WD),  // Crédito de consignação
        FC("Fatura de consignação", WD),  // Fatura de consignação
        FO("Folhas de obra", WD),  // Folhas de obra
        NE("Nota de encomenda", WD),  // Nota de encomenda
        OU("Outros", WD),  // Outros
        OR("Orçamentos", WD),  // Orçamentos
        PF("Pró-forma", WD),  // Pró-forma
        RP("Prémio ou recibo de prémio", WD),  // Prémio ou recibo de prémio
        RE("Estorno ou recibo de estorno", WD),  // Estorno ou recibo de estorno
        CS("Imputação a cosseguradoras", WD),  // Imputação a cosseguradoras
        LD("Imputação a cosseguradora líder", WD),  // Imputação a cosseguradora líder
        RA("Resseguro aceite", WD),  // Resseguro aceite
        RC("Recibo emitido no âmbito do regime de IVA de Caixa", PY),  // Recibo Regime de “IVA de Caixa”
        RG("Outros recibos emitidos", PY);  // Outros recibos

        companion object {
            fun fromDocType(docType: DocType): DocumentType {
                return when (docType) {
                    // NONE, ALL, FaturaACredito and Zicket all become a plain FT.
                    DocType.NONE -> DocumentType.FT
                    DocType.ALL -> DocumentType.FT
                    DocType.FaturaSimplificada -> DocumentType.FS
                    DocType.FaturaRecibo -> DocumentType.FR
                    DocType.FaturaACredito -> DocumentType.FT
                    DocType.GR -> DocumentType.GR
                    DocType.GT -> DocumentType.GT
                    // Recibo, VD, TK and RCA all map to RG, so RC is never produced by this
                    // mapping.
                    DocType.Recibo -> DocumentType.RG
                    DocType.NotaDeCredito -> DocumentType.NC
                    DocType.VD -> DocumentType.RG
                    DocType.TK -> DocumentType.RG
                    DocType.Encomenda -> DocumentType.NE
                    DocType.Orcamento -> DocumentType.OR
                    DocType.GD -> DocumentType.GD
                    DocType.CM -> DocumentType.CM
                    // RSE and RSS share GA, both in the transport class MG.
                    DocType.RSE -> DocumentType.GA
                    DocType.RSS -> DocumentType.GA
                    DocType.Zicket -> DocumentType.FT
                    DocType.RCA -> DocumentType.RG
                }
            }
        }
    }

    /**
     * CancelReason (Motivo de Anulação)
     * Valores possíveis:
     *  "ER" → Anulação por erro de registo
     */
    enum class CancelReason(description: String) {
        ER("Anulação por erro de registo")
    }
}
