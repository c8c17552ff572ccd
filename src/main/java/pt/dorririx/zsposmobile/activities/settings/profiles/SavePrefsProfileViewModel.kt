/*
 * Manages preference profiles, which are Base64 snapshots of the app's preferences file kept in
 * the local database and synced with a remote API. The UI sends actions to onAction, which runs
 * each one in its own IO coroutine. The handlers change a single state flow (profile list, loading
 * flag, open dialog, master flags) and emit one-time events for exit and restart. Risky steps work
 * in two stages: a confirm handler opens a ConfirmDialog that carries the action to run if the
 * user accepts. Sync direction depends on whether this station is the master: a master pushes its
 * local profiles up, and any other station pulls remote ones down.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

import android.app.Application
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.activities.settings.profiles.utils.PreferenceFileUtils
import pt.dorririx.zsposmobile.api.SecondaryPreferences
import pt.dorririx.zsposmobile.api.zapi.model.PrefProfileAPI
import pt.dorririx.zsposmobile.api.zapi.model.User
import pt.dorririx.zsposmobile.api.zapi.repository.PreferenceProfileRepositoryInterface
import pt.dorririx.zsposmobile.common.MessageResource
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.db.tables.DbAdapterPrefProfiles
import pt.dorririx.zsposmobile.db.tables.DbAdapterSessao
import pt.dorririx.zsposmobile.helpers.Logger
import pt.dorririx.zsposmobile.tools.TimeTools

/**
 * Two preference stores are used: secondaryPrefs holds the master flag, and prefs holds the
 * auto-apply-on-sync setting.
 */
