package pt.dorririx.zsposmobile.helpers.di

import javax.inject.Qualifier

/**
 * Qualifier type for a [CoroutineDispatcher] that will be used for
 * performing updates and handling interactions in the main thread.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
