/*
 * Checks that a GenericUart reader thread started on a silent input still delivers a line written
 * later. A piped stream plays the serial port, and the obj of each message posted to the uart's
 * xxhandler on the main looper is collected; one of them must be "Receive:>12.5".
 */
package pt.dorririx.zsposmobile.helpers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericUartTest {

    @Test
    public void readerShowsALineThatArrivesAfterItStarts() throws Exception {
        List<Object> shown = new ArrayList<>();
        GenericUart uart = new GenericUart();
        uart.xxhandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                shown.add(msg.obj);
            }
        };
        PipedOutputStream port = new PipedOutputStream();
        GenericUart.UartReader reader = uart.new UartReader(new PipedInputStream(port));
        reader.start();
        // Waiting before writing makes the reader meet an empty port first, so the test covers
        // data that arrives only after reading has begun.
        reader.join(200); // the port is still silent
        port.write("12.5\n".getBytes());
        // Closing the pipe makes the input report end of stream once the written line has been
        // read.
        port.close();
        reader.join(3000);
        // The handler runs only when the main looper is idled, so shown fills here, after the
        // reader has had its time.
        shadowOf(Looper.getMainLooper()).idle();
        // shown.toString() is the failure message, so a miss shows what did arrive.
        assertTrue(shown.toString(), shown.contains("Receive:>12.5"));
    }
}
