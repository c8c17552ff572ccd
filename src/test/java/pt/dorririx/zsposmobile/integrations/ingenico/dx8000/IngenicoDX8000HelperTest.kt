/*
 * Checks that IngenicoDX8000Helper, asked to start the printer, binds to the com.usdk.apiservice
 * DeviceService, runs the given callback, and then holds as its printer the very binder that the
 * service's getPrinter returned.
 */
package pt.dorririx.zsposmobile.integrations.ingenico.dx8000

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import com.usdk.apiservice.aidl.UDeviceService
import com.usdk.apiservice.aidl.printer.UPrinter
import com.usdk.apiservice.aidl.rfreader.URFReader
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IngenicoDX8000HelperTest {

    @Test
    fun printerIsTheOneTheDeviceServiceHandsOut() {
        val app = RuntimeEnvironment.getApplication()
        val printer = UPrinter.Recording()
        val service = object : UDeviceService.Stub() {
            override fun getPrinter(): IBinder = printer
            override fun getRFReader(param: Bundle): IBinder = URFReader.Field.INSTANCE
        }
        // Robolectric answers a bindService for this component with this stub, so the helper's
        // connection receives it as the bound service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.usdk.apiservice", "DeviceService"), service)
        var ready = false
        IngenicoDX8000Helper.me().startPrinter(app) { ready = true }
        // The connection callback is posted to the main looper, so ready stays false until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)
        // assertSame requires the identical object, not an equal one.
        assertSame(printer, IngenicoDX8000Helper.me().printer)
    }
}
