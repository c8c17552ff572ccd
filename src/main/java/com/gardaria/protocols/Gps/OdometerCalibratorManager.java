/*
 * Connects GPS and odometer sources to an OdometerCalibrator. NMEA sentences from the
 * LocationManager feed the GpsParser, and AITP odometer responses become pulse deltas. Each parsed
 * position updates GpsCounters; once _fix3d exceeds 60, the position also passes the latest delta
 * and speed to the calibrator. Init registers all listeners during construction and Dispose
 * removes them, so a Dispose call is required to stop the flow.
 */
package com.gardaria.protocols.Gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.events.OdometerResponseListener;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerResponse;
import com.gardaria.protocols.IDisposable;

import java.util.List;

public class OdometerCalibratorManager implements IDisposable {
    Context _c;
    OdometerCalibrator _oc;
    GpsParser _gps;
    AitpManager _aitp;
    GpsCounters _gpsCnt;
    LocationManager _locMng;
    boolean _extern = false;
    private boolean _sim = false;

    public GpsCounters GpsCounters() {
        return this._gpsCnt;
    }

    public OdometerCalibrator OdometerCalibrator() {
        return this._oc;
    }

    public GpsParser Gps() {
        return this._gps;
    }

    public AitpManager Aitp() {
        return this._aitp;
    }

    /**
     * Creates its own AITP manager, which Dispose later closes, and looks up the system location
     * service by its "location" name.
     */
    public OdometerCalibratorManager(Context c) {
        this._c = c;
        this._oc = new OdometerCalibrator();
        this._gps = new GpsParser();
        this._aitp = new AitpManager(c);
        this._gpsCnt = new GpsCounters();
        this._locMng = (LocationManager)this._c.getSystemService("location");
        this.Init();
    }

    /**
     * Sets _extern when aitp is given, so Dispose will not close that AITP manager.
     */
    public OdometerCalibratorManager(Context c, LocationManager locationMng, AitpManager aitp) {
        this._extern = aitp != null;
        this._c = c;
        this._oc = new OdometerCalibrator();
        this._gps = new GpsParser();
        this._locMng = locationMng;
        this._aitp = aitp != null ? aitp : new AitpManager(c);
        this.Init();
    }

    /**
     * No LocationManager is set here, so Init registers no location or NMEA listener, and the
     * given parser has to be fed from somewhere else. A null aitp makes this object create an AITP
     * manager and close it later.
     */
    public OdometerCalibratorManager(Context c, GpsParser gps, AitpManager aitp) {
        this._extern = aitp != null;
        this._c = c;
        this._oc = new OdometerCalibrator();
        this._gps = gps;
        this._aitp = aitp != null ? aitp : new AitpManager(c);
        this.Init();
    }

    /**
     * In simulation each sample becomes 40 pulses at speed 20.0. With the default thresholds the
     * run reaches 1520 on the 76th sample, which gives 3040 * 1000 / 1520 = 2000.
     */
    void SimEnable(boolean b) {
        this._sim = b;
    }

    private void Init() {
        // Created here so that every constructor, including those that set none, starts with fresh
        // counters.
        this._gpsCnt = new GpsCounters();
        if (this._locMng != null) {
            // A minimum time and distance of zero request every update the provider produces.
            this._locMng.requestLocationUpdates("gps", 0L, 0.0F, this._listLoc);
            this._locMng.addNmeaListener(this._gps);
        }

        this._aitp.OnOdometerResponseReceived.registerListener(this._listOdo);
        this._aitp.setOdometerTriggerParams(1, true);
        this._gps.GpsListenerAdd(this._listGps);
    }

    OdometerResponseListener _listOdo = new OdometerResponseListener() {
        public void onOdometerResponse(Object sender, OdometerResponse response) {
            // PulsesFromReset is cumulative, so subtracting the previous response gives the pulses
            // since then: 100 followed by 130 yields 30. A second response before the next
            // position overwrites this value instead of adding to it.
            OdometerCalibratorManager.this._lastPulsesVal = (int)response.getOdometerData().PulsesFromReset - OdometerCalibratorManager.this._lastPulses;
            OdometerCalibratorManager.this._lastPulses = (int)response.getOdometerData().PulsesFromReset;
        }
    };
    int _lastPulses = 0;
    int _lastPulsesVal = 0;
    IGpsListener _listGps = new IGpsListener() {
        public void PositionDataReceived(GpsParser.RmcData rmcData, GpsParser.GsaData gsaData) {
            OdometerCalibratorManager.this._gpsCnt.Update(gsaData.FixMode, rmcData.Speed_kmH);
            if (OdometerCalibratorManager.this._gpsCnt._fix3d > 60) {
                OdometerCalibratorManager.this._oc.Next(OdometerCalibratorManager.this._sim ? 40 : OdometerCalibratorManager.this._lastPulsesVal, OdometerCalibratorManager.this._sim ? 20.0 : rmcData.Speed_ms());
                // Cleared after use, so a position that arrives with no new odometer response adds
                // no pulses.
                OdometerCalibratorManager.this._lastPulsesVal = 0;
            } else {
                // While _fix3d is 60 or below, the calibrator's counters are cleared, so a whole
                // run has to happen with _fix3d above 60.
                OdometerCalibratorManager.this._oc.Reset();
            }

        }

        public void SatellitesDataReceived(List<GpsParser.SatelliteData> satData) {
        }
    };
    LocationListener _listLoc = new LocationListener() {
        // Does nothing; calibration data arrives through the NMEA listener, not through Location
        // objects.
        public void onLocationChanged(Location location) {
        }
    };

    /**
     * Undoes Init's registrations. The AITP manager is closed only when this object created
     * it.
     */
    public void Dispose() {
        this._aitp.OnOdometerResponseReceived.unregisterListener(this._listOdo);
        if (this._locMng != null) {
            this._locMng.removeUpdates(this._listLoc);
            this._locMng.removeNmeaListener(this._gps);
        }

        this._gps.GpsListenerRemove(this._listGps);
        if (!this._extern) {
            this._aitp.close();
        }
    }
}
