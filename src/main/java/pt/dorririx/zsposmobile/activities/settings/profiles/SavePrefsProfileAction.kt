/*
 * Defines the closed set of actions for the preferences-profile screen, so a `when` over them can
 * be exhaustive without an else branch. Actions with no payload are singleton data objects, and
 * the rest are data classes that carry the profile id, name, master or whole profile they refer
 * to.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

sealed interface SavePrefsProfileAction {
data object Exit : SavePrefsProfileAction
data object SyncProfiles : SavePrefsProfileAction
data object AutoApplyOnSync : SavePrefsProfileAction
data class SelectProfile(val id: String) : SavePrefsProfileAction
data object ResetMaster : SavePrefsProfileAction
data object CreateProfile : SavePrefsProfileAction
/**
 * Both edit actions carry a whole PrefProfile instead of only its id.
 */
data class EditProfile(val profile: PrefProfile) : SavePrefsProfileAction
data class ProfileNameSet(val name: String) : SavePrefsProfileAction
data class ApplyNewProfile(val id: String, val name: String, val master: String) : SavePrefsProfileAction
data class ConfirmEditProfile(val profile: PrefProfile) : SavePrefsProfileAction
data class ConfirmDeleteProfile(val id: String, val name: String, val master: String) : SavePrefsProfileAction
data class DeleteProfile(val id: String, val master: String) : SavePrefsProfileAction
data class SaveProfileToAPI(val id: String, val masterName: String) : SavePrefsProfileAction
data object ApplySelectedProfile : SavePrefsProfileAction
data object ConfirmApplyProfile : SavePrefsProfileAction
data object DismissDialog : SavePrefsProfileAction
data object RestartApp : SavePrefsProfileAction
}
