package pt.dorririx.zsposmobile.helpers.di

import javax.inject.Qualifier

/**
 * Qualifier type for a [CoroutineDispatcher] that will be used for running blocking
 * tasks such as networking, file, or database IO.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
