/*
 * Tracks whether the app has any started activity and, for handler apps only, which activity it
 * last created or resumed. Call init first: it sets the handler-app flag and registers this object
 * for lifecycle callbacks. Start and stop callbacks then change a counter that drives the
 * foreground StateFlow, and the current activity is held only weakly.
 */
package co.braveno.epos.integrationlib.common

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import co.braveno.epos.models.mappers.HandlerApp
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

object ProcessInfoHolder : ActivityLifecycleCallbacks {

    private var ref: WeakReference<Activity>? = null
    private var shouldUseActivity: Boolean by Delegates.notNull()

    private val startedActivityCount = MutableStateFlow(0)

    /**
     * Shared eagerly in GlobalScope, so it stays collected for the whole process; a switch from A
     * to B counts 1→2→1 and stays true, while the last stop (1→0) emits false.
     */
    val isOnForeground: StateFlow<Boolean> = startedActivityCount
        .map { isAppOnForeground(it) }
        .flowOn(Dispatchers.Main.immediate)
        .stateIn(GlobalScope, SharingStarted.Eagerly, isAppOnForeground(startedActivityCount.value))

    internal fun getCurrentReceiverActivity(): Activity? = ref?.get()

    fun init(application: Application) {
        // Only handler apps keep track of their current activity
        shouldUseActivity = HandlerApp.entries.map { it.packageName }
            .contains(application.packageName)
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Keeps only the first created activity; onActivityResumed replaces it later.
        if (shouldUseActivity && ref == null) {
            ref = WeakReference(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount.update { it + 1 }
    }

    override fun onActivityResumed(activity: Activity) {
        if (shouldUseActivity) {
            ref = WeakReference(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount.update { it - 1 }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    private fun isAppOnForeground(startedActivityCount: Int) = startedActivityCount > 0
}
