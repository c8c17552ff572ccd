/*
 * Shared plumbing for data sources. It keeps handler lists for per-byte reception, whole-array
 * reception and connection-status changes. Subclasses implement the channel and TAG, and call the
 * protected Raise methods wherever their bytes or status changes arrive. Every handler call is
 * wrapped, so an exception from one handler is logged and the remaining handlers still run. The
 * sliced SendData is built on the subclass's whole-array SendData, and error handler registration
 * is accepted and dropped.
 */
package com.gardaria.protocols.DataSource;

import android.util.Log;

import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.IProtocolDataBytesReceivedHandler;
import com.gardaria.protocols.IProtocolDataNewByteReceivedHandler;
import com.gardaria.protocols.IProtocolError;
import com.gardaria.protocols.IProtocolErrorHandler;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Data source base implementation to cater for implementing the event related requirements
 * to satisfy IProtocolData interface.
 */
public abstract class DataSourceBase implements IProtocolData, IProtocolError {

    /**
     * The receive handler lists are copy-on-write, so handlers may be added or removed while a
     * raise is running. The status list is a plain ArrayList iterated with for-each. A callback
     * must not add or remove status handlers while a raise is running, or the iteration throws
     * ConcurrentModificationException.
     */
    private List<IProtocolDataNewByteReceivedHandler> _cbkRx = new CopyOnWriteArrayList<>();
    private List<IProtocolDataBytesReceivedHandler> _cbkRxA = new CopyOnWriteArrayList<>();
    private List<IProtocolConnectionStatusHandler> _evConStus = new ArrayList<>();

    protected Object _lckTx = new Object();
    protected Object _lckRx = new Object();



    @Override
    public void NewByteReceivedHandlerAdd(IProtocolDataNewByteReceivedHandler evHandler) {
        _cbkRx.add(evHandler);
    }

    @Override
    public void NewByteReceivedHandlerRemove(IProtocolDataNewByteReceivedHandler evHandler) {
        _cbkRx.remove(evHandler);
    }

    @Override
    public void NewByteReceivedHandlerRemoveAll() {
        _cbkRx.clear();
    }

    @Override
    public void NewBytesReceivedHandlerAdd(IProtocolDataBytesReceivedHandler evHandler) {
        _cbkRxA.add(evHandler);
    }

    @Override
    public void NewBytesReceivedHandlerRemove(IProtocolDataBytesReceivedHandler evHandler) {
        _cbkRxA.remove(evHandler);
    }

    @Override
    public void NewBytesReceivedHandlerRemoveAll() {
        _cbkRxA.clear();
    }

    /**
     * Gives one byte to each per-byte handler, then gives a one-element array holding it to each
     * array handler.
     */
    protected void NewByteReceivedHandlerRaise(byte newByteReceived)
    {
        if( _cbkRx != null && _cbkRx.size() > 0 ) {
            for (IProtocolDataNewByteReceivedHandler cb: _cbkRx) {
                try{
                    cb.NewByteReceived(newByteReceived);
                } catch( Exception ex ) {
                    Log.e(TAG(), "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        if( _cbkRxA != null && _cbkRxA.size() > 0 )
        {
            // One array is built and shared by all array handlers, so a change made to it by one
            // handler is seen by the handlers after it.
            byte bArray[] = {newByteReceived};
            for (IProtocolDataBytesReceivedHandler cbA: _cbkRxA)
            {
                try{
                    cbA.NewBytesReceived(bArray);
                } catch( Exception ex ) {
                    Log.e(TAG(), "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatch is byte-major. For bytes {01,02} and per-byte handlers A and B, the calls run
     * A(01), B(01), A(02), B(02). After that, each array handler receives the same whole array
     * object.
     */
    protected void NewByteReceivedHandlerRaise(byte[] newBytesReceived)
    {
        // A null array throws here while building the log text, before any handler runs.
        Log.v(TAG(), "RX: " + SerializeData.ByteArray2Hex(newBytesReceived, 0, newBytesReceived.length) );
        if( _cbkRx != null && _cbkRx.size() > 0 ) {
            for(int i=0; i<newBytesReceived.length; i++){
                for (IProtocolDataNewByteReceivedHandler cb: _cbkRx) {
                    try{
                        cb.NewByteReceived(newBytesReceived[i]);
                    }
                    catch( Exception ex ) {
                        Log.e(TAG(), "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }
        if( _cbkRxA != null && _cbkRxA.size() > 0 )
        {
            for (IProtocolDataBytesReceivedHandler cbA: _cbkRxA)
            {
                try{
                    cbA.NewBytesReceived(newBytesReceived);
                }
                catch( Exception ex ) {
                    Log.e(TAG(), "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * If any array handler exists, the slice is copied and passed to the array overload, which
     * also feeds the per-byte handlers, and the method returns. So the loop below runs only when
     * there are no array handlers. For example, index 2 and len 3 of a 10-byte buffer give a
     * 3-byte copy of elements 2 to 4.
     */
    protected void NewByteReceivedHandlerRaise(byte[] newBytesReceived, int index, int len)
    {
        if( _cbkRxA != null && _cbkRxA.size() > 0 )
        {
            byte[] toSend = new byte[len];
            Utilities.ArrayCopy(newBytesReceived, index, toSend, 0, len);
            NewByteReceivedHandlerRaise(toSend);
            return;
        }

        // This point is reached only when there are no array handlers, and only the slice is
        // logged.
        Log.v(TAG(), "RX: " + SerializeData.ByteArray2Hex(newBytesReceived, index, len) );
        if( _cbkRx != null && _cbkRx.size() > 0 ) {
            for(int i=0; i<len; i++){
                for (IProtocolDataNewByteReceivedHandler cb: _cbkRx) {
                    try{
                        // Offsetting by index makes handlers see elements index through
                        // index+len-1 of the caller's buffer without a copy.
                        cb.NewByteReceived(newBytesReceived[i+index]);
                    }
                    catch(Exception ex )
                    {
                        Log.e(TAG(), "Error handling NewByteReceivedHandlerRaise " + ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            }
        }

    }
    @Override
    public void ConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler evHandler) {
        _evConStus.add(evHandler);
    }

    @Override
    public void ConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler evHandler) {
        _evConStus.remove(evHandler);
    }

    /**
     * Every listener receives this source and the new state, in the order the listeners were
     * added.
     */
    protected void ConnectionStatusChangedRaise(boolean connected)
    {
        Log.i(TAG(), "DS Connected " + connected);
        if( _evConStus != null ) {
            for (IProtocolConnectionStatusHandler cb: _evConStus) {
                try{
                    cb.OnConnectionStatusChanged(this, connected);
                }
                catch(Exception ex ){
                    Log.e(TAG(), "Error handling OnConnectionStatusChanged " + ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Supplies the tag used by every log line this class writes.
     */
    public abstract String TAG();

    // Unless overridden, implement SendData(byte[] frame, int startIndex, int len) in terms of
    // SendData(byte[] frame)
    @Override
    public  SendDataResult SendData(byte[] frame, int startIndex, int len) {
        // For a 10-byte frame with startIndex 4 and len 3, a new 3-byte array holding frame[4..6]
        // is sent. A slice out of range makes System.arraycopy throw before SendData(byte[]) is
        // reached.
        byte[] toSend = new byte[len];
        System.arraycopy(frame, startIndex, toSend, 0, len);
        return SendData(toSend);
    }

    // Unless overridden, error event handlers are not implemented
    @Override
    public void ErrorHandlerAdd(IProtocolErrorHandler evHandler) {

    }

    @Override
    public void ErrorHandlerRemove(IProtocolErrorHandler evHandler) {

    }

}
