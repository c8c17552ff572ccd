package pt.dorririx.zsposmobile

/**
 * Holds the key string for storing a payment transaction id.
 */
object Constants {

    const val TRANSACTION_ID_KEY = "PAYMENT_TRANSACTION_ID_KEY"

}
