/*
 * Dagger qualifier that StorageModule puts on the app's default SharedPreferences.
 */
package pt.dorririx.zsposmobile.api

import javax.inject.Qualifier

@Qualifier
annotation class DefaultPreferences
