/*
 * Immutable record of one preferences profile: identifiers, names, last-update text and four
 * boolean status flags.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

data class PrefProfile(
    val id: String,
    val masterName: String,
    val name: String,
    val lastUpdate: String,
    val active: Boolean,
    val toSync: Boolean,
    val selected: Boolean,
    val reApply: Boolean
)
