/*
 * Checks that a UartScale reader in line mode, with the stream ready check off and a 1500 ms read
 * timeout, passes the line "1.250\n" from a piped port to onMessageReceived exactly once, without
 * its newline, and then ends.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UartScaleTest {

    @Test
    public void lineModeWithoutReadyCheckPostsALineOnce() throws Exception {
        List<String> received = new ArrayList<>();
        // Interface 2 is neither serial nor Bluetooth, so nothing is configured.
        UartScale scale = new UartScale("none", 2) {
            @Override
            public void onMessageReceived(String message) {
                received.add(message);
            }
        };
        // Both settings are fields set before the reader starts, because the reader is built from
        // this scale and reads them as it runs.
        scale.useStreamReadyCheck = false;
        scale.ReadTimeout = 1500;
        PipedOutputStream port = new PipedOutputStream();
        UartScale.UartReader reader = scale.new UartReader(new PipedInputStream(port));
        reader.start();
        port.write("1.250\n".getBytes());
        reader.join(5000); // ends at the read timeout, after about three read rounds
        // This runs whatever the reader posted to the main looper before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // A singleton list fails both when the line never arrives and when it is delivered again
        // on a later read round.
        assertEquals(Collections.singletonList("1.250"), received);
    }
}
