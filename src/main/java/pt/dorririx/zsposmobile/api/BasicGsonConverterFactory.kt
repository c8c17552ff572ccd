/*
 * Dagger qualifier annotation that separates same-typed bindings at injection points.
 */
package pt.dorririx.zsposmobile.api

import javax.inject.Qualifier

@Qualifier
annotation class BasicGsonConverterFactory
