package pt.dorririx.zsposmobile.activities.searchclient

import pt.dorririx.zsposmobile.models.Cliente

/**
 * Nullable text fields become empty strings and a missing country code falls back to "PT".
 */
fun Cliente.toUiClient(): UiClient {
    return UiClient(
        id = codigo,
        balance = divida,
        taxId = nif ?: "",
        name = nome ?: "",
        infoClients = nomecontacto ?: "",
        phone = telefone ?: "",
        email = email ?: "",
        countryCode = countrycode ?: "PT",
        observation = obs ?: ""
    )
}
