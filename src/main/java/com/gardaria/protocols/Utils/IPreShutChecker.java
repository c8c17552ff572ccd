/*
 * Watches a digital input line and notifies registered handlers when it reads High. The
 * constructor opens the input and starts a maximum-priority thread that polls every 500 ms. On the
 * first High read, the thread calls each handler in order, logging any exception so later handlers
 * still run, then ends, so detection fires once per instance. Dispose stops the polling and closes
 * the input.
 */
package com.gardaria.protocols.Utils;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libio.gpio.DigitalIO;
import com.gardaria.android.libio.gpio.DigitalStatus;
import com.gardaria.android.libio.gpio.Digitals;
import com.gardaria.android.libio.gpio.GPIOException;
import com.gardaria.protocols.IDisposable;

import java.util.ArrayList;
import java.util.List;

public class IPreShutChecker implements IDisposable {
    public static IPreShutChecker Instance;
    volatile boolean _end = false;
    Thread _th;
    DigitalIO _io;
    private DigitalIO _ipsh;
    protected List<IPreShutDetectedHandler> _ipsList;

    /**
     * Handlers added after the thread has already seen High are never called.
     */
    public IPreShutChecker(Context ctx) throws GPIOException {
        _ipsList = new ArrayList<IPreShutDetectedHandler>();
        _ipsh = new DigitalIO(ctx, Digitals.DG_IN_IPRESHUT);
        _ipsh.open();

        _th = new Thread(new Runnable() {
            public void run() {
                while (!_end) {
                    if (IPreShutOnGet()) {
                        for (IPreShutDetectedHandler x : _ipsList)
                            try {
                                x.OnIPreShutDetected();
                            } catch (Exception ex) {
                                Log.e("IpreShutChecker", "Error handling OnIPreShutDetected " + ex.getMessage());
                                ex.printStackTrace();
                            }

                        // Leaves the loop after notifying, so handlers are not called again while
                        // the line stays High.
                        break;
                    }

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        });
        _th.setPriority(Thread.MAX_PRIORITY);
        _th.start();
    }

    public void MessageReceivedListenerAdd(IPreShutDetectedHandler p) {
        _ipsList.add(p);
    }

    public void MessageReceivedListenerRemove(IPreShutDetectedHandler p) {
        _ipsList.remove(p);
    }

    /**
     * A read failure counts as not High, so a GPIO error never triggers the handlers.
     */
    public boolean IPreShutOnGet() {
        try {
            if (_ipsh.get() == DigitalStatus.High)
                return true;
        } catch (GPIOException e) {
        }

        return false;
    }

    @Override
    public void Dispose() {
        // The 700 ms wait is longer than the 500 ms poll period, giving the thread time to see
        // _end before the input it reads is closed.
        _end = true;
        try {
            Thread.sleep(700);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        _ipsh.close();
    }
}
