/*
 * Drives one platform GPIO line through a GpioManagerInterface fetched for the pin's ID. A caller
 * must open() first: open marks the line open and, if the direction the manager reports differs
 * from the one declared on the Digitals constant, sets it and checks again. get and set refuse to
 * work on a closed line; isOutput and isActiveLow check openness only when they query the manager,
 * then cache the answer until close clears it. close releases the line and can be called
 * repeatedly.
 */
package com.gardaria.android.libio.gpio;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libplatforms.GpioManagerFactory;
import com.gardaria.android.libplatforms.GpioManagerInterface;
import com.gardaria.android.libplatforms.Platforms;

public class DigitalIO {

     /**
      * Reads and writes of this one pin go to the debug log; other pins are not logged.
      */
     private static final Digitals DEBUG_MONITOR =
        Digitals.DG_OUT_M16RESET;

    private static final String TAG = DigitalIO.class.getSimpleName();

    /**
     * Guards only the open-flag checks and the open and close sequences; reads and writes through
     * the manager run outside it.
     */
    private final Object _openSyncLock = new Object();
    private GpioManagerInterface _manager = null;
    private Digitals _digital = null;
    private boolean _isOpen = false;
    /**
     * Cached direction and active-low answers; null means not yet read.
     */
    private Boolean _isOutputLastState = null;
    private Boolean _isActiveLowLastState = null;

    public DigitalIO(Context context,
                     Digitals digital) {
        // Fails before any manager is fetched when the platform factory reports no such pin.
        if (!digital.isAvailable()) {
            throw new IllegalArgumentException(
                "GPIO " + digital.toString() + " is not available on the current platform " +
                    Platforms.current().toString());
        }

        _manager = getManager(context, digital);
        _digital = digital;
    }

    private static GpioManagerInterface getManager(Context context, Digitals digital) {
        return GpioManagerFactory.get(context, digital.getID());
    }

    public void open() throws GPIOException {
        synchronized (_openSyncLock) {
            if (!_isOpen) {

                // A negative status means the line could not be opened; the open flag is set
                // before the direction check because isOutput throws on a closed line.
                int status = _manager.openGpio();
                if (status < 0) {
                    throw new GPIOException("Unable to open GPIO '" + _digital.toString());
                } else {
                    _isOpen = true;
                }

                try {
                    // Uses forceRead so the manager is queried rather than the cache; after
                    // setDirGpio a second forced read confirms the change.
                    if (isOutput(true) != _digital.isOutput()) {
                        _manager.setDirGpio(_digital.isOutput() ? "out" : "in");
                        if (isOutput(true) != _digital.isOutput()) {
                            close();
                            throw new GPIOException(
                                "Could not set GPIO '" + _digital.toString() + " as " +
                                    (_digital.isOutput() ? "output" : "input"));
                        }
                    }
                } catch (GPIOException e) {
                    // Any failure closes the line before rethrowing; when the inner check already
                    // closed it, this second call does nothing because the open flag is false.
                    close();
                    throw e;
                }
            }
        }
    }

    public boolean isOpen() {
        return _isOpen;
    }

    public Digitals getDigital() {
        return _digital;
    }

    public DigitalStatus get() throws GPIOException {
        DigitalStatus ret;

        synchronized (_openSyncLock) {
            if (!_isOpen) {
                throw new GPIOException("GPIO '" + _digital.toString() + "' is not open");
            }
        }

        int status = _manager.readGpio();

        if (_digital == DEBUG_MONITOR) {
            Log.d(TAG, DEBUG_MONITOR.toString() + " is " + Integer.toString(status));
        }

        // -1 is the read-failure value; any other non-zero value counts as High, so 1 gives High
        // and 0 gives Low.
        if (status == -1) {
            throw new GPIOException("Failed reading value from GPIO '" +
                _digital.toString() + "': value cannot be read");
        } else if (status != 0) {
            ret = DigitalStatus.High;
        } else {
            ret = DigitalStatus.Low;
        }
        return ret;
    }

    public void set(DigitalStatus value) throws GPIOException {
        synchronized (_openSyncLock) {
            if (!_isOpen) {
                throw new GPIOException("GPIO '" + _digital.toString() + "' is not open");
            }
        }
        _manager.writeGpio((value == DigitalStatus.High) ? 1 : 0);

        if (_digital == DEBUG_MONITOR) {
            Log.d(TAG, DEBUG_MONITOR.toString() +
                " set to " +
                Integer.toString((value == DigitalStatus.High) ? 1 : 0));
        }

        // Reads the line back through get and throws if it differs, so a write the line does not
        // reflect surfaces as an exception.
        DigitalStatus current = get();
        if (current != value)
            throw new GPIOException("Failed setting GPIO '" + _digital.toString() + "': digital cannot be written");
    }

    public boolean isOutput() throws GPIOException {
        return isOutput(false);
    }

    public boolean isOutput(boolean forceRead) throws GPIOException {
        boolean ret;

        if (_isOutputLastState == null || forceRead) {
            synchronized (_openSyncLock) {
                if (!_isOpen) {
                    throw new GPIOException("GPIO '" + _digital.toString() + "' is not open");
                }
            }
            String direction = _manager.getDirGpio();
            // Accepts the direction text with or without a trailing newline; the word error, or
            // any other text, raises GPIOException and leaves the cache unchanged.
            switch (direction) {
                case "out":
                case "out\n":
                    ret = true;
                    break;
                case "in":
                case "in\n":
                    ret = false;
                    break;
                case "error":
                    throw new GPIOException("Unable to get the direction of GPIO '" +
                        _digital.toString() + "'");
                default:
                    throw new GPIOException("Received unexpected value while getting the " +
                        "direction of GPIO '" + _digital.toString() + "': " + direction);
            }
            _isOutputLastState = ret;
        }
        return _isOutputLastState;
    }

    public boolean isActiveLow() throws GPIOException {
        return isActiveLow(false);
    }

    public boolean isActiveLow(boolean forceRead) throws GPIOException {
        boolean ret;

        if (_isActiveLowLastState == null || forceRead) {
            synchronized (_openSyncLock) {
                if (!_isOpen) {
                    throw new GPIOException("GPIO '" + _digital.toString() + "' is not open");
                }
            }
            // Negative means the query failed; any positive value gives true and zero gives false.
            int activeLow = _manager.getActiveLow();
            if (activeLow < 0) {
                throw new GPIOException("Unable to determine whether GPIO '" + _digital.toString() +
                    "' is active Low");
            }
            ret = activeLow > 0;

            _isActiveLowLastState = ret;
        }
        return _isActiveLowLastState;
    }

    public void close() {
        synchronized (_openSyncLock) {
            if (_isOpen) {
                // Clearing the caches here makes isOutput and isActiveLow query the manager again
                // after the next open.
                _manager.closeGpio();
                _isOpen = false;
                _isOutputLastState = null;
                _isActiveLowLastState = null;
            }
        }
    }
}
