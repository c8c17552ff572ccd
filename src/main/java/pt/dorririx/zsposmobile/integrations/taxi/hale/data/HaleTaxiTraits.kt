/*
 * Holds taxi device traits as display strings, built from a library TraitsResponse by the
 * toHaleTaxiTraits extension.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.data

import at.hale.tms3lib.model.traits.TraitsResponse

data class HaleTaxiTraits(
    val model: String,
    val serial: String,
    val swRel: String
) {
    companion object {
        /**
         * Missing model or swrel become "---", and a null serial becomes "0".
         */
        fun TraitsResponse.toHaleTaxiTraits() =  HaleTaxiTraits(
            this.model ?: "---",
            (this.serial?: 0).toString(),
            this.swrel ?: "---"
        )
    }
}
