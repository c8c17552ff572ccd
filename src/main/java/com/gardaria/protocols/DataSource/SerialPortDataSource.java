/*
 * Wraps a buffered serial port as a data source whose background reader starts in each constructor
 * and runs until _closing is set. The reader polls every 100 ms while the port is closed.
 * Otherwise it forwards each chunk read into one shared 1024-byte buffer to the base class's
 * received-bytes event. ProtocolStart and ProtocolStop only open and close the port, which in turn
 * resumes or pauses delivery. finalize sets _closing, closes the port and hands the thread to
 * ThreadKill.
 */
package com.gardaria.protocols.DataSource;

import android.content.Context;
import android.util.Log;

import com.gardaria.android.libio.ports.BufferedSerialPort;
import com.gardaria.android.libio.ports.SerialPorts;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

public class SerialPortDataSource extends DataSourceBase
{
    BufferedSerialPort _sp;
    Thread _thr;
    /**
     * The reader loop's only exit condition; finalize is what sets it.
     */
    boolean _closing = false;
    /**
     * Reused by every read, so the slice passed to the event holds valid data only until the next
     * read overwrites it.
     */
    byte[] _rdBuff = new byte[1024];
    private class ReaderThread implements Runnable
    {
        @Override
        public void run()
        {
            while (!_closing)
            {
                int len = 0;
                if (!_sp.isOpen())
                {
                    // With the port closed the loop sleeps instead of spinning, so it notices an
                    // open from ProtocolStart within about 100 ms.
                    UtilitiesAndroid.ThreadSleep(100);
                    continue;
                }
                // A read exception is printed and leaves len at 0, so the loop simply tries again
                // on the next pass.
                try { len = _sp.read(_rdBuff); } catch (Exception e){ e.printStackTrace(); }
                if (len <= 0) continue;
                NewByteReceivedHandlerRaise(_rdBuff, 0, len);
            }
        }
    }

    public BufferedSerialPort InnerPort(){ return _sp; }

    public SerialPortDataSource(Context ctx, String portName, int baud, boolean buffDataOut, int bytesize, int stopbits, int parity)
    {
        _sp = new BufferedSerialPort(ctx, portName, baud, buffDataOut);
        // A settings failure is only printed; the port keeps what the BufferedSerialPort
        // constructor set and the reader still starts.
        try { _sp.setPortSettings(baud, buffDataOut, bytesize, stopbits, parity); }
        catch (Exception e) { e.printStackTrace(); }
        // The reader starts before the port is opened and idles until ProtocolStart succeeds.
        _thr = new Thread(new ReaderThread());
        _thr.start();
    }

    public SerialPortDataSource(Context ctx, SerialPorts port, int baud, boolean buffDataOut, int bytesize, int stopbits, int parity)
    {
        _sp = new BufferedSerialPort(ctx, port.getPath(), baud, buffDataOut);
        try { _sp.setPortSettings(baud, buffDataOut, bytesize, stopbits, parity); }
        catch (Exception e) { e.printStackTrace(); }
        _thr = new Thread(new ReaderThread());
        _thr.start();
    }

    public SerialPortDataSource(Context ctx, String portName, int baud, boolean buffDataOut)
    {
        _sp = new BufferedSerialPort(ctx, portName, baud, buffDataOut);
        _thr = new Thread(new ReaderThread());
        _thr.start();
    }
    public SerialPortDataSource(Context ctx, SerialPorts port, int baud, boolean buffDataOut)
    {
        _sp = new BufferedSerialPort(ctx, port.getPath(), baud, buffDataOut);
        _thr = new Thread(new ReaderThread());
        _thr.start();
    }

    @Override
    public String TAG(){ return "SP"; }

    @Override
    public ProtocolChannelType ProtocolChannelGet()
    {
        return ProtocolChannelType.SerialPort;
    }

    @Override
    public boolean ProtocolStart()
    {
        // An already open port counts as success without reopening; an open exception makes the
        // start report false.
        if (!_sp.isOpen())
        {
            try { _sp.open(); }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean ProtocolStop(boolean notifyListeners)
    {
        if (_sp.isOpen())
        {
            try { _sp.close(); }
            catch (Exception e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean ProtocolComChannelIsOpen(){ return _sp.isOpen(); }

    @Override
    public boolean ProtocolStartedGet(){ return _sp.isOpen(); }

    @Override
    public int EventThreadIDGet(){ return -1; }

    @Override
    public void finalize()
    {
        // Set before closing the port so the reader loop leaves at its next check instead of going
        // back to polling.
        _closing = true;
        ProtocolStop(true);
        UtilitiesAndroid.ThreadKill(_thr, 2000);
    }

    @Override
    public SendDataResult SendData(byte[] message)
    {
        // The message must be non-null, since it is logged as hex before the port state is
        // checked.
        Log.d("SP TX:", SerializeData.ByteArray2Hex(message, 0, message.length));
        // A closed port gives DEVICE_ERROR and a write exception INTERNAL_EXCEPTION; only a
        // completed write reaches OK.
        if (_sp.isOpen())
        {
            try { _sp.write(message, message.length); }
            catch (Exception e)
            {
                e.printStackTrace();
                return SendDataResult.INTERNAL_EXCEPTION;
            }
        }
        else return SendDataResult.DEVICE_ERROR;
        return SendDataResult.OK;
    }
}
