/*
 * Decides whether the device is moving from a stream of accelerometer windows. Each Next call
 * updates a sliding variance of the X component over VAR_LEN samples, compares it with the
 * threshold and feeds the result into a CounterWithThreshold. When the counter's boolean value
 * changes, listeners are notified through MovingChangedFire, and Moving() reports the counter's
 * current value.
 */
package com.gardaria.protocols.Inertial;

import com.gardaria.android.libutility.events.Event;
import com.gardaria.protocols.Utils.CounterWithThreshold;
import com.gardaria.protocols.Utils.RoundList;

import java.util.ArrayList;
import java.util.List;

public class MoveSense {
    Event _ev = new Event<>((sender, arg, data) -> {});

    private List<IMovingChangedListener> _evList = new ArrayList<>();
    public void MovingChangedListenerAdd(IMovingChangedListener al) {
        _evList.add(al);
    }
    public void MovingChangedListenerRemove(IMovingChangedListener al) { _evList.remove(al);  }
    private void MovingChangedFire(Object sender, boolean moving) {
        for (IMovingChangedListener al : _evList)
        {
            try {
                al.OnMovingChanged(sender, moving);
            }
            catch (Exception e){e.printStackTrace();}
        }
    }

    private final int MOVE_OFF =30;
    private final int VAR_LEN = 10;
    private final int VAR_AXLE=0; //X

    private VarianceEvaluator _varEval;
    private CounterWithThreshold _cnt;

    public interface IMovingChangedListener
    {
        void OnMovingChanged(Object sender, boolean moving);
    }

    public double Var(){return _varEval.Var;}
    public boolean Moving(){return _cnt.Value();}

    public MoveSense(double moveSensingThres)
    {
        _moveSensingThreshold = moveSensingThres;
        _varEval = new VarianceEvaluator(VAR_LEN, VAR_AXLE);
        // The counter is built from MOVE_OFF with the values 30, 60, 0 and 90. How it uses them is
        // defined in CounterWithThreshold.
        _cnt = new CounterWithThreshold(MOVE_OFF,MOVE_OFF*2,0,MOVE_OFF*3);
        _cnt.ValueChangedListenerAdd(new CounterWithThreshold.IValueChangedListener() {
            @Override
            public void OnValueChanged(Object sender, boolean value) {
                // Here this is the anonymous listener, so the enclosing MoveSense is passed as
                // sender.
                MovingChangedFire(MoveSense.this,value);
            }
        });
    }

    double _moveSensingThreshold;

    public void ThresholdSet(double thres) {_moveSensingThreshold = thres; }

    /**
     * Until acc holds VAR_LEN samples, the evaluator returns early and Var stays 0, so the counter
     * receives false for any threshold at or above 0. A threshold set by ThresholdSet takes effect
     * from the next call.
     */
    public void Next(RoundList<ArrayContainer3D> acc) {

        _varEval.Next(acc);

        _cnt.Next(_varEval.Var > _moveSensingThreshold);
    }
}
