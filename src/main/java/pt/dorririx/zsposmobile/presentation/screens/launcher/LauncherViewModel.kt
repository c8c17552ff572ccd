/*
 * Picks where launch goes next by reading a stored onboarding flag on a background coroutine and
 * emitting one event through the delegated event flow: the permission request if onboarding is
 * complete, or onboarding otherwise. The screen must collect these events to act on them.
 */
package pt.dorririx.zsposmobile.presentation.screens.launcher

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import pt.dorririx.zsposmobile.R
import pt.dorririx.zsposmobile.data.datasource.PreferencesDataSource
import pt.dorririx.zsposmobile.presentation.util.EventFlow
import pt.dorririx.zsposmobile.presentation.util.EventFlowImpl

class LauncherViewModel @Inject constructor(
    private val preferences: PreferencesDataSource,
) : ViewModel(), EventFlow<LauncherViewModel.LauncherViewModelEvents> by EventFlowImpl() {

    sealed interface LauncherViewModelEvents {
        data object RequestPermissions : LauncherViewModelEvents
        data object NavigateOnBoarding : LauncherViewModelEvents
    }

    fun handleOnBoarding() {
        viewModelScope.launch(Dispatchers.IO) {
            // The default of false means a missing flag counts as unfinished onboarding, so a
            // fresh install goes to onboarding.
            if (preferences.getPref(R.string.onboarding_complete, false)) {
                sendEvent(LauncherViewModelEvents.RequestPermissions)
            } else {
                sendEvent(LauncherViewModelEvents.NavigateOnBoarding)
            }
        }
    }
}
