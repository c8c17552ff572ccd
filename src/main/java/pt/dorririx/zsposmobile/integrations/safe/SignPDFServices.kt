/*
 * Lists the PDF signing providers; fromString maps an exact, case-sensitive name to one and throws
 * IllegalArgumentException for anything else.
 */
package pt.dorririx.zsposmobile.integrations.safe

enum class SignPDFServices{
    Saphety,
    SAFE;

    companion object{
        fun fromString(value: String): SignPDFServices = when(value){
            "Saphety" ->  SignPDFServices.Saphety
            "SAFE" -> SignPDFServices.SAFE
            else -> throw IllegalArgumentException()

        }
    }
}
