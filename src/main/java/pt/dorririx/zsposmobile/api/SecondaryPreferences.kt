/*
 * Dagger qualifier that StorageModule puts on the private "secondary" SharedPreferences.
 */
package pt.dorririx.zsposmobile.api

import javax.inject.Qualifier

@Qualifier
annotation class SecondaryPreferences
