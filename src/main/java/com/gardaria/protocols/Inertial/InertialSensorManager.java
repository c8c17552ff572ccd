/*
 * Receives accelerometer, gyroscope and magnetometer events from Android's SensorManager, remaps
 * each three-axis reading through the AxleMapping codes, and publishes samples to registered
 * listeners. The three sensors share a ring of three InertialSensorData slots indexed by _cnt.
 * Only an accelerometer event advances the ring, stamps the tick count and notifies listeners.
 * Gyroscope and magnetometer events overwrite their part of whichever slot _cnt points at. Sensors
 * are registered in the constructor and stay registered until Dispose is called.
 */
package com.gardaria.protocols.Inertial;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class InertialSensorManager
{
    /**
     * One published sample. Listeners receive the slot object itself, and it is written again
     * three accelerometer events later, so a listener that keeps values must copy them.
     */
    public class InertialSensorData
    {
        public ArrayContainer3D Acc = new ArrayContainer3D();
        public ArrayContainer3D Gyro = new ArrayContainer3D();
        public ArrayContainer3D Mag = new ArrayContainer3D();

        long Ticks;

        InertialSensorData() {}

        /**
         * Calls Set on the existing containers rather than reassigning the fields, so the three
         * container objects held by this slot stay the same.
         */
        public void SetValues(ArrayContainer3D Acc, ArrayContainer3D Gyro, ArrayContainer3D Mag, long Ticks)
        {
            this.Acc.Set(Acc);
            this.Gyro.Set(Gyro);
            this.Mag.Set(Mag);
            this.Ticks = Ticks;
        }
    }

    /**
     * Index of the slot last filled by an accelerometer event. It starts at 0, but the first event
     * advances it, so slots are published in the order 1, 2, 0, 1, and so on. Gyroscope or
     * magnetometer events arriving before the first accelerometer event write into slot 0.
     */
    int _cnt = 0;
    InertialSensorData [] _data = new InertialSensorData[] {new InertialSensorData(),new InertialSensorData(),new InertialSensorData()};

    private List<IInertialDataListener> _evList = new ArrayList<>();

    public void InertialDataListenerAdd(IInertialDataListener al) {

        _evList.add(al);
    }

    /**
     * Each listener call is wrapped, so an exception from one listener is printed and the
     * remaining listeners still run.
     */
    private void InertialDataReadFire (Object sender, InertialSensorData ad)
    {
        for (IInertialDataListener al : _evList) {
           try {
                al.OnInertialDataRead(sender, ad);
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    public void InertialDataListenerRemove(IInertialDataListener al) {

        _evList.remove(al);
    }

    private Sensor _acc;
    private Sensor _gyro;
    private Sensor _mag;

    public InertialSensorManager(Context context, int samplePeriod){
        this(context,samplePeriod,new AxleMapping());
    }

    /**
     * A sensor the device lacks comes back null and is not registered. Without an accelerometer no
     * listener is ever notified, since only accelerometer events fire. _sev is declared below, but
     * instance field initializers run before the constructor body, so it is already set here.
     */
    public InertialSensorManager(Context context, int samplePeriod, AxleMapping map){
        _map = map;
        _sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        _acc = _sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        _gyro = _sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        _mag = _sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (_acc != null)
            _sm.registerListener(_sev,_acc,samplePeriod);
        if (_gyro!=null)
            _sm.registerListener(_sev, _gyro, samplePeriod);
        if (_mag != null)
            _sm.registerListener(_sev, _mag, samplePeriod);
    }

    /**
     * unregisterListener with only the listener removes _sev from all three sensors at once. After
     * this no slot is filled or published.
     */
    public void Dispose() {
        _sm.unregisterListener(_sev);
    }

    SensorManager _sm;
    AxleMapping _map;
    SensorEventListener _sev = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            {
                _cnt = (_cnt+1)%3;
                // Dividing by 9.8 turns the accelerometer's m/s² into multiples of g. For example,
                // a reading of 9.8 on the mapped axis becomes 1.0.
                _data[_cnt].Acc.Set(
                       GetValue(event.values, _map._values[0])/9.8,
                        GetValue(event.values, _map._values[1])/9.8,
                        GetValue(event.values, _map._values[2])/9.8
                        );
                _data[_cnt].Ticks = Utilities.GetTickCount();
                // Passes the anonymous SensorEventListener as sender, not the
                // InertialSensorManager, because this refers to the anonymous class here.
                InertialDataReadFire(this, _data[_cnt]);
            }
            else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            {
                // Written into the slot already published by the last accelerometer event. The
                // slot the next accelerometer event fills still holds the magnetometer and
                // gyroscope values from its previous turn.
                _data[_cnt].Mag.Set(
                        GetValue(event.values, _map._values[0]),
                        GetValue(event.values, _map._values[1]),
                        GetValue(event.values, _map._values[2])
                );
            }
            else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)
            {
                _data[_cnt].Gyro.Set(
                        GetValue(event.values,_map._values[0]),
                        GetValue(event.values, _map._values[1]),
                        GetValue(event.values, _map._values[2])
                );

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    // Codes below 3 select an axis directly; higher codes select the negated axis (code - 4)
    private double GetValue (float [] values,int cod)
    {
        // Example: code 1 returns values[1], and code 5 returns -values[1].
        if (cod<3) return values[cod];
        else return -1*values[cod-4];
    }

    public interface IInertialDataListener
    {
        void OnInertialDataRead(Object sender, InertialSensorData ad);
    }
}