class SavePrefsProfileViewModel @Inject constructor(
  private val app: Application,
  private val prefs: PreferencesDataSource,
  @param:SecondaryPreferences
  private val secondaryPrefs: SharedPreferences,
  private val repo: PreferenceProfileRepositoryInterface
): ViewModel() {
  /**
   * This is the single mutable state. Handlers read its value to check loading and then replace it
   * through update with copy.
   */
  private val _uiState = MutableStateFlow(SavePrefsProfileState())
  /**
   * WhileSubscribed only decides when collection runs; until then readers see a fresh default
   * state.
   */
  val uiState: StateFlow<SavePrefsProfileState> =
    _uiState.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), SavePrefsProfileState())

  private val _event = MutableSharedFlow<SavePrefsProfileEvent>()
  /**
   * Eager sharing with a replay of 1 means a collector that subscribes after an emit still gets
   * the most recent event.
   */
  val event: SharedFlow<SavePrefsProfileEvent> =
    _event.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

  init {
    // Work runs on IO because it reads the database and SharedPreferences.
    viewModelScope.launch(Dispatchers.IO) {
      val isMaster = secondaryPrefs.getBoolean(app.getString(R.string.pref_profile_master), app.resources.getBoolean(R.bool.default_pref_profile_master))
      val profiles = DbAdapterPrefProfiles.getAllPrefProfiles()
      val currentMasterName = getCurrentMasterName()
      // Being master is inferred from either the stored flag or ownership of a stored profile. A
      // station whose flag is false still counts as master if any profile carries its own master
      // name.
      val currentMasterNameInProfiles = profiles.any { it.masterName == currentMasterName }
      _uiState.value = SavePrefsProfileState(
        profiles = profiles,
        autoApplyOnSync = prefs.getPref(R.string.pref_apply_profile_on_sync, app.resources.getBoolean(R.bool.default_auto_apply_profile_on_sync)),
        isMaster = (isMaster || currentMasterNameInProfiles),
        canAddProfile = profiles.isEmpty() || (isMaster || currentMasterNameInProfiles)
      )
    }
  }

  /**
   * Each action gets its own coroutine, so two actions can run at the same time; the loading flag
   * is the only guard against that. The returned Job lets a caller wait for the handler to finish.
   */
  fun onAction(action: SavePrefsProfileAction): Job = viewModelScope.launch(Dispatchers.IO){
    when(action) {
      SavePrefsProfileAction.CreateProfile -> createPrefProfile()
      is SavePrefsProfileAction.ProfileNameSet -> createPrefProfileWithName(action.name)
      is SavePrefsProfileAction.SaveProfileToAPI -> saveCreatedProfileToAPI(action.id, action.masterName)
      is SavePrefsProfileAction.ConfirmApplyProfile -> confirmApplyPrefProfile()
      is SavePrefsProfileAction.ApplySelectedProfile -> applySelectedProfile()
      is SavePrefsProfileAction.ConfirmDeleteProfile -> confirmDeleteProfile(action.id, action.name, action.master)
      is SavePrefsProfileAction.DeleteProfile -> deleteProfile(action.id, action.master)
      is SavePrefsProfileAction.SelectProfile -> selectProfile(action.id)
      SavePrefsProfileAction.DismissDialog -> _uiState.update { it.copy(dialog = DialogState.None) }
      // Restart is sent as an event and not as state, so it fires once and does not persist in
      // uiState.
      SavePrefsProfileAction.RestartApp -> _event.emit(SavePrefsProfileEvent.RestartApp)
      SavePrefsProfileAction.Exit -> exitScreen()
      SavePrefsProfileAction.AutoApplyOnSync -> onAutoApplyOnSync()
      SavePrefsProfileAction.SyncProfiles -> syncProfiles()
      is SavePrefsProfileAction.ApplyNewProfile -> applyProfile(action.id, action.master)
      is SavePrefsProfileAction.ConfirmEditProfile -> confirmEditProfile(action.profile)
      is SavePrefsProfileAction.EditProfile -> editProfile(action.profile)
      // Only the stored flag and the state are cleared here. On the next load, init sets master
      // again if any profile carries this station's master name.
      SavePrefsProfileAction.ResetMaster -> {
        val editor = secondaryPrefs.edit()
        editor.putBoolean(app.getString(R.string.pref_profile_master), false)
        editor.apply()
        _uiState.update { it.copy(dialog = DialogState.MessageDialog(MessageResource.ResourceString(R.string.reset_master_success)), isMaster = false) }
      }
    }
  }

  private fun confirmEditProfile(profile: PrefProfile) {
    // While another operation is loading, the request is dropped and no dialog opens.
    if(_uiState.value.loading) return

    _uiState.update {
      it.copy(
        dialog = DialogState.ConfirmDialog(
          MessageResource.ResourceString(R.string.edit),
          MessageResource.ResourceString(R.string.edit_profile_confirm, profile.name),
          SavePrefsProfileAction.EditProfile(profile)
        ),
      )
    }
  }

  /**
   * Overwrites the chosen profile's stored snapshot with the current preferences and a new
   * timestamp, keeping its id, master and active flag. It then offers to send the profile to the
   * API.
   */
  private fun editProfile(profile: PrefProfile) {
    if(_uiState.value.loading) return
    // set loading
    _uiState.update { it.copy(loading = true, dialog = DialogState.None) }
    val xml = PreferenceFileUtils.readPreferencesFileAsBase64(app)
    DbAdapterPrefProfiles.updateProfile(
      profile.id,
      profile.masterName,
      profile.name,
      xml,
      TimeTools.currentDateTime(),
      profile.active,
      true
    )
    // The list is reloaded from the database so the UI shows the new timestamp. Accepting the
    // dialog dispatches SaveProfileToAPI for this same profile.
    _uiState.update {
      it.copy(loading = false,
        profiles = DbAdapterPrefProfiles.getAllPrefProfiles(),
        dialog = DialogState.ConfirmDialog(
          MessageResource.ResourceString(R.string.send),
          MessageResource.ResourceString(R.string.save_profile_api),
          SavePrefsProfileAction.SaveProfileToAPI(profile.id, profile.masterName)
        )
      )
    }
  }

  private fun onAutoApplyOnSync() {
    _uiState.update { it.copy(autoApplyOnSync = !it.autoApplyOnSync) }
    // The toggled value is read back after update, so the stored preference always matches the
    // state.
    prefs.setPref(R.string.pref_apply_profile_on_sync, _uiState.value.autoApplyOnSync)
  }
  /**
   * Works as a single-selection toggle. With A selected, selecting A again clears every selection
   * and sets anyProfileSelected to false. Selecting B instead selects B and clears A.
   */
  private fun selectProfile(id: String) {
    _uiState.update { state ->
      val updatedProfiles = state.profiles.map { profile ->
        if (profile.id == id) {
          profile.copy(selected = !profile.selected)
        } else {
          profile.copy(
            selected = false)
        }
      }
      val anyProfileSelected = updatedProfiles.any { it.selected }
      state.copy(profiles = updatedProfiles, anyProfileSelected = anyProfileSelected)
    }
  }

  private suspend fun exitScreen() {
    // Leaving is blocked during loading, so the screen cannot close in the middle of a database or
    // API operation.
    if(_uiState.value.loading) return
    _event.emit(SavePrefsProfileEvent.Exit)
  }

  private fun createPrefProfile() {
    if(_uiState.value.loading) return
    // This only opens the name dialog; the entered name comes back later as ProfileNameSet.
    _uiState.update { it.copy(dialog = DialogState.ProfileNameDialog) }
  }

  private fun createPrefProfileWithName(name: String) {
    // must be at most 64 characters
    if(name.length > 64) {
      _uiState.update { it.copy(dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.profile_name_error))) }
      return
    }
    // set loading
    _uiState.update { it.copy(loading = true, dialog = DialogState.None) }
    // get master name
    val masterName = getCurrentMasterName()
    // get the current preferences
    val xml = PreferenceFileUtils.readPreferencesFileAsBase64(app)
    // create a new profile
    val id = UUID.randomUUID().toString()
    DbAdapterPrefProfiles.setProfileActive(id, masterName)
    // insert the new profile
    DbAdapterPrefProfiles.insertProfile(
      id,
      masterName,
      name,
      xml,
      TimeTools.currentDateTime(),
      true,
      true,
      false
    )
    // update secondary prefs profile master
    val prefsEditor = secondaryPrefs.edit()
    // Creating a profile makes this station the master. Later syncs then push profiles up instead
    // of pulling them down.
    prefsEditor.putBoolean(app.getString(R.string.pref_profile_master), true)
    prefsEditor.apply()
    // clear loading and ask to send the profile to the API
    _uiState.update {
      // The new profile is offered for upload right away; if the user declines, it is left for a
      // later sync.
      it.copy(
        loading = false,
        profiles = DbAdapterPrefProfiles.getAllPrefProfiles(),
        dialog = DialogState.ConfirmDialog(
          MessageResource.ResourceString(R.string.send),
          MessageResource.ResourceString(R.string.save_profile_api),
          SavePrefsProfileAction.SaveProfileToAPI(id, masterName)
        ),
        isMaster = true
      )
    }
  }

  private fun getCurrentMasterName(): String {
    // Without a session user, a default User is used, so a name is always returned. For example,
    // serial A1, loja 2 and posto 3 give "A1_2_3".
    val user = DbAdapterSessao.getUserInSession() ?: User()
    return "${user.serial}_${user.loja}_${user.posto}"
  }

  private suspend fun syncProfiles() {
    var alreadyLoading = false
    // The loading flag is checked and set inside the same update, so only one of two overlapping
    // sync calls goes on. If update retries the lambda, alreadyLoading reflects the last attempt.
    _uiState.update { alreadyLoading = it.loading; it.copy(loading = true) }
    if(alreadyLoading) return
    // synchronization works in two ways:
    // If MASTER we synchronize profiles UP, sending the local profiles to sync to the API
    // If not MASTER we synchronize profiles DOWN, getting the profiles from the API and inserting them on the db
    if(_uiState.value.isMaster) {
      syncMasterProfilesUp()
    } else {
      syncProfilesDown()
    }
  }

  private suspend fun syncProfilesDown() {
    // get all profiles from the API
    val remoteProfiles = repo.getAllProfiles(null)
    remoteProfiles.onFailure { error ->
      Logger.w("Error syncing profiles DOWN: $error")
      _uiState.update {
        it.copy(
          loading = false,
          dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.sync_profiles_down_error, error.localizedMessage?: ""))
        )
      }
    }.onSuccess { result ->
      processNewProfilesFromAPI(result)
    }
  }

  /**
   * Received profiles are stored first. Apply is only offered when auto-apply is on, the station
   * is not master, and the list contains the locally active profile's id. That profile must also
   * come from another master and have a later lastUpdate than the local copy.
   */
  private fun processNewProfilesFromAPI(newProfiles: List<PrefProfileAPI>) {
    if(newProfiles.isNotEmpty()) {
      // insert the profiles
      DbAdapterPrefProfiles.insertPrefProfilesFromAPI(newProfiles)
      // get the active profile
      val activeProfile = DbAdapterPrefProfiles.getActiveProfile()
      // check if the new profiles contain the active profile
      val profileToApply = newProfiles.find { it.id == activeProfile?.id }
      // check if the autoApplyOnSync is on, if so, we need to apply the new profile
      if(_uiState.value.autoApplyOnSync && !_uiState.value.isMaster && profileToApply != null) {
        // check if the new profile has a different masterName than the local profile
        // and if the other side profile has a lastUpdate greater than the local profile
        if(activeProfile != null) {
          // Profiles carrying this station's own master name are never offered here, even when
          // they are newer.
          if(profileToApply.masterName != getCurrentMasterName() && activeProfile.lastUpdate < profileToApply.lastUpdate) {
            _uiState.update {
              it.copy(
                loading = false,
                dialog = DialogState.ConfirmDialog(
                  MessageResource.ResourceString(R.string.apply_perfil),
                  MessageResource.ResourceString(R.string.apply_profile_confirm, profileToApply.name),
                  SavePrefsProfileAction.ApplyNewProfile(profileToApply.id, profileToApply.name, profileToApply.masterName)
                ),
                canAddProfile = false
              )
            }
            // This early return leaves the profiles list in state as it was. Accepting the dialog
            // runs ApplyNewProfile with the remote id and master name.
            return
          }
        }
      }

      // A station that pulled profiles cannot add its own.
      _uiState.update {
        it.copy(
          loading = false,
          profiles = DbAdapterPrefProfiles.getAllPrefProfiles(),
          dialog = DialogState.MessageDialog(MessageResource.ResourceString(R.string.sync_profiles_success)),
          canAddProfile = false
        )
      }
    } else {
      // profiles received can be an empty array if there is no profile on the API
      // in this case we make this station the master
      val prefsEditor = secondaryPrefs.edit()
      // If the API has no profiles, this station becomes master and may create the first profile.
      prefsEditor.putBoolean(app.getString(R.string.pref_profile_master), true)
      prefsEditor.apply()
      _uiState.update {
        it.copy(
          loading = false,
          dialog = DialogState.MessageDialog(MessageResource.ResourceString(R.string.sync_profiles_empty)),
          isMaster = true,
          canAddProfile = true
        )
      }
    }
  }

  /**
   * Sends every local profile that getPrefProfilesToSync returns. Only after the API accepts them
   * are those same profiles marked as synced, then the list is reloaded.
   */
  private suspend fun syncMasterProfilesUp() {
    // get all profiles to sync
    val profilesToSync = DbAdapterPrefProfiles.getPrefProfilesToSync()
    // send profiles UP to the API
    val result = repo.saveProfiles(profilesToSync)
    result.onFailure { error ->
      Logger.w("Error syncing profiles UP: $error")
      _uiState.update {
        it.copy(
          loading = false,
          dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.sync_profiles_up_error, error.localizedMessage?: ""))
        )
      }
    }.onSuccess { _ ->
      // profiles were saved
      // set the sent profiles as synced
      DbAdapterPrefProfiles.setPrefProfilesSynced(profilesToSync)
      // re set profiles list, make loading false and update the UI
      _uiState.update {
        it.copy(
          loading = false,
          profiles = DbAdapterPrefProfiles.getAllPrefProfiles(),
          dialog = DialogState.MessageDialog(MessageResource.ResourceString(R.string.sync_profiles_success))
        )
      }
    }
  }

  /**
   * Reached by accepting the dialog after a profile is created or edited. It looks up the profile
   * by id and master name, then sends it as a one-item list.
   */
  private suspend fun saveCreatedProfileToAPI(id: String, masterName: String) {
    // we receive the local profile id and master name
    // onSuccess we set the profile to synced
    _uiState.update { it.copy(loading = true, dialog = DialogState.None) }
    // get the profile to send
    val toSend = DbAdapterPrefProfiles.getAPIProfile(id, masterName)
    // A null result means no matching stored profile was found, so nothing is sent.
    if(toSend == null) {
      _uiState.update {
        it.copy(
          loading = false,
          dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.save_profile_error))
        )
      }
      return
    } else {
      // send the profile to the API
      val result = repo.saveProfiles(listOf(toSend))
      result.onFailure { error ->
        Logger.w("Error saving profile to API: $error")
        _uiState.update {
          it.copy(
            loading = false,
            dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.save_profile_api_error, error.localizedMessage?: ""))
          )
        }
      }.onSuccess { _ ->
        // profile was saved
        // set profile as synced
        DbAdapterPrefProfiles.setPrefProfilesSynced(listOf(toSend))
        // clear loading
        _uiState.update {
          it.copy(
            loading = false,
            dialog = DialogState.MessageDialog(MessageResource.ResourceString(R.string.save_profile_success))
          )
        }
      }
    }
  }

  private fun confirmDeleteProfile(id: String, name: String, master: String) {
    if(_uiState.value.loading) return
    // The dialog carries both id and master because deletion and lookup use the pair.
    _uiState.update {
      it.copy(
        dialog = DialogState.ConfirmDialog(
          MessageResource.ResourceString(R.string.delete),
          MessageResource.ResourceString(R.string.delete_profile_confirm, name),
          SavePrefsProfileAction.DeleteProfile(id, master)
        )
      )
    }
  }

  /**
   * Removes the stored profile and reloads the list so the UI matches the database.
   */
  private fun deleteProfile(id: String, master: String) {
    // set loading
    _uiState.update { it.copy(loading = true, dialog = DialogState.None) }
    // delete the profile
    DbAdapterPrefProfiles.deleteProfile(id, master)
    // clear loading
    _uiState.update { it.copy(loading = false, profiles = DbAdapterPrefProfiles.getAllPrefProfiles()) }
  }

  private fun confirmApplyPrefProfile() {
    if(_uiState.value.loading) return
    // Returns without any dialog when no profile is selected.
    val selectedProfile = _uiState.value.profiles.firstOrNull { it.selected } ?: return
    val name = selectedProfile.name
    _uiState.update {
      it.copy(
        dialog = DialogState.ConfirmDialog(
          MessageResource.ResourceString(R.string.apply_perfil),
          MessageResource.ResourceString(R.string.apply_profile_confirm, name),
          SavePrefsProfileAction.ApplySelectedProfile
        )
      )
    }
  }

  private fun applySelectedProfile() {
    // The selection is read again when the user confirms, not taken from the moment the dialog
    // opened.
    val selectedProfile = _uiState.value.profiles.firstOrNull { it.selected } ?: return
    applyProfile(selectedProfile.id, selectedProfile.masterName)
  }

  /**
   * Replaces the app's preferences with the stored snapshot, then marks the profile active and
   * asks for a restart. An empty XML string stands for a missing profile.
   */
  private fun applyProfile(id: String, master: String) {
    // set loading
    _uiState.update { it.copy(loading = true, dialog = DialogState.None) }
    // get the profile xml
    val xml = DbAdapterPrefProfiles.getXMLProfile(id, master)
    if(xml.isNotEmpty()) {
      // check if the new profile belongs to the same master
      val isMaster = getCurrentMasterName() == master
      // replace all preferences with the profile
      val result = PreferenceFileUtils.restorePreferencesFile(app, xml)
      // The profile is marked active only after the restore succeeds. A failed restore shows an
      // error and leaves the active profile as it was.
      if(result) {
        // set as active
        DbAdapterPrefProfiles.setProfileActive(id, master)
        // clear loading
        _uiState.update {
          it.copy(
            loading = false,
            profiles = it.profiles.map { profile -> profile.copy(active = profile.id == id, selected = false, toSync = false) },
            dialog = DialogState.ConfirmDialog(
              MessageResource.ResourceString(R.string.pref_restartAppTitle),
              MessageResource.ResourceString(R.string.apply_profile_success),
              SavePrefsProfileAction.RestartApp
            ),
            anyProfileSelected = false,
            isMaster = isMaster
          )
        }
      } else {
        _uiState.update { it.copy(loading = false, dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.restore_profile_error))) }
      }
    } else {
      Logger.w("Error applying profile: $id - XML is empty")
      // set error
      _uiState.update { it.copy(loading = false, dialog = DialogState.ErrorDialog(MessageResource.ResourceString(R.string.apply_profile_error))) }
    }
  }
}
