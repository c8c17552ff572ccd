/*
 * Sealed set of two payload-free events: exit and app restart.
 */
package pt.dorririx.zsposmobile.activities.settings.profiles

sealed interface SavePrefsProfileEvent {
    data object Exit : SavePrefsProfileEvent
    data object RestartApp : SavePrefsProfileEvent
}
