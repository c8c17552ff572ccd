/*
 * Drives a scale over either a serial device node (iface 0) or a Bluetooth RFCOMM link (iface 1).
 * The constructor prepares the serial port with stty, or leaves Bluetooth to connect lazily, and
 * creates a Handler on the main looper. write sends a command; read, usually reached through
 * getWeight, starts a UartReader thread that posts received text, timeouts and errors to that
 * handler, which forwards them to onMessageReceived or the OnWeightListener on the main thread.
 * Bluetooth writes and reads each run on a new thread and take turns through isBusy. The streams,
 * socket, reader and flags are fields shared by the caller, worker and reader threads.
 */
package pt.dorririx.zsposmobile.integrations.scales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android_serialport_api.SerialPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import pt.dorririx.zsposmobile.helpers.Logger;

abstract public class UartScale
{
    //region Interfaces
    public interface OnWeightListener
    {
        void onWeight(double weight);
        /**
         * Delivered on the main thread when a reader runs longer than ReadTimeout; dropped after
         * disable().
         */
        void onTimeout();
        /**
         * Reached through the handler for MSG_ERROR, and also called directly on the calling
         * thread by serial write/read failures and by onErrorCloseSocket.
         */
        void onError();
    }
    //endregion

    //region Constants
    public final static int MSG_RCVD = 1;
    public final static int MSG_TIMEOUT = 2;
    public final static int MSG_ERROR = 3;
    private static final int BT_CONNECT_ATTEMPTS = 5;
    /**
     * Standard Serial Port Profile service UUID used for the first RFCOMM connect method.
     */
    private static final UUID SerialPortServiceClass_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    //endregion

    //region Members
    int baudrate;
    SerialPort serialPort;
    Handler xxhandler;
    private UartReader uartReader;
    OnWeightListener weightListener;
    /**
     * Milliseconds measured from the start of each reader thread, not from the last data received;
     * zero or negative disables the timeout.
     */
    int ReadTimeout=5000;
    /**
     * When true the reader only reads after BufferedReader.ready(), and Bluetooth writes first
     * drain pending input; when false reads block.
     */
    boolean useStreamReadyCheck=true;
    /**
     * True selects line mode (readLine), false selects raw chunks of up to 1024 chars.
     */
    boolean readUntilEOS = true;
    /**
     * True means serialPort (the SerialPort library) supplies the streams; false means plain file
     * streams on dest. configSerial sets it.
     */
    boolean useLibrary = true;
    //endregion

    //region Bluetooth Members
    private BluetoothSocket btSocket = null;
    private OutputStream outStream = null;
    private InputStream inputStream = null;
    private boolean enabled=true;
    //endregion

    //region Public Members
    public boolean continuous=false;
    /**
     * Held by Bluetooth worker threads through acquireBusy and cleared when they finish; close()
     * and an interrupted wait also clear it.
     */
    public volatile boolean isBusy = false;
    /**
     * Serial device path when iface is 0, Bluetooth address passed to getRemoteDevice when iface
     * is 1.
     */
    public String dest;
    /**
     * 0 selects serial and 1 selects Bluetooth; write and read do nothing for other values.
     */
    public int iface;
    //endregion

