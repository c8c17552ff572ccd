package pt.dorririx.zsposmobile.integrations.nifpt

/**
 * Tax status of a client as the NIF lookup returns it: its records with name, activity state
 * (estado, "CES..." once ceased), head office address and VAT flags (0 = no).
 */
data class ClienteStatus(
    val clienteRecords: List<Record>?
) {
    data class Record(
        val nome: String?,
        val estado: String?,
        val codigoCAE1: CAE?,
        val iva: Double?,
        val ivaCaixa: Double?,
        val ret: Double?
    )

    data class CAE(
        val sede: Sede?
    )

    data class Sede(
        val morada: String?,
        val local: String?,
        val codigoPostal: String?
    )
}
