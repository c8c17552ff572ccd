/*
 * Holds ten non-null string fields as one immutable value; equality and copy cover all ten.
 */
package pt.dorririx.zsposmobile.integrations.safe.data

data class DbSAFEData(

    val lastUpdate: String,

    val serial: String,

    val loja: String,

    val nipc: String,

    val email: String,

    val software: String,

    val nif: String,

    val bearerToken: String,

    val accountHash: String,

    val status: String,

)