    //region Bluetooth Methods
    private void configBluetooth() {

        // Makes up to 5 connects on an insecure SPP socket, then, after the fifth failure, swaps
        // to a socket built by reflection on channel 1 and tries 5 more times. Both loops stop
        // early once disable() clears enabled. A success in the second loop leaves the outer loop
        // as well, because attemptNumber already equals the limit.
        boolean connected=false;
        BluetoothSocket tmp;

        try {
            Logger.log("Setting BT device...");
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice device = adapter.getRemoteDevice(dest);

            if (adapter.isDiscovering())
                adapter.cancelDiscovery();

            tmp = device.createInsecureRfcommSocketToServiceRecord(SerialPortServiceClass_UUID);
            btSocket=tmp;

            for (int attemptNumber = 1; attemptNumber <= BT_CONNECT_ATTEMPTS && enabled; attemptNumber++)
            {
                Logger.log("BTConnect Method 1 - UUID " + SerialPortServiceClass_UUID.toString() + " - Attempt " + attemptNumber);
                try
                {
                    btSocket.connect();
                    connected=true;
                    break;
                } catch (Exception e)
                {
                    Logger.w(e);
                }

                if (attemptNumber == BT_CONNECT_ATTEMPTS)
                {
                    try
                    {
                        // Builds the channel-1 socket before closing the old one, so if reflection
                        // fails btSocket still points at the first socket and the second loop
                        // retries it.
                        tmp = (BluetoothSocket) device.getClass().getMethod("createInsecureRfcommSocket", new Class[]{Integer.TYPE}).invoke(device, new Object[]{Integer.valueOf(1)});
                        try
                        {
                            btSocket.close();
                        } catch (IOException e1)
                        {
                            Logger.w(e1);
                        }
                        btSocket = tmp;
                    } catch (Exception e)
                    {
                        Logger.w(e);
                    }

                    for (int attempt2 = 1; attempt2 <= BT_CONNECT_ATTEMPTS && enabled; attempt2++)
                    {
                        if (btSocket != null)
                        {
                            Logger.log("BTConnect Method 2 - Attempt " + attempt2);
                            try
                            {
                                btSocket.connect();
                                connected=true;
                                break;
                            } catch (Exception e2)
                            {
                                Logger.w(e2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            Logger.w(e);
            Logger.log("Unable to connect to BT!");
        }

        // On success the streams are taken from the socket; if either stays null, the socket is
        // closed and the listener told, the same as a failed connect.
        if (connected)
        {
            Logger.log("Connected to BT!");
            try
            {
                //create I/O streams for connection
                inputStream = btSocket.getInputStream();
                outStream = btSocket.getOutputStream();
            } catch (IOException e)
            {
                Logger.w(e);
            }
            finally
            {
                if (inputStream==null || outStream==null)
                {
                    Logger.log("Unable to connect to BT I/O streams!");
                    onErrorCloseSocket();
                }
            }
        }
        else
        {
            Logger.log("Unable to connect to BT!");
            onErrorCloseSocket();
        }
    }

    private void onErrorCloseSocket()
    {
        // The listener is only notified while enabled, so a disabled scale closes quietly. Nulling
        // btSocket makes the next write or read call configBluetooth again.
        if (weightListener!=null && enabled) weightListener.onError();
        try
        {
            btSocket.close();
        }
        catch (Exception e)
        {
            Logger.w(e);
        }
        finally
        {
            btSocket = null;
        }
    }
    //endregion

    public boolean runCommand(String as[])
    {
        // Success means the process wrote nothing to stderr; the exit code is not checked, so a
        // command that fails silently still returns true. stderr is read only after waitFor
        // returns.
        boolean flag = true;
        try
        {
            Process process = Runtime.getRuntime().exec(as);
            ArrayList arraylist = new ArrayList();
            BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            process.waitFor();
            do
            {
                String s = bufferedreader.readLine();
                if (s == null)
                    break;
                arraylist.add(s);
            } while (true);
            if (arraylist.isEmpty())
                flag = true;
            else
                throw new Exception("Config port error:" + arraylist);
        } catch (Exception e)
        {
            log("Exception:" + e.getMessage());
            flag = false;
        }
        return flag;
    }

    private boolean configSerial(int baud, int dbits, int sbits)
    {
        // Returns false only when dest does not exist; otherwise the last fallback forces true.
        // useLibrary starts false, so if the SerialPort open below fails, write and read use plain
        // file streams.
        boolean serial_setup_ok = false;
        File f1;
        String cmd_stty;
        log("set baud=" + baud + ", data bits=" + dbits + ", stop bits=" + sbits);

        useLibrary=false;

        f1 = new File(dest);
        if (f1.exists())
        {
            try
            {
                // Grants world read/write through su when the node is not accessible; failure is
                // only logged and setup continues.
                if (!f1.canRead() || !f1.canWrite())
                {
                    log("Attempt to set port permissions using SU...");

                    try
                    {
                        Process localProcess = Runtime.getRuntime().exec("/system/bin/su");

                        String cmd = "chmod 666 " + f1.getAbsolutePath() + "\nexit\n";
                        localProcess.getOutputStream().write(cmd.getBytes());
                        localProcess.getOutputStream().flush();

                        if ((localProcess.waitFor() != 0) || !f1.canRead() || !f1.canWrite())
                            throw new SecurityException();
                    }
                    catch (Exception e)
                    {
                        Logger.w(e);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.w(e);
                return false;
            }

            // Example: baud 9600, dbits 8, sbits 1 gives "stty -F <dest> 9600 cs8 min 0 clocal ...
            // -cstopb". A sbits of 0 or below adds no stop-bit flag, leaving the device default.
            cmd_stty = "stty -F " + dest +
                            " " + baud +
                            " cs" + dbits + " min 0 clocal -brkint -icrnl ixon ixoff -imaxbel -opost -onlcr -isig -icanon -iexten -echo -echoe -echok xcase -echoctl -echoke";

            // Four attempts run in order: busybox stty through sh, busybox stty through su, plain
            // stty through su, plain stty through sh. Each one runs only if the ones before it
            // failed.
            if (sbits >= 2)
            {
                //2 stop bits
                cmd_stty += " cstopb";
            }
            else if (sbits == 1)
            {
                //1 stop bit
                cmd_stty += " -cstopb";
            }

            try
            {
                String[] s;
                log("Setting serial port with busybox as normal user with busybox...");
                s = new String[]{"/system/bin/sh", "-c", "?"};
                String busyboxCmd = "busybox "+cmd_stty;
                log(busyboxCmd);
                s[2] = busyboxCmd;
                serial_setup_ok = runCommand(s);
            }
            catch (Exception e)
            {
                log("Exception:" + e.getMessage());
                serial_setup_ok = false;
            }

            if (!serial_setup_ok)
            {
                try
                {
                    String[] s;
                    log("Setting serial port with busybox as root...");
                    s = new String[]{"su", "-c", "?"};
                    String busyboxCmd = "busybox "+cmd_stty;
                    log(busyboxCmd);
                    s[2] = busyboxCmd;
                    serial_setup_ok = runCommand(s);
                }
                catch (Exception e)
                {
                    log("Exception:" + e.getMessage());
                }
            }

            if (!serial_setup_ok)
            {
                try
                {
                    String[] s;
                    log("Setting serial port without busybox as root...");
                    s = new String[]{"su", "-c", "?"};
                    log(cmd_stty);
                    s[2] = cmd_stty;
                    serial_setup_ok = runCommand(s);
                }
                catch (Exception e)
                {
                    log("Exception:" + e.getMessage());
                }
            }

            if (!serial_setup_ok)
            {
                try
                {
                    String[] s;
                    log("Setting serial port without busybox as normal user...");
                    s = new String[]{"/system/bin/sh", "-c", "?"};
                    log(cmd_stty);
                    s[2] = cmd_stty;
                    runCommand(s);
                }
                catch (Exception e)
                {
                    log("Exception:" + e.getMessage());
                }

                // The last attempt counts as success whatever runCommand reports.
                serial_setup_ok = true;
            }

            try
            {
                // Opens the port with flags 0; only a successful open switches useLibrary on.
                serialPort = new SerialPort(f1, baud, 0);
                useLibrary=true;
            }
            catch (Throwable e)
            {
                Logger.w(e);
                useLibrary=false;
            }
        }

        return serial_setup_ok;
    }

    protected UartScale(String dest, final int interf)
    {
        this.dest = dest;
        this.iface = interf;

        // Serial is fixed at 9600 baud, 8 data bits, 1 stop bit. Bluetooth setup waits until the
        // first write or read.
        baudrate = 9600;
        if (interf == 0) configSerial(baudrate, 8, 1);

        // Runs on the main looper so listener callbacks happen on the UI thread. MSG_RCVD goes to
        // onMessageReceived even after disable(), while MSG_TIMEOUT and MSG_ERROR check enabled.
        xxhandler = new Handler(Looper.getMainLooper())
        {
            public void handleMessage(Message message)
            {
                if(message.what==MSG_RCVD)
                {
                    String msg = (String) message.obj;
                    onMessageReceived(msg);
                }
                if(message.what==MSG_TIMEOUT && weightListener!=null && enabled) weightListener.onTimeout();
                if(message.what==MSG_ERROR && weightListener!=null && enabled) weightListener.onError();
            }
        };
    }


    public void waitBusy()
    {
        // Polls every 10 ms. An interrupt clears isBusy and ends the wait, so the caller proceeds
        // as if the flag were free.
        while (isBusy)
        {
            try
            {
                log("GenericUart::waiting busy...");
                Thread.sleep(10);
            } catch (InterruptedException e)
            {
                Logger.w(e);
                isBusy = false;
            }
        }
    }

    /**
     * Synchronized so only one thread can wait and then claim the flag at a time; other callers
     * block on the monitor until it does. The holder releases by assigning isBusy = false.
     */
    private synchronized void acquireBusy()
    {
        waitBusy();
        isBusy = true;
    }

    /**
     * Serial writes reopen the port and close the stream afterwards, unless a reader is using the
     * library port. Bluetooth writes run on a new thread, queued behind other Bluetooth work
     * through isBusy.
     */
    public void write(final String s)
    {
        if (iface == 0)
        {
            log("GenericUart::write> " + s);

            File file;
            FileOutputStream stream = null;
            file = new File(dest);

            try
            {
                OutputStream out;
                boolean readerActive = false;

                // If a live reader owns the library port, its output stream is reused and left
                // open, because closing it would end that reader's input. Otherwise the port is
                // reopened, written to and closed.
                if (useLibrary)
                {
                    readerActive = uartReader != null && uartReader.isAlive();
                    if (!readerActive)
                    {
                        if (serialPort!=null) serialPort.close();
                        serialPort = new SerialPort(file, baudrate, 0);
                    }
                    out = serialPort.getOutputStream();
                }
                else
                {
                    stream = new FileOutputStream(file);
                    out = stream;
                }

                byte[] dataToSend = s.getBytes();
                out.write(dataToSend, 0, dataToSend.length);
                if (!readerActive) out.close();
            }
            catch (Throwable e)
            {
                log("IOException: " + e.getMessage());
                if (stream!=null)
                {
                    try
                    {
                        stream.close();
                    } catch (IOException ex)
                    {
                        Logger.w(ex);
                    }
                }
                // Serial failures notify the listener directly on the calling thread, without
                // checking enabled.
                if (weightListener!=null) weightListener.onError();
            }
        }

        if (iface == 1)
        {
            try
            {
                Thread thread = new Thread(() ->
                {
                    try
                    {
                        acquireBusy();

                        // Connects on first use or after the socket is dropped. A failed connect
                        // leaves the streams unset, so the write below throws and MSG_ERROR is
                        // posted as well as the error from onErrorCloseSocket.
                        if (btSocket==null || !btSocket.isConnected()) configBluetooth();

                        log("BluetoothScale::write> " + s);
                        try
                        {
                            // Discards any bytes already waiting, so the reply read after this
                            // command is not mixed with earlier output.
                            if (useStreamReadyCheck && readUntilEOS)
                            {
                                InputStreamReader isr = new InputStreamReader(inputStream);
                                BufferedReader br = new BufferedReader(isr);

                                while(br.ready()) br.read();
                            }

                            outStream.write(s.getBytes());
                        }
                        catch (Exception e)
                        {
                            log("Exception: " + e.getMessage());
                            final Message msg=new Message();
                            msg.what=MSG_ERROR;
                            xxhandler.sendMessage(msg);
                        }
                    }
                    catch(Exception e)
                    {
                        log("Exception: " + e.getMessage());
                        final Message msg=new Message();
                        msg.what=MSG_ERROR;
                        xxhandler.sendMessage(msg);
                    }

                    // Released after either catch, so a failed write does not block later
                    // Bluetooth work.
                    isBusy = false;
                });
                thread.start();
            }
            catch (Exception e)
            {
                isBusy = false;
                log("Exception: " + e.getMessage());
                if (weightListener!=null && enabled) weightListener.onError();
            }
        }
    }

    /**
     * Sleeps a fixed 500 ms whenever a reader exists, without checking whether the thread has
     * actually started.
     */
    public void waitForReadThreadEnabled()
    {
        if (uartReader!=null)
        {
            try
            {
                //give the read thread 500ms to start
                Thread.sleep(500);
            } catch (InterruptedException e)
            {
                Logger.w(e);
            }
        }
    }

    public void read()
    {
        // close() only flags and interrupts the old reader; it does not wait for it to end.
        if (uartReader != null)
        {
            log("UartScale::killing previous read thread!");
            uartReader.close();
        }

        log("UartScale::initiating new reader thread!");

        //Serial port
        if (iface == 0)
        {
            File file;
            // This local variable hides the Bluetooth inputStream field in the serial branch.
            InputStream inputStream;

            file = new File(dest);

            try
            {
                if (useLibrary)
                {
                    // Reopening the library port closes the stream any previous reader was using.
                    if (serialPort!=null) serialPort.close();
                    serialPort = new SerialPort(file, baudrate, 0);
                    inputStream = serialPort.getInputStream();
                }
                else
                {
                    inputStream = new FileInputStream(file);
                }

                uartReader =new UartReader(inputStream);
                uartReader.start();
            }
            catch (Throwable e)
            {
                log("IOException: " + e.getMessage());
                if (weightListener!=null) weightListener.onError();
            }
        }

        //Bluetooth
        if (iface == 1)
        {
            try
            {
                Thread thread = new Thread(() ->
                {
                    try
                    {
                        acquireBusy();

                        if (btSocket==null || !btSocket.isConnected()) configBluetooth();

                        // The reader uses the socket's inputStream field. isBusy is released right
                        // after start, so later writes can run while this reader is reading.
                        uartReader =new UartReader(inputStream);
                        uartReader.start();
                    }
                    catch(Exception e)
                    {
                        log("Exception: " + e.getMessage());
                        final Message msg=new Message();
                        msg.what=MSG_ERROR;
                        xxhandler.sendMessage(msg);
                    }
                    isBusy = false;
                }
                );
                thread.start();
            }
            catch (Exception e)
            {
                isBusy = false;
                log("Exception: " + e.getMessage());
                if (weightListener!=null) weightListener.onError();
            }
        }
    }

    public void disable()
    {
        // Stops the Bluetooth connect loops early and suppresses the listener callbacks that check
        // enabled.
        this.enabled=false;
    }

    public void log(String text)
    {
        Logger.w("log", text);
    }

    class UartReader extends Thread
    {
        private final InputStream is;
        private boolean active = true;
        private boolean timeout=false;

        private BufferedReader br;
        private InputStreamReader isr;

        /**
         * Creates the reader for the given InputStream.
         * Any stale bytes currently present in the stream will be skipped before the thread starts.
         * @param is the InputStream to read from.
         */
        UartReader(InputStream is)
        {
            this.is = is;
            try {
                long stale = is.available();
                if (stale > 0) {
                    log("UartScale::Skipping " + stale + " stale bytes from InputStream.");
                    // The skip happens inside this log call's argument, so removing the line would
                    // stop stale bytes from being discarded.
                    Log.d("log", "UartScale::Skipped " + is.skip(stale) + " bytes from InputStream.");
                }
            } catch (IOException e) {
                log("UartScale::Error skipping stream bytes: " + e.getMessage());
            }
        }

        public void close()
        {
            // The interrupt wakes the 10 ms sleeps, which swallow it; the loops end on the active
            // check instead. A closed reader posts no timeout.
            this.active=false;
            this.interrupt();
        }

        @Override
        public void run()
        {
            try
            {
                log("UartScale::ReadThread initiated!");
                isr = new InputStreamReader(this.is);
                br = new BufferedReader(isr);

                long timeStart;
                // Set once, so in continuous mode too the reader ends ReadTimeout ms after
                // starting, however much data arrived.
                timeStart=System.currentTimeMillis();

                String s=null;
                reader:
                while(active)
                {
                    boolean ready = useStreamReadyCheck ? br.ready() : true;
                    if (ready)
                    {
                        s = null;
                        if (readUntilEOS)
                        { // buffered reader mode
                            // Reads every line already buffered and keeps the last one. For
                            // example, buffered "12.3\r\n12.4\r\n" yields "12.4". An empty line
                            // stops the drain and leaves s empty, so nothing is posted for it.
                            if (!continuous)
                            { // non-continuous mode: keep the last line available
                                while (br.ready())
                                {
                                    s = br.readLine();
                                    if (s == null || s.isEmpty()) break;
                                }
                            }
                            else
                            { // continuous mode: return data immediately regardless of stream status
                                // Blocks until a complete line arrives, so each line is posted as
                                // it comes.
                                s = br.readLine();
                            }
                        }
                        else
                        { // raw char buffer mode
                            char[] buff=new char[1024];
                            int bytesRead = br.read(buff);
                            if (bytesRead>0)
                            { // do we have data to return??
                                // Only the first bytesRead chars are used; the rest of the
                                // 1024-char buffer is unfilled.
                                s = new String(buff).substring(0, bytesRead);
                            }
                        }

                        // The active check drops data read after close() was called.
                        if (s!=null && !s.isEmpty() && active)
                        {
                            log("UartScale::read:> " + s);

                            final Message msg=new Message();
                            msg.what=MSG_RCVD;
                            msg.obj = s;
                            xxhandler.sendMessage(msg);
                        }
                    }
                    int count=0;
                    // Pauses up to 50 × 10 ms = 500 ms between reads, leaving early on timeout or
                    // close. With ReadTimeout 5000, roughly ten such pauses pass before
                    // MSG_TIMEOUT.
                    while (count<50) // very small reading delays (wait for 500ms max)
                    {
                        if (ReadTimeout > 0)
                        {
                           if (System.currentTimeMillis() - timeStart > ReadTimeout)
                            {
                                timeout=true;
                                break;
                            }
                        }
                        if (!active) break;
                        count++;
                        try
                        {
                            Thread.sleep(10);
                        }
                        catch (InterruptedException e)
                        {
                            //NOP
                        }
                    }

                    if (timeout)
                    {
                        log("UartScale::Read Timeout");
                        final Message msg=new Message();
                        msg.what=MSG_TIMEOUT;
                        xxhandler.sendMessage(msg);
                        break reader;
                    }
                }

                // Only serial readers close their streams; Bluetooth streams stay open so the
                // connected socket can be reused by the next write or read.
                if (iface == 0)
                {
                    try
                    {
                        br.close();
                        isr.close();
                    } catch (Exception e)
                    {
                        log("IOException-Close I/O:" + e.getMessage());
                    }
                }
                log("UartScale::ReadThread finished!");
                return;
            }
            catch (IOException e)
            {
                try
                {
                    br.close();
                    isr.close();
                } catch (Exception ex)
                {
                    log("IOException-Close I/O:" + ex.getMessage());
                }
                // Drops the Bluetooth references so the next write or read sees btSocket null and
                // reconnects through configBluetooth.
                if (iface == 1)
                {
                    inputStream = null;
                    outStream = null;
                    btSocket = null;
                }

                log("IOException:" + e.getMessage());
                Logger.w(e);
                final Message msg=new Message();
                msg.what=MSG_ERROR;
                xxhandler.sendMessage(msg);
            }
        }
    }

    /**
     * The listener is stored before the read starts, and it also receives errors from later serial
     * writes.
     */
    public void getWeight(OnWeightListener listener)
    {
        this.weightListener = listener;
        read();
    }

    public void setReadTimeout(int readTimeout)
    {
        this.ReadTimeout=readTimeout;
    }

    public boolean getUseStreamReadyCheck()
    {
        return useStreamReadyCheck;
    }

    public void setUseStreamReadyCheck(boolean value)
    {
        useStreamReadyCheck=value;
    }

    /**
     * Left empty here; a subclass overrides it to handle each non-empty line or chunk, called on
     * the main thread.
     */
    public void onMessageReceived(String message)
    {
    }

    public void close()
    {
        // Clears isBusy whether or not a worker still holds it, and stops the reader; the serial
        // port and Bluetooth socket stay open.
        this.isBusy=false;
        if (uartReader!=null) uartReader.close();
    }

    public static byte xor(String data)
    {
        // Checksum of the string's chars, as computed by xor(char[]).
        return xor(data.toCharArray());
    }

    public static byte xor(char[] data)
    {
        // Works on a copy so the caller's array is unchanged. The result XORs all chars and keeps
        // the low 8 bits, e.g. "AB" gives 0x41 ^ 0x42 = 0x03. Empty input throws
        // ArrayIndexOutOfBoundsException because x[0] does not exist.
        char[] x = Arrays.copyOf(data, data.length);

        for (int i = 1; i < x.length; i++)
            x[0] ^= x[i];

        return (byte) x[0];
    }
}
