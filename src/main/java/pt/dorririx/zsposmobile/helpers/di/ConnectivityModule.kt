/*
 * Supplies a ConnectivityChangeListener built from the Application.
 */
package pt.dorririx.zsposmobile.helpers.di

import android.app.Application
import dagger.Module
import dagger.Provides
import pt.dorririx.zsposmobile.helpers.ConnectivityChangeListener

@Module
object ConnectivityModule {

    /**
     * Unscoped, so each injection point receives its own new listener instance.
     */
    @Provides
    fun provideConnectivityListener(application: Application): ConnectivityChangeListener {
        return ConnectivityChangeListener(application)
    }
}
