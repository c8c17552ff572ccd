package pt.dorririx.zsposmobile.activities.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the settings screens of one MainSettingsActivity. A screen that changes settings
 * other screens show (the payment integrations turn each other off) reports it here.
 */
class SettingsViewModel : ViewModel() {

    private val _settingsChanged = MutableLiveData(0)

    /** How many such changes were reported. */
    val settingsChanged: LiveData<Int> = _settingsChanged

    fun onSettingChanged() {
        _settingsChanged.value = (_settingsChanged.value ?: 0) + 1
    }
}
