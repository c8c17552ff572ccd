/*
 * Six string identifiers grouped as a data class with value equality.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

data class SAFEUIData(
    val nipc: String,
    val serial: String,
    val storeID: String,
    val email: String,
    val nif: String,
    val software: String
) {

}
