/*
 * Tracks whether the taximeter is reachable. Any incoming protocol message marks it connected and
 * restarts two timers. The check timer periodically asks the taximeter for its status so traffic
 * keeps flowing. If the disconnection timer fires before another message arrives, it marks the
 * taximeter disconnected and disables the check timer. Status changes are pushed to registered
 * handlers, and Dispose stops the listener and both timers.
 */
package com.gardaria.protocols.Tools;

import android.util.Log;

import com.gardaria.android.libcomtax2.protocol.NewComTax2MessageListener;
import com.gardaria.android.libcomtax2.taximeter.TaximeterManager;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.IProtocolConnectionStatus;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.Utils.TimerEx;

import java.util.ArrayList;
import java.util.List;

/***
 * Classe per il controllo della connessione al taximetro.
 * Chiede periodicamente lo status al taximetro e segnala i cambi di stato della connessione.
 */
public class TaximeterConnectionChecker implements IProtocolConnectionStatus, IDisposable
{
    private static String TAG(){return "TAXCONCHK";}


    TimerEx _tmrDisc;
    TimerEx _tmrChk;
    TaximeterManager _tax;
    NewComTax2MessageListener _msgList;
    boolean _connected=false;

    private volatile boolean _disposed=false;

    public boolean IsConnected(){
        return _connected;
    }


    private List<IProtocolConnectionStatusHandler> _evConStus = new ArrayList<>();
    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler val) {
        _evConStus.add(val);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler val) {
        _evConStus.remove(val);
    }

    /**
     * Exceptions from one handler are logged, so the remaining handlers are still notified.
     */
    void ConnectionStatusChangedRaise(boolean val) {
        Log.i(TAG(), "TAX Connected " + val);

        if (_evConStus == null)
            return;

        for(IProtocolConnectionStatusHandler evConStus : _evConStus){
            try{
                evConStus.OnConnectionStatusChanged(this,val);
            } catch (Exception ex) {
                Log.e(TAG(), "Error handling OnConnectionStatusChanged " + ex.getMessage());
                ex.printStackTrace();
            }
        }
    }


    public TaximeterConnectionChecker(TaximeterManager taximeterManager, int discoTime, int chkTime){
        // The status request must come before the disconnection timeout: discoTime 3000 with
        // chkTime 3000 gives chkTime 2500.
        if(chkTime>=discoTime)
            chkTime=discoTime-500;
        
        _tax=taximeterManager;
        
        _tmrDisc = new TimerEx();
        _tmrChk = new TimerEx();

        //Ogni volta che ricevo un messaggio resetto il timer
        _msgList = msg -> {
                // Messages delivered after Dispose are ignored; the flag is volatile because
                // Dispose and the listener may run on different threads.
                if (_disposed)
                    return;
                // Restarting both timers postpones the disconnection timeout and the next status
                // request.
                _tmrDisc.Restart();
                _tmrChk.Restart();
                
                // Handlers are notified only on a transition, not on every message.
                if (!_connected) {
                    _connected = true;
                    ConnectionStatusChangedRaise(true);
                }
        };
        _tax.getComTax2ProtocolManager().registerOnNewMessageListener(_msgList);
        _tmrDisc.TickListenerAdd((o)->{
            if(_connected) {
                _connected=false;
                ConnectionStatusChangedRaise(false);
            }
            _tmrChk.Disable();
        });

        _tmrChk.TickListenerAdd((o)->{
            _tax.askTaximeterStatus();
        });

        _tmrDisc.Enable(null, discoTime);
        _tmrChk.Enable(null,(long)chkTime,(long)chkTime);
    }

    @Override
    public void Dispose() {
        _disposed=true;
        _tax.getComTax2ProtocolManager().unregisterOnNewMessageListener(_msgList);
        _tmrDisc.Dispose();
        _tmrChk.Dispose();
    }
};
