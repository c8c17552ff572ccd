/*
 * Checks that Hal2Util binds a connection from Hal2ServiceConnection to the pt.sibs.android.hal2
 * SmartPOS service, and that unbinding clears the connection's isBound flag. As set up here,
 * unbinding never calls onServiceDisconnected.
 */
package pt.dorririx.zsposmobile.integrations.printer.sibshal2

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import android.os.Looper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Hal2UtilTest {

    @Test
    fun unbindLeavesTheConnectionUnbound() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("pt.sibs.android.hal2", "SmartPOS"), Binder())
        // As on a device: unbinding does not call onServiceDisconnected.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        val connection = Hal2ServiceConnection.getServiceConnection()
        Hal2Util.bindSmartPOSService(app, connection)
        // This lets the connection callback that Robolectric posts to the main looper run before
        // isBound is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(connection.isBound)
        Hal2Util.unbindSmartPOSService(app, connection)
        shadowOf(Looper.getMainLooper()).idle()
        // No disconnect callback arrives, so this passes only if the unbind call itself resets
        // isBound.
        assertFalse(connection.isBound)
    }
}
