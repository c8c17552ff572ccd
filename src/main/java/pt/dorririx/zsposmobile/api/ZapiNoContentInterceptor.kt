/*
 * Dagger qualifier separating this binding from others of equal type.
 */
package pt.dorririx.zsposmobile.api

import javax.inject.Qualifier

@Qualifier
annotation class ZapiNoContentInterceptor
