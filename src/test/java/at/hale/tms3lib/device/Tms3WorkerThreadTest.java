package at.hale.tms3lib.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A library test: it runs on a plain Application, not the app's. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Tms3WorkerThreadTest {

    @Test
    public void initializeStartsTheWorkerFromALooperThread() {
        // The test runs on the main thread, which already has a looper.
        Tms3WorkerThread worker = new Tms3WorkerThread("WorkerThread");
        worker.initialize();
        assertTrue(worker.isAlive());
    }

    @Test
    public void interruptStopsTheWorker() throws InterruptedException {
        Tms3WorkerThread worker = new Tms3WorkerThread("WorkerThread");
        worker.initialize();
        // Interrupted only once it blocks in take(), so the flag is not simply seen by the loop check.
        while (worker.getState() != Thread.State.WAITING) Thread.sleep(10);
        worker.interrupt();
        worker.join(2000);
        assertFalse(worker.isAlive());
    }
}
