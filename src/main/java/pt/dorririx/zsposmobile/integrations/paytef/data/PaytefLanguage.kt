package pt.dorririx.zsposmobile.integrations.paytef.data

import com.google.gson.annotations.SerializedName

/** Language the Paytef terminal shows; Spanish unless the code is one it knows. */
enum class PaytefLanguage(val code: String) {
    @SerializedName("es")
    ES("es"),

    @SerializedName("en")
    EN("en"),

    @SerializedName("pt")
    PT("pt"),

    @SerializedName("fr")
    FR("fr"),

    @SerializedName("ca")
    CA("ca");

    companion object {
        fun fromString(code: String): PaytefLanguage =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: ES
    }
}
