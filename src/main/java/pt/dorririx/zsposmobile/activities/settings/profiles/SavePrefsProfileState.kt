/*
 * Immutable UI state for the profile list; its defaults mean not loading, no profiles, no dialog,
 * master mode and adding disabled.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

data class SavePrefsProfileState(
    val loading: Boolean = false,
    val profiles: List<PrefProfile> = emptyList(),
    val dialog: DialogState = DialogState.None,
    val anyProfileSelected: Boolean = false,
    val autoApplyOnSync: Boolean = false,
    val isMaster: Boolean = true,
    val canAddProfile: Boolean = false
)
