/*
 * Keeps a list of listeners of type T1 and, on fire, passes each one with the sender and arguments
 * to the EventHandler invoker. fire iterates over a copy, so listeners may register or unregister
 * during dispatch without changing the current round. An exception from a listener is logged and
 * rethrown, so later listeners in that round are skipped. Debug logging depends on the library's
 * Log.isDebugLogEnabled.
 */
package com.gardaria.android.libutility.events;

import com.gardaria.android.libutility.logging.Log;

import java.util.ArrayList;
import java.util.List;

public class Event<T1, T2> {

    private static final String TAG = "Event";

    /**
     * Plain ArrayList with no locking; the same listener may appear more than once and is then
     * invoked once per entry.
     */
    private List<T1> _listeners = new ArrayList<>();

    private EventHandler<T1, T2> _invoker;

    public Event(EventHandler<T1, T2> invoker) {
        this._invoker = invoker;
    }

    public void registerListener(T1 listener)
    {
        if (Log.isDebugLogEnabled()) {
            android.util.Log.i(TAG, "Registering listener to event " + this.getClass().getSimpleName());
        }
        _listeners.add(listener);
    }
    public void unregisterListener(T1 listener)
    {
        if (Log.isDebugLogEnabled()) {
            android.util.Log.i(TAG, "Unregistering listener to event " + this.getClass().getSimpleName());
        }
        // Removes only the first equal entry; a listener not in the list is ignored.
        _listeners.remove(listener);
    }

    public void unregisterListeners() {
        if (Log.isDebugLogEnabled()) {
            android.util.Log.i(TAG, "Unregistering all listeners to event " + this.getClass().getSimpleName());
        }
        _listeners.clear();
    }

    public int getRegisteredListenersCount() {
        return _listeners.size();
    }

    public void fire(Object sender, T2 args)
    {
        if (Log.isDebugLogEnabled()) {
            android.util.Log.i(TAG, "Firing event " + this.getClass().getSimpleName());
            if(_listeners.size() == 0){
                android.util.Log.i(TAG, "Event listener list is empty for event " + this.getClass().getSimpleName());
            }
        }

        // The copy means a listener removed during this loop is still called in this round.
        for (T1 handler : new ArrayList<>(_listeners))
        {
            try {
                if (Log.isDebugLogEnabled()) {
                    android.util.Log.i(TAG, "Firing event listener for " + this.getClass().getSimpleName() + ": " +  handler.getClass().getSimpleName());
                }
                _invoker.Invoke(handler, sender, args);
            } catch (Exception ex) {
                android.util.Log.e(TAG, "Exception in event listener " + this.getClass().getSimpleName());
                throw ex;
            }
        }
    }
}
