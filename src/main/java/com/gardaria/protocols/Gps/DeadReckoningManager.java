/*
 * Estimates the vehicle position while GPS has no fix by combining odometer distance with a
 * heading integrated from gyroscope samples. Sensor events fill ring buffers of accelerometer,
 * gyroscope and heading samples. Each GPS report either resets the heading to the GPS course and
 * forwards the fix, or, once the fix is lost after a first fix and odometer data exists, advances
 * the DeadReckoning model in sub-steps. Odometer responses store the latest odometer data and,
 * while the model has no fix, advance it the same way. Both paths publish results through the
 * IDeadReckoningListener callbacks and lock _samph so that heading writes and reads don't
 * interleave.
 */
package com.gardaria.protocols.Gps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.gardaria.android.libcomtax2.aitp.AitpManager;
import com.gardaria.android.libcomtax2.aitp.events.OdometerResponseListener;
import com.gardaria.android.libcomtax2.aitp.messages.OdometerResponse;
import com.gardaria.android.libcomtax2.aitp.objects.OdometerData;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Inertial.ArrayContainer3D;
import com.gardaria.protocols.Utils.IGenericArrayInitializer;
import com.gardaria.protocols.Utils.RoundList;
import com.gardaria.protocols.Utils.TimerEx;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DeadReckoningManager implements IDisposable
    {
    /**
     * A plain list: a listener added twice receives every position twice, and listeners are called
     * in the order they were added.
     */
    private List<IDeadReckoningListener> _evList = new ArrayList<>();
    public interface IDeadReckoningListener
        {
        void OnPositionEvaluated(Object sender, IGpsPosition position);
        }
    public void DeadReckoningListenerAdd(IDeadReckoningListener l) {_evList.add(l);}
    public void DeadReckoningListenerRemove(IDeadReckoningListener l) {_evList.remove(l);}
    /**
     * A listener that throws has its exception printed and swallowed, so the remaining listeners
     * still get the position.
     */
    private void DeadReckoningFire(Object s, IGpsPosition pos)
        {
        for (IDeadReckoningListener l : _evList)
            {
            try {l.OnPositionEvaluated(s, pos);}
            catch (Exception ex){ex.printStackTrace();}
            }
        }
    /**
     * Each listener gets the whole list in order; if it throws, the rest of the list is skipped
     * for that listener only and delivery moves on to the next listener.
     */
    private void DeadReckoningFire(Object s, List<IGpsPosition> poslist)
        {
        for (IDeadReckoningListener l : _evList)
            {
            try {for (int i = 0; i < poslist.size(); i++) {l.OnPositionEvaluated(s, poslist.get(i));}}
            catch (Exception ex){ex.printStackTrace();}
            }
        }
    public static final String TAG = "DRMNG";
    /**
     * Sampling period in microseconds passed to SensorManager.registerListener, 20000 µs being 50
     * Hz; the heading integration uses the matching 0.02 s step.
     */
    public static final int SAMP_RATE = 20000;
    /**
     * Number of heading samples spanned by one dead-reckoning update; the ring buffers hold four
     * times this, 200 entries.
     */
    public static final int SAMPS = 50;
    private Sensor _acc, _gyro;
    SensorManager _sm;
    Context _c;
    RoundList<ArrayContainer3D> _sampg, _sampa;
    RoundList<Double> _samph;
    DeadReckoning _dr;
    GpsParser _gps;
    /**
     * _cnt counts gyroscope events since the last timer tick and _ticks holds that tick's time in
     * ms; together they give _sampsFreq.
     */
    long _ticks, _cnt;
    TimerEx _tmrSamps;
    
    AitpManager _aitp;
    OdometerData _odo;
    OdometerCalibratorManager _odoCal;
    
    boolean _autoCal = true, _autoCalSave = true;
    /**
     * Pulses per km from the calibrator; while it is 0, distances fall back to the odometer's own
     * metres.
     */
    int _odoConst = 0;
    
    LocationManager _lm;
    
    boolean _noFix = false;
    double _heading = 0; // degrees
    private double _simDist = 0;
    boolean _reverse = false;
    
    double _sampsFreq = SAMPS;
    boolean _firstFix = false;
    private boolean _hiRes = false;
    /**
     * Used by the odometer path only; the GPS listener declares its own list with the same name,
     * so the two paths never share this buffer.
     */
    List<IGpsPosition> _outPos = new ArrayList<IGpsPosition>(11);
    /**
     * Set to the model's last tick when dead reckoning starts, and back to -1 whenever a fix is
     * forwarded.
     */
    long _drTime = -1; // dead reckoning time
    
    public DeadReckoningManager(Context c, AitpManager aitp)
        {
        _lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
        // The listener is empty; requesting GPS provider updates keeps the provider active so that
        // the NMEA listener added next feeds sentences to the parser.
        _lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, _locList);

        _gps = new GpsParser();
        _lm.addNmeaListener(_gps);
        Init(c, aitp, _gps);
        }
    /**
     * Uses a parser fed elsewhere; _lm stays null, so Dispose skips the location manager step.
     */
    public DeadReckoningManager(Context c, AitpManager aitp, GpsParser gps)
        {
        Init(c, aitp, gps);
        }                
    public GpsPosition Position() { return _dr.Position(); }
    public double DeadReckoningDistance() { return _dr._dist; }
    public GpsParser Gps() { return _gps; }
    public RoundList<ArrayContainer3D> SampsGyro() { return _sampg; }
    public RoundList<ArrayContainer3D> SampsAcc() { return _sampa; }
    public double SamplesRate() { return _sampsFreq; }
    /**
     * Milliseconds spent dead reckoning; 0 while a fix is present or before any loss of fix.
     */
    public long DeadReckoningTime() {return _drTime <= 0 ? 0 : Utilities.GetTickCount() - _drTime; }
    public void HighResolutionOutputEnable(boolean hiRes) { _hiRes = hiRes; }  
    public void ReverseSet(boolean b) { _reverse = b; }
        
    public void SimulateNoFix(boolean noFix)
        {
        _noFix = noFix;
        Log.i(TAG, "No Fix simulation: " + (noFix ? "ENABLED" : "DISABLED"));
        }
    public OdometerCalibratorManager OdometerCalibratorMng() { return _odoCal; }
    /**
     * When disabled, odometer distance uses MetersFromReset even if a calibration exists; autosave
     * controls whether new calibrations are written to the odometer device.
     */
    public void OdometerAutocalibrationEnable(boolean enabled, boolean autosave)
        {
        _autoCal = enabled;
        _autoCalSave = autosave;
        }
    
    private void Init(Context c, AitpManager aitp, GpsParser gps)
        {
        _c = c;
        // add aitp
        _aitp = aitp;
        _aitp.OnOdometerResponseReceived.registerListener(_odoList);
        // prepare arrays
        _sampg = new RoundList<ArrayContainer3D>(SAMPS * 4, ArrayContainer3D.InitializerGet());
        _sampa = new RoundList<ArrayContainer3D>(SAMPS * 4, ArrayContainer3D.InitializerGet());
        
        // Every slot is filled with 0.0, so unboxing a slot that no gyro sample has written yet
        // gives 0 rather than failing on null.
        _samph = new RoundList<Double>(SAMPS * 4, new IGenericArrayInitializer<Double>()
            {
            public Double[] GetArray(int length){
                Double[] ret = new Double[length];
                for (int i = 0;i < length; i++){ret[i] = 0.0;}
                return ret;
            }
            });
        // add deadreckoning class
        _dr = new DeadReckoning();
        // add gps
        _gps = gps;
        _gps.GpsListenerAdd(_gpsList);
        // add sensors        
        _sm = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        
        // A sensor is registered only when the device has one; without a gyroscope the heading
        // buffer changes only through GPS courses.
        if (_sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null)
            {
            _acc = _sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            _sm.registerListener(_listSensor, _acc, SAMP_RATE); // sensor delay
            }
        if (_sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null)
            {
            _gyro = _sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            _sm.registerListener(_listSensor, _gyro, SAMP_RATE); // sensor delay
            }
        // create and start samping timer
        _tmrSamps = new TimerEx();
        // Measures the real gyroscope rate: for example, 250 events counted over 5000 ms give 250
        // * 1000 / 5000 = 50 Hz. The first tick only records the time.
        _tmrSamps.TickListenerAdd((t) -> 
        {  // lambda listener 
        long tf = Utilities.GetTickCount();
        if (_ticks != 0) {_sampsFreq = _cnt * 1000.0 / (tf - _ticks); }
        _cnt = 0;
        _ticks = tf;});               
        _tmrSamps.Enable(null, 2000L, 5000L);
        // odometer calibrator
        _odoCal = new OdometerCalibratorManager(_c, gps, aitp);
        // A calibration is accepted from 500 to 200000 pulses per km, but the distance code uses
        // it only when strictly inside that range; autosave also writes it to the odometer device.
        _odoCal.OdometerCalibrator().OdometerCalibratorListenerAdd((sender, ppk) ->
            {
            if (ppk >= 500 && ppk <= 200000)
                { 
                _odoConst = ppk;
                if(_autoCalSave){ _aitp.setWheelCodePulsesPerKm(_odoConst);}
                }
            });
        }
    @Override
    public void Dispose()
        {
        Log.i(TAG, "Disposing... ");
        // aitp
        _aitp.OnOdometerResponseReceived.unregisterListener(_odoList);        
        // gps manager
        if (_lm != null) { _lm.removeNmeaListener(_gps); _lm.removeUpdates(_locList); }
        _gps.GpsListenerRemove(_gpsList);
        // sensor manager
        _sm.unregisterListener(_listSensor, _acc);
        _sm.unregisterListener(_listSensor, _gyro);
        // odometer calibrator
        _odoCal.Dispose();
        }
    /**
     * Sets how many heading samples each step spans, with SAMPS / result giving the step count.
     * The product is always 50: 5 m or less gives 1 step, 10 m gives 2, 25 m gives 5, and longer
     * distances give 10. For example, 20 m gives 10, so there are 5 steps of 4 m.
     */
    private int SubSamp(double distM)
        {
        if (distM <= 5)
            { return 50; }
        else if (distM <= 10)
            { return 25; }
        else if (distM <= 25)
            { return 10; }
        return 5;
        }
    /**
     * The simulated distance is added to every odometer distance while enabled; disabling sets it
     * back to 0.
     */
    void SimEnable(boolean enable, double simDistM)
        {
        _simDist = enable ? simDistM : 0;
        }    

    SensorEventListener _listSensor = new SensorEventListener()
        {
        @Override
        public void onSensorChanged(SensorEvent event)
            {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                {
                // Axes are stored reversed and negated: X gets -z, Y gets -y and Z gets -x.
                _sampa.Next().Set(-event.values[2], -event.values[1], -event.values[0]);
                }
            else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
                {
                _sampg.Next().Set(-event.values[2], -event.values[1], -event.values[0]);
                // Converts the yaw rate in rad/s to degrees over one 0.02 s sample: 0.5 rad/s
                // lowers the heading by about 0.573°.
                _heading = _heading - (_sampg.Current().Z() * 57.29577951308232 * 0.02);
                synchronized (_samph)
                    {
                    // Pushes the previous heading minus this increment, so the buffer holds a
                    // heading history; the lock keeps the dead-reckoning loops from reading it
                    // mid-update.
                    _samph.Next(_samph.Current()
                            - (_sampg.Current().Z() * 57.29577951308232 * 0.02));
                    }
                // Only gyroscope events are counted, so SamplesRate reports the gyro rate.
                _cnt++;
                }
            }
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
            }
        };
    LocationListener _locList = new LocationListener()
        {
        @Override
        public void onLocationChanged(Location location)
            {
            }
        };
    IGpsListener _gpsList = new IGpsListener()
    // result from gps
        {
        @Override
        public void SatellitesDataReceived(List<GpsParser.SatelliteData> satellites)
            {
            // Non utilizzato
            }
        
        // Shadows the outer _outPos, so GPS-driven positions are collected separately from
        // odometer-driven ones.
        List<IGpsPosition> _outPos = new ArrayList<IGpsPosition>();
        @Override
        public void PositionDataReceived(GpsParser.RmcData rmc, GpsParser.GsaData gsa)
            {
            // evidence if dead reckoning update is possible
            if (!_firstFix && rmc.IsFixing)
                {
                _firstFix = true;
                Log.i(TAG, "First fix received, DeadReckoning class activated");
                }
            // take gps heading for updating heading if there is fix
            if (rmc.IsFixing && !_noFix)
                {
                _heading = rmc.Direction_deg;
                synchronized (_samph)
                    {
                    _samph.CurrentSet(rmc.Direction_deg);
                    }
                }
            // The simulated loss is applied after the heading update has been skipped and before
            // DeadReckoning sees the RMC, so the model treats it as a lost fix.
            if (_noFix) { rmc.IsFixing=false;} // forzo no fix se simulato
            // data to update and get dr position
            _dr.GpsDataSet(rmc);
            // Dead reckoning runs only after a first real fix and once an odometer response has
            // arrived; otherwise a fixing RMC is forwarded as it is.
            if (!_dr._fix && _dr._first && _firstFix && _odo != null)
                {
                Log.i(TAG, "Fix Lost, Dead reckoning start evaluating... ");
                
                Log.i(TAG, "Dr Position: " + _dr._pos);
                _drTime = _dr._pos._ticks;

                _outPos.clear();
                
                synchronized (_samph)
                {
                double odoDistM;
				// definizione temporanea della distanza da odo

                if (_autoCal && _odoConst > 500 && _odoConst < 200000)
                    {
                    // calibrated pulses
                    odoDistM = 1000.0 * (double) _odo.PulsesFromReset / _odoConst
                                + _simDist;
                    }
                else
                    {
                    // odo distance or simulation not calibrated
                    odoDistM = _odo.MetersFromReset + _simDist;   
                    }
                
                double distM = odoDistM;
                long odoTicks = _odo.Ticks();
                long drTicks = _dr._pos._ticks;
                Date drTime = _dr.Position()._date;
                // Gap between the model's last position and the odometer sample.
                long timeSpanMs = odoTicks - drTicks;

                int subSamp = SubSamp(distM);
                int samps = SAMPS / subSamp;
                double deltaDist = distM / samps;

                // The odometer distance is treated as covering the 1000 ms ending at odoTicks,
                // split into samps equal slots. With distM 20 (5 slots of 4 m and 200 ms) and
                // timeSpanMs 500, slots 0 and 1 end before the model time and are skipped. Slot 2
                // straddles it and adds 500 * 20 / 1000 - 2 * 4 = 2 m at drTicks + 100. Slots 3
                // and 4 add 4 m each, at odoTicks - 200 and odoTicks.
                for (int i = 0; i < samps; i++)
                    {
                    // Integer arithmetic: this slot's start, measured back from odoTicks, lies
                    // before the model's last position.
                    if ((samps - i) * 1000 / samps > timeSpanMs)
                        {
                        // steps lying entirely before the last dr position are skipped
                        if ((samps - i - 1) * 1000 / samps > timeSpanMs) { continue; }

                        // For the straddling slot, the distance covered in the whole gap minus the
                        // later full slots; distM is overwritten here, but deltaDist was computed
                        // before.
                        distM = (((double) timeSpanMs) * distM / 1000.0) - (samps - i - 1) * deltaDist;

                        // This partial step keeps the model's own heading rather than a buffered
                        // sample.
                        _dr.OdoDataSet(distM, _dr._pos._heading, _reverse);

                        long stepMs = timeSpanMs - (samps - i - 1) * 1000 / samps;

                        _dr._pos._date = Utilities.DateTimeAddMilliseconds(drTime, stepMs);
                        _dr._pos._ticks = drTicks + stepMs;
                        }
                    else
                        {                        
					    // Full slot: the heading comes from offset (samps - i) * subSamp, running
					    // from SAMPS for the first step down to subSamp for the last.
					    _dr.OdoDataSet(deltaDist, _samph.GetElement((samps - i) * subSamp), _reverse);
                        long stepMs = (i + 1) * 1000 / samps;
                        
                        _dr._pos._date = Utilities.DateTimeAddMilliseconds(drTime, odoTicks - (1000 - stepMs) - drTicks);
                        _dr._pos._ticks = odoTicks - (1000 - stepMs);
                        }

                    // Without high-resolution output only the final step is published.
                    if (_hiRes || (i == (samps - 1)))
                        {
                        _outPos.add(_dr._pos.Copy());
                        }           
                    }
                }
                // Log
                for (int i = 0; i < _outPos.size(); i++)
                    {
                    Log.i(TAG, "Dr Position: " + _outPos.get(i).toString()
                            + ((i == (_outPos.size() - 1)) ? _dr._dist : ""));
                    }
                DeadReckoningFire(this, _outPos);
                }
            else if (rmc.IsFixing)
                {
                // With a fix present, any dead-reckoning period ends and the RMC is forwarded
                // unchanged.
                _drTime = -1;
                DeadReckoningFire(this, rmc);
                Log.d(TAG, "Dr Position: " + rmc.toString());
                }
            }
        };
    OdometerResponseListener _odoList = new OdometerResponseListener()
        {
        @Override
        public void onOdometerResponse(Object sender, OdometerResponse data)
            {
            if (_firstFix)
                { //only after the first fix has been received
                _outPos.clear();
                
                synchronized (_samph)
                    {
                    // Stored even while fixing, so the GPS path has current odometer data at the
                    // moment the fix is lost.
                    _odo = data.getOdometerData();
				    if (_dr._fix) {return;}
                    
                        long ticksMs = data.getOdometerData().Ticks();                  // ms_last sample
                        // If this is zero or negative, the step timestamps below are left
                        // unchanged.
                        long timeSpanMs = ticksMs - _dr._pos._ticks;
                        long timeSpanMs2 = timeSpanMs;
                        long drTicks = _dr._pos._ticks;
                        Date drTime = _dr.Position()._date;

                        double odoDistM;
				        // definizione temporanea della distanza da odo
                        
                        if (_autoCal && _odoConst > 500 && _odoConst < 200000)
                            {
                            // calibrated pulses
                            odoDistM = 1000.0 * (double) data.getOdometerData().PulsesFromReset / _odoConst
                                        + _simDist;
                            }
                        else
                            {
                            // odo distance or simulation not calibrated
                            odoDistM = data.getOdometerData().MetersFromReset + _simDist;   
                            }
                        
                        double distM = odoDistM;
                        int subSamp = SubSamp(distM);
                        int samps = SAMPS / subSamp;
                        double deltaDist = distM / samps;
                        for (int i = 0; i < samps; i++) // one dead reckoning step per sub-sample
                            {
                            _dr.OdoDataSet(deltaDist, _samph.GetElement((samps - i)*subSamp), _reverse); // heading from the integrated yaw rate samples
                            if (timeSpanMs > 0)
                                {
                                // Spreads the gap evenly: 1000 ms over 5 steps stamps drTicks +
                                // 200, 400, 600, 800 and 1000.
                                timeSpanMs2 = (timeSpanMs * (i + 1) / samps);
                                _dr._pos._date = Utilities.DateTimeAddMilliseconds(drTime, timeSpanMs2);
                                _dr._pos._ticks = drTicks + timeSpanMs2;
                                }

                            if (_hiRes || (i == (samps - 1)))
                                {
                                _outPos.add(_dr._pos.Copy());
                                }
                            }                        
                    	}
                if (_dr._fix) {return;} // return if dr inactive
                for (int i = 0; i < _outPos.size(); i++)
                    {
                    Log.i(TAG, "Dr Position " + _outPos.get(i).toString()
                            + ((i == (_outPos.size() - 1)) ? _dr._dist : ""));
                    }
                if (_evList.size() > 0)
                	{
                	DeadReckoningFire(this, _outPos);
                	}
                
            	}                
            }
        };
    }
