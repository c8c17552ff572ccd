/*
 * Works out an odometer constant by comparing the pulses counted with the GPS distance covered
 * over a run at speed. Next adds each sample's pulses and distance under _sync. When a run ends,
 * or passes the upper distance, ConstantCalibrated computes the constant, notifies listeners and
 * clears the counters. Samples are ignored until Enable(true), and Enable(false) discards whatever
 * was counted.
 */
package com.gardaria.protocols.Gps;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OdometerCalibrator {
    public static final String TAG = "ODOCAL";
    /**
     * A plain ArrayList that firing iterates, so listeners should not add or remove listeners from
     * inside their own callback.
     */
    private List<IOdometerCalibratorListener> _evList = new ArrayList<IOdometerCalibratorListener>();

    private void CalibrationCompletedFire(Object sender, int k) {
        Iterator<IOdometerCalibratorListener> iterator = this._evList.iterator();

        while(iterator.hasNext()) {
            OdometerCalibrator.IOdometerCalibratorListener o = iterator.next();

            try {
                o.OnCalibrationCompleted(sender, k);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Speed at or above which a sample extends the run. It is compared directly with the speed
     * passed to Next.
     */
    private double _thSpd;
    /**
     * A run that ends below the speed threshold calibrates only if its distance is past this
     * value; a shorter run is discarded.
     */
    private double _thDistMin;
    /**
     * A run that keeps its speed calibrates as soon as its distance exceeds this value.
     */
    private double _thDistMax;
    private int _cntOdoPulses;
    /**
     * Sum of the speeds passed to Next. It equals meters only when speeds are in m/s and samples
     * arrive once per second.
     */
    private double _cntGpsDist;
    private Object _sync;
    private boolean _enabled;

    public OdometerCalibrator() {
        this._thSpd = 4.0;
        this._thDistMin = 1000.0;
        this._thDistMax = 1500.0;
        this._cntOdoPulses = 0;
        this._cntGpsDist = 0.0;
        this._sync = new Object();
        this._enabled = false;
    }

    /**
     * Starts from the defaults, then overrides all three thresholds.
     */
    public OdometerCalibrator(double thSpdKmh, double minDistM, double maxDistM) {
        this._thSpd = 4.0;
        this._thDistMin = 1000.0;
        this._thDistMax = 1500.0;
        this._cntOdoPulses = 0;
        this._cntGpsDist = 0.0;
        this._sync = new Object();
        this._enabled = false;
        this.SetThresholds(thSpdKmh, minDistM, maxDistM);
    }

    public void OdometerCalibratorListenerAdd(OdometerCalibrator.IOdometerCalibratorListener l) {
        this._evList.add(l);
    }

    public void OdometerCalibratorListenerRemove(OdometerCalibrator.IOdometerCalibratorListener l) {
        this._evList.remove(l);
    }

    public int CurrentPulses() {
        return this._cntOdoPulses;
    }

    public double CurrentDistance() {
        return this._cntGpsDist;
    }

    public void Enable(boolean b) {
        this._enabled = b;
        if (!b) {
            this.Reset();
        }

    }

    public void SetThresholds(double thSpdKmh, double minDistM, double maxDistM) {
        this._thSpd = thSpdKmh;
        this._thDistMin = minDistM;
        this._thDistMax = maxDistM;
    }

    /**
     * The check outside the lock skips locking when the calibrator is disabled; the check inside
     * repeats it because Enable may change the flag meanwhile. A sample's pulses are counted even
     * when that sample ends the run. With the defaults and 20 per sample, the distance passes 1500
     * on the 76th call, at 1520.
     */
    public void Next(int odoPulses, double gpsSpdMs) {
        if (this._enabled) {
            synchronized(this._sync) {
                if (!this._enabled) {
                    return;
                }

                this._cntOdoPulses += odoPulses;
                if (!this._enabled) {
                    return;
                }

                double thSpd = this._thSpd;
                double cntDist = this._cntGpsDist;

                // Below the speed threshold the run ends: calibrate if enough distance was covered, otherwise restart
                if (gpsSpdMs < thSpd) {
                    if (cntDist > this._thDistMin) {
                        this.ConstantCalibrated();
                    } else {
                        this.Reset();
                    }
                } else if ((this._cntGpsDist = cntDist + gpsSpdMs) > this._thDistMax) {
                    this.ConstantCalibrated();
                }
            }

        }
    }

    private void ConstantCalibrated() {
        // Gives pulses per 1000 distance units, truncated: 1200 pulses over 1250 gives 1200000 /
        // 1250 = 960. It is called from Next inside _sync, so listeners run while that lock is
        // held.
        int k = (int)((double)(this._cntOdoPulses * 1000) / this._cntGpsDist);
        Log.i("ODOCAL", "Constant calibated: " + k + " pulses: " + this._cntOdoPulses + " distance: " + (int)this._cntGpsDist);
        this.CalibrationCompletedFire(this, k);
        this.Reset();
    }

    public void Reset() {
        synchronized(this._sync) {
            // Logs only when a partial run is thrown away; a reset of counters that are already
            // zero is silent.
            if (this._cntOdoPulses > 0 || this._cntGpsDist > 0.0) {
                Log.i("ODOCAL", "Calibration reset");
            }

            this._cntOdoPulses = 0;
            this._cntGpsDist = 0.0;
        }
    }

    public interface IOdometerCalibratorListener {
        void OnCalibrationCompleted(Object sender, int constant);
    }
}
