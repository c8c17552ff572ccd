package pt.dorririx.zsposmobile.helpers.di

import javax.inject.Qualifier

/**
 * @see Dispatchers.Main.immediate
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainImmediateDispatcher
