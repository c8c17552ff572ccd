package pt.dorririx.zsposmobile.activities.settings.profiles

/**
 * Immutable screen state; defaults describe a master device with no profiles loaded.
 */
data class SavePrefsProfileState(
    val loading: Boolean = false,
    val profiles: List<PrefProfile> = emptyList(),
    val dialogState: DialogState = DialogState.None,
    val applyButtonActive: Boolean = false,
    val autoApplyOnSync: Boolean = false,
    val isMaster: Boolean = true,
    val createProfileActive: Boolean = false
)
