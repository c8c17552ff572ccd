/*
 * Data source over a manager obtained from ComTaxManagerFactory. ProtocolStart pauses the manager
 * and ProtocolStop resumes it, and the paused state also serves as the channel's open and started
 * state. A reader thread started in the constructor polls while the manager is not paused. While
 * it is paused, the thread reads raw bytes into a reused buffer and raises them through the base
 * class receive events. SendData writes raw frames only while the manager is paused.
 */
package com.gardaria.protocols.DataSource;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libplatforms.ComTaxManagerFactory;
import com.gardaria.android.libplatforms.ComTaxManagerInterface;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

public class LocalManagerDataSource extends DataSourceBase {
    ComTaxManagerInterface _ict2;

    private static ComTaxManagerInterface getManager(Context context) {
        return ComTaxManagerFactory.get(context);
    }

    public LocalManagerDataSource(Context context) {
        super();
        _ict2 = getManager(context);
        _thr = new Thread(new ReaderThread());
        // The thread starts in the constructor, and _rdBuff is already set by then because field
        // initializers run before the constructor body.
        _thr.start();
    }
    /**
     * Set only by finalize. The reader loop ends once it sees true.
     */
    boolean _closing = false;
    Thread _thr;

    @Override
    public void finalize() {
        _closing = true;
        // The flag is set first, then the manager is resumed, and the reader thread is handed to
        // UtilitiesAndroid.ThreadKill.
        ProtocolStop(true);
        UtilitiesAndroid.ThreadKill(_thr, 2000);
    }

    private class ReaderThread implements Runnable {
        @Override
        public void run() {
            byte[] rxBuff = _rdBuff;
            while(!_closing)
            {
                // An unpaused manager means the channel is stopped, so the reader sleeps 100 ms
                // and polls again instead of reading.
                if (!_ict2.isPaused() ) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                int readLen = 0;
                try {
                    // A failed read is printed and leaves readLen at 0, so nothing is raised on
                    // that pass.
                    readLen = _ict2.rawRead(rxBuff);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Checking the state again after the read drops bytes if the manager was resumed
                // while the read was in progress.
                if (_ict2.isPaused() == false) {
                    continue;
                }
                if (readLen > 0) {
                    Log.d("SP RX:", SerializeData.ByteArray2Hex(rxBuff, 0, readLen));
                    // The 1024-byte buffer is reused on every pass. Array handlers get a copy, but
                    // per-byte handlers read the buffer directly during this call.
                    NewByteReceivedHandlerRaise(rxBuff, 0, readLen);
                }
            }

        } // Run
    };

    @Override
    public String TAG() {
        return "LCLMNG";
    }

    byte[] _rdBuff = new byte[1024];

    public SendDataResult SendData(byte[] frame) {
        // Frames are refused with PROTOCOL_BUSY whenever the manager is not paused, such as before
        // ProtocolStart or after ProtocolStop.
        if ( _ict2.isPaused() == false) {
            return SendDataResult.PROTOCOL_BUSY;
        }
        try {
            _ict2.rawWrite(frame);
            Log.d("SP TX:", SerializeData.ByteArray2Hex(frame, 0, frame.length));
        } catch (Exception ex) {
            // Any exception from the write becomes INTERNAL_EXCEPTION, and the TX log line is
            // written only after a successful write.
            return SendDataResult.INTERNAL_EXCEPTION;
        }
        return SendDataResult.OK;
    }

    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return ProtocolChannelType.LocalManager;
    }

    @Override
    public boolean ProtocolStart() {
        _ict2.pause();
        return true;
    }

    @Override
    public boolean ProtocolStop(boolean shutdown) {
        _ict2.resume();
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        return _ict2.isPaused();
    }

    @Override
    public boolean ProtocolStartedGet() {
        return _ict2.isPaused();
    }

    @Override
    public int EventThreadIDGet() {
        return -3;
    }
}
