package com.gardaria.protocols.Utils;

import com.gardaria.protocols.IDisposable;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps one java.util.Timer holding at most one task; listeners run on that Timer's thread. After
 * Dispose, any Enable throws IllegalStateException.
 */
public class TimerEx implements IDisposable {

	private Object _status;

	private Long
		_delay = null,
		_period = null;

	public Long DelayGet() { return _delay; }
	public Long PeriodGet() { return _period; }

	private boolean _isEnabled;
	public boolean IsEnabled() { return _isEnabled; }
	
	private TickTask _tTask;

    private Timer _tmr;

    public interface ITimerExTick
	{
		void OnTimerTick(Object status);
	}
	
	private List<ITimerExTick> _evTick = new CopyOnWriteArrayList<ITimerExTick>();
	
	/**
	 * Initializes a new instance of the <see cref="TimerEx"/> class.
	 */
	public TimerEx() {
		_tmr = new Timer();
	}

	@Override
	public void Dispose() {
		Disable();
		_tmr.cancel();
	}
	
	/**
	 * Tick listener add.
	 * @param tick the tick
	 */
	public void TickListenerAdd(ITimerExTick tick) { _evTick.add(tick); }
	
	/**
	 * Tick listener remove.
	 * @param tick the tick
	 */
	public void TickListenerRemove(ITimerExTick tick) { _evTick.remove(tick); }
	
	/**
	 * Tick listener remove all.
	 */
	public void TickListenerRemoveAll() { _evTick.clear(); }
	
	private class TickTask extends TimerTask {
		@Override
		public void run() {
			
			// One-shot task: the flag is cleared before notifying, so IsEnabled already reads
			// false inside the callbacks.
			if (_period == null) _isEnabled = false;

            for (ITimerExTick timerExTick : _evTick) {
                // Keeps one listener's exception from skipping the others or ending the Timer
                // thread.
                try {
                    timerExTick.OnTimerTick(_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
	}

	/**
	 * Enable(status, delay) restart from start timer
	 * @param status Status object to pass
	 * @param delay  Initial delay before the first timer event
	 */
	public void Enable(Object status, long delay)
	{
		// A TimerTask cannot be scheduled twice, so the old one is cancelled and a new one is
		// built below.
		if (_tTask != null) Disable();

		_status = status;
		
		if (_tTask == null) {
			_tTask = new TickTask();
			_delay = delay;
			_period = null;

			_tmr.schedule(_tTask, delay);
		}

		_isEnabled = true;
	}

	/**
	 * Enable(status, delay, period) restart from start timer
	 * @param status Status object to pass
	 * @param delay  Initial delay before the first timer event
	 * @param period Period between timer events after the first.
	 */
	public void Enable(Object status, long delay, long period)
	{

		if (_tTask != null) Disable();

		_status = status;
		
		if (_tTask == null) {
			_tTask = new TickTask();
			_delay = delay;
			_period = period;

            _tmr.schedule(_tTask, delay, period);
		}

		_isEnabled = true;
	}
	
	/**
	 * Disable timer.
	 */
	public void Disable() {
		if (_tTask != null) {

            _tTask.cancel();
			_tTask = null;
			// Removes cancelled tasks from the Timer queue.
			_tmr.purge();
		}
		
		_isEnabled = false;
	}
	
	/**
	 * Restart timer.
	 */
	public void Restart()
	{
		// No effect before the first Enable; afterwards reschedules with the last status, delay
		// and period.
		if (_delay != null) {
			
			Long delay = _delay, period = _period;
			Object status = _status;

            if (period != null)
				Enable(status, delay, _period);
			else
				Enable(status, delay);
		}
	}

	/**
	 * Changes the delay before the first timer event and the period between timer events
	 * @param delay  Initial delay before the first timer event
	 * @param period Period between timer events after the first.
	 */
	public void Change(long delay, long period)
	{
		Enable(_status, delay, period);
	}

	/**
	 * Changes the delay before the (single) timer event
	 * @param delay  Initial delay before the first timer event
	 */
	public void Change(long delay)
	{
		Enable(_status, delay);
	}
}
