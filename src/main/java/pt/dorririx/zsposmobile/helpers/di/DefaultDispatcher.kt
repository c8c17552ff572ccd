package pt.dorririx.zsposmobile.helpers.di

import javax.inject.Qualifier

/**
 * Qualifier type for a default [CoroutineDispatcher]
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
