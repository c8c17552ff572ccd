/*
 * Names the known store-flag type numbers; fromCode turns a flag's numeric type back into one of
 * these entries.
 */
package pt.dorririx.zsposmobile.api.zapi.model

enum class StoreFlagEnum(val code: Int) {
    TAXIMETRO(142),
    RECARGAKI_PAYGURU(151),
    SUMUP_INTEGRATION(159),

    WORDLINE_PAYMENTS(161),

    VIVAWALLET(155),
    SOLRALIO(156),

    MBWAY(163),

    COMMERCIA_PAYMENTS(164),

    DOJO_PAYMENTS(165),

    MPESA(166),

    MPOS(167),

    MYPOS(168),

    TORVEMEX(169),

    PAYTEF(170),

    SIBS_SMARTPOS(171),

    STONE_PAYMENTS(172),

    TEYA(173),

    EPAY_EURONET_PAYMENTS(174)

    ;

    companion object {
        /**
         * Scans the entries in order and returns the first matching code; an unknown code such as
         * 150 gives null instead of throwing.
         */
        fun fromCode(value: Int): StoreFlagEnum? =
            entries.firstOrNull { it.code == value }
    }
}
