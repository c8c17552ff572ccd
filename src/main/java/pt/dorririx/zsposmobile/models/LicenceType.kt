/*
 * Maps a stored licence code to a licence tier, giving each tier a display name and a flag for
 * whether it may sync.
 */
package pt.dorririx.zsposmobile.models

import pt.dorririx.zsposmobile.helpers.Global

enum class LicenceType(val typeCode: Int) {

    DEMO(-1),
    VERSION_LITE(0),
    VERSION_EASY_LOCAL(5),
    VERSION_PRO_CLOUD(1);

    companion object {
        /** The Pro licence of the local version: no code of its own, it is the Pro licence. */
        val VERSION_PRO_LOCAL: LicenceType get() = VERSION_PRO_CLOUD

        fun getByCode(typeCode: Int): LicenceType {
            // Demo mode overrides any code, so getByCode(5) gives DEMO instead of
            // VERSION_EASY_LOCAL while demoMode is on; an unmatched code also gives DEMO.
            if (Global.getInstance().demoMode) return DEMO
            return LicenceType.entries.firstOrNull { it.typeCode == typeCode } ?: DEMO
        }
    }

    val description: String
        get() = when (this) {
            DEMO -> "Demo"
            VERSION_LITE -> "Lite"
            VERSION_EASY_LOCAL -> "Easy"
            VERSION_PRO_CLOUD -> "Pro"
        }

    /**
     * Only Lite and Pro may sync; this when has no else, so a new entry must be added here and in
     * description.
     */
    fun canSync(): Boolean {
        return when (this) {
            DEMO -> false
            VERSION_LITE -> true
            VERSION_EASY_LOCAL -> false
            VERSION_PRO_CLOUD -> true
        }
    }
}
