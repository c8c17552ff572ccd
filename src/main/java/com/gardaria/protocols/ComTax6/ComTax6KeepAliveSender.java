/*
 * A periodic keep-alive is sent to the device through the control channel while the data source is
 * connected. Enable stores the period, timeout and a copy of the flag mask, then starts or
 * restarts a timer. Each tick sends the timeout and flags. Connection-status events stop the timer
 * on disconnect and restart it on reconnect. Disable and an invalid configuration both send a
 * keep-alive with timeout 0.
 */
package com.gardaria.protocols.ComTax6;

import com.gardaria.protocols.ComTax6.CTRL.KeepAliveFlags;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.Utils.TimerEx;

class ComTax6KeepAliveSender implements IDisposable, IProtocolConnectionStatusHandler, TimerEx.ITimerExTick {

    private ComTax6Manager _mng;

    private int _keepAliveTimer;
    private int _keepAliveTimeout;
    private KeepAliveFlags _keepAliveFlags;
    private TimerEx _tmr;
    private boolean _disposed;

    private ComTax6Manager _ct6m;

    public ComTax6KeepAliveSender(ComTax6Manager ct6m) {

        _ct6m = ct6m;
        _ct6m._ds.ConnectionStatusChangedListenerAdd(this);

        _keepAliveFlags = new KeepAliveFlags();
        _tmr = new TimerEx();
        _tmr.TickListenerAdd(this);
    }

    public boolean EnableCheck() {
        // The timeout must be strictly longer than the period. For example, period 5 with timeout
        // 15 is valid, but period 10 with timeout 10 is not.
        if (_keepAliveTimer > 0 && _keepAliveTimeout > 0 && _keepAliveTimeout > _keepAliveTimer)
            return true;
        return false;
    }

    public void Enable(int period, int timeout, KeepAliveFlags flags) {
        _keepAliveTimer = period;
        _keepAliveTimeout = timeout;
        // Only the flag mask is copied, so later changes to the caller's object do not affect what
        // is sent; null flags become mask 0.
        _keepAliveFlags.MaskSet((flags == null) ? 0 : flags.MaskGet());

        if (EnableCheck())
            if (_tmr.IsEnabled())
                _tmr.Restart();
            else
                _tmr.Enable(null, 1000, _keepAliveTimer * 1000);
        else
            Disable();
    }

    public void Disable() {
        _tmr.Disable();
        _keepAliveTimer = 0;
        _keepAliveTimeout = 0;

        // The keep-alive is sent with timeout 0 and the current flags.
        _ct6m._chControl.SendKeepAlive(0, _keepAliveFlags);
    }

    @Override
    public void Dispose()
    {
        _disposed = true;
        _tmr.Dispose();
    }

    @Override
    public void OnConnectionStatusChanged(Object sender, boolean connected) {
        // After Dispose, connection events are ignored so the disposed timer is not enabled again.
        if (_disposed)
            return;
        if (connected && EnableCheck())
             _tmr.Enable(null, 2000, _keepAliveTimer * 1000);
        else
            _tmr.Disable();
    }

    @Override
    public void OnTimerTick(Object sender) {
        // Ticks send nothing while the protocol channel is closed or after the configuration
        // became invalid.
        if (!_ct6m._ds.ProtocolComChannelIsOpen() || !EnableCheck())
            return;
        _ct6m._chControl.SendKeepAlive(_keepAliveTimeout, _keepAliveFlags);
    }
}
