/*
 * Reply body with one nullable tax rate, read from the JSON key "tax" through the property name.
 */
package pt.dorririx.zsposmobile.api.zapi.model

import pt.dorririx.zsposmobile.models.TaxaIva

data class SingleTaxaIvaResponse
    (val tax: TaxaIva?)
