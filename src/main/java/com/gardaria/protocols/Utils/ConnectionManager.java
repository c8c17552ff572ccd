/*
 * Keeps an IProtocolData connected while enabled. Enabling queues a first attempt when the channel
 * is closed, and the status listener queues one on each disconnect. Attempts run on a single
 * worker thread: each sleeps, calls ProtocolStart and requeues itself with the reconnect delay on
 * failure. The _connecting flag, checked and set under the lock on the data source, keeps at most
 * one chain of attempts alive. Disabling clears the flag and calls ProtocolStop(true).
 */
package com.gardaria.protocols.Utils;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectionManager
{
    /**
     * True from the moment an attempt is queued until ProtocolStart succeeds, a connected event
     * arrives or the manager is disabled.
     */
    private volatile boolean _connecting = false;
    private IProtocolData _ds;
    private int _recDelay = 3000;
    /**
     * A single-thread executor runs queued attempts one after another, so attempts never overlap.
     */
    private ExecutorService _thPoolExec = Executors.newSingleThreadExecutor();


    public void ReconnectDelaySet(int value)
    {
        // Delays under 500 ms are raised to 500: a value of 200 becomes 500.
        if(value < 500)
            value = 500;
        _recDelay = value;
    }

    public int ReconnectDelayGet()
    {
        return _recDelay;
    }

    private volatile boolean _enabled;
    public boolean EnableGet()
    {
        return _enabled;
    }
    public void EnableSet(boolean value)
    {
        //Se disabilitato ferma il protocollo, se abilitato avvia la connessione
        //quando il canale non è aperto e non c'è già un tentativo in corso.
        if (_enabled != value)
        {
            _enabled = value;
            if(!value)
            {
                _connecting = false;
                try
                {
                    DataSourceGet().ProtocolStop(true);
                }
                catch (Exception exc)
                {
                    exc.printStackTrace();
                }
            }
            else
            {
                // The same lock is taken by the status listener, so only one of the two paths sees
                // _connecting false and queues an attempt.
                synchronized (_ds)
                {
                    if (!_ds.ProtocolComChannelIsOpen() && !_connecting)
                    {
                        _connecting = true;
                        // The first attempt waits only 100 ms; retries after a failed start use
                        // the reconnect delay.
                        Reconnect(100);
                    }
                }
            }
        }
    }

    public IProtocolData DataSourceGet()
    {
        return _ds;
    }


    CSEventHandler _csEvt;

    public ConnectionManager(IProtocolData ds)
    {
        _ds = ds;
        // The handler is kept in _csEvt and registered once, so each disconnect reported by the
        // data source can start reconnection.
        _ds.ConnectionStatusChangedListenerAdd(_csEvt = new CSEventHandler(this));
    }


    private void Reconnect(int begin)
    {
        _thPoolExec.execute(new Th(begin));
    }

    private class Th implements Runnable
    {
        int Delay;

        Th(int begin)
        {
            Delay = begin;
        }

        @Override
        public void run()
        {
            // _enabled is checked before and after the sleep, so disabling during the sleep
            // stops the ProtocolStart call.
            if (_enabled)
            {
                try
                {
                    Thread.sleep(Delay);
                }
                catch (InterruptedException exc)
                {
                    exc.printStackTrace();
                }
                if (!_enabled)
                    return;
                // A failed start queues another run, so retries chain until one succeeds or the
                // manager is disabled.
                if (!DataSourceGet().ProtocolStart())
                    Reconnect(_recDelay);
                else
                    _connecting = false;
            }
        }
    }

    private class CSEventHandler implements IProtocolConnectionStatusHandler
    {
        ConnectionManager _cm;

        CSEventHandler(ConnectionManager man)
        {
            _cm = man;
        }

        @Override
        public void OnConnectionStatusChanged(Object sender, boolean connected)
        {
            // A disconnect starts retries only while enabled, and only if no attempt is already
            // pending.
            if (!connected && _cm._enabled)
            {
                synchronized (_cm._ds)
                {
                    if (!_cm._connecting)
                    {
                        _cm._connecting = true;
                        _cm.Reconnect(100);
                    }
                }
            }

            // This is the outer instance's field, the same object that _cm points to.
            if (connected)
                _connecting = false;
        }
    }
}
