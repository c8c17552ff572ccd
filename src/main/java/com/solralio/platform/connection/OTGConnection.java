/*
 * Connects to a USB serial device over OTG, then writes bytes to it and reads replies through a
 * packet-sized staging buffer. connect picks an attached USB device that matches a vendor/product
 * list, probes a serial driver for it, asks the user for USB permission through a broadcast round
 * trip, opens the driver's first port and sets 8N1 line parameters at a baud rate chosen by the
 * connection type key. write, read and disconnect all work on the shared usbSerialPort field;
 * disconnect closes it and sets it to null, which makes later writes and reads report
 * CE_DISCONNECTED. read keeps bytes that did not fit the caller's array in readBuffer between
 * calls, so the next read returns them before touching the device. Outcomes are reported through
 * return values plus setError and setStatus.
 */
package com.solralio.platform.connection;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Pair;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.solralio.payment_sdk.ConnectionStatus;
import com.solralio.payment_sdk.PaymentSdkBase;
import com.solralio.platform.LogLevel;
import com.solralio.platform.logger.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * <p/>
 * OTG connection class</p>
 * <p/>
 * This{@link AndroidConnection} specialization provides interface to connect to device using USB OTG
 */

public class OTGConnection extends AndroidConnection<UsbDevice> {

    /**
     * Used when the connection type is "serial" or the key is missing; BAUD_RATE_HIGH_SPEED is
     * used only for "serial_high_speed".
     */
    private static final int BAUD_RATE_DEFAULT = 115200;
    private static final int BAUD_RATE_HIGH_SPEED = 921600;
    /**
     * Timeout in ms for each follow-up read inside one read call, and the lower bound below which
     * a caller's positive timeout is logged as too short.
     */
    private static final int READ_TIMEOUT = 200;
    /**
     * A chunk counts as full, and reading continues, when it is at most this many bytes short of
     * readBuffer's length: with a 64-byte buffer, chunks of 62 to 64 bytes keep the loop going.
     */
    private static final int HEADER_BYTES = 2;

    /**
     * Null means not connected; write and read check it before any I/O.
     */
    protected UsbSerialPort usbSerialPort;
    /**
     * Starts at 64 bytes and is replaced in connect by one sized to the read endpoint's max packet
     * size.
     */
    private byte[] readBuffer = new byte[64];
    /**
     * Bytes in readBuffer from readBufferStart up to readBufferEnd are received but not yet handed
     * to a caller; the buffer is empty when the two are equal.
     */
    private int readBufferStart = 0;
    private int readBufferEnd = 0;

    public OTGConnection() {
    }

    public OTGConnection(long connectionProviderHandle) {
        super(connectionProviderHandle);
    }

    @Override
    public void discover(Context context, Callback<UsbDevice> callback) {
        super.discover(context, callback);
    }

    /**
     * Always throws: the device is chosen inside connect from the attached USB devices, not
     * through selection.
     */
    @Override
    public void selectDevice(UsbDevice device) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public void cancelDiscovery() {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Accepts only an exact, case-sensitive "serial" or "serial_high_speed" value; " serial"
     * passes the blank check but fails the equality check. Sets CE_INVALID_PARAMETER on rejection
     * and CE_SUCCESS on acceptance.
     */
    public boolean validateConnectionParams(HashMap<String, String> connectionParams) {

        Logger.log(LogLevel.LOG_INFO, "OTGConnection.validateConnectionParams()");

        // DEVICE_CONNECTION_TYPE_KEY must be provided
        final String deviceConnectionType = connectionParams.get("DEVICE_CONNECTION_TYPE_KEY");
        if (deviceConnectionType == null || deviceConnectionType.trim().isEmpty()) {
            Logger.log(LogLevel.LOG_ERROR, "The device connection type is not provided.");

            setError(ConnectionError.CE_INVALID_PARAMETER);
            return false;
        }

        // Check if device connection type is supported
        if (!"serial".equals(deviceConnectionType) &&
                !"serial_high_speed".equals(deviceConnectionType)) {
            Logger.log(LogLevel.LOG_ERROR,
                    "The supported connection types: 'serial', 'serial_high_speed'. Invalid: " +
                            deviceConnectionType);

            setError(ConnectionError.CE_INVALID_PARAMETER);
            return false;
        } // else: OTG parameters are valid

        Logger.log(LogLevel.LOG_INFO, "OTG connection parameters are valid.");

        setError(ConnectionError.CE_SUCCESS);

        return true;
    }

    /**
     * Does nothing if permission is already granted; otherwise registers a one-off receiver, sends
     * the system permission request and polls every 1 ms until the receiver records an answer or
     * the deadline passes.
     */
    private void getPermission(UsbManager pmanager, UsbDevice pdevice, int ptimeoutMSec) {
        // One-element array so the anonymous receiver can write into it; null means no answer has
        // arrived yet.
        final Boolean[] usbPremision = {null};
        if (!pmanager.hasPermission(pdevice)) {

            BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // A missing permission extra is treated as denied.
                    usbPremision[0] = Boolean.valueOf(intent.getBooleanExtra("permission", false));
                }

            };

            Intent intent = new Intent("com.android.example.USB_PERMISSION");
            // Restricting the intent to this app's package makes the broadcast reach the receiver
            // registered below.
            intent.setPackage(PaymentSdkBase.getContext().getPackageName());
            PendingIntent mPermissionIntent = PendingIntent.getBroadcast(PaymentSdkBase.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
            // Registered before requestPermission so an immediate answer is not missed.
            PaymentSdkBase.getContext().registerReceiver(mUsbReceiver, filter);

            // Deadline examples: ptimeoutMSec 4000 waits up to 4000 ms; 30000, 0 or a negative
            // value all wait up to 15000 ms.
            pmanager.requestPermission(pdevice, mPermissionIntent);

            // Wait for the user's answer, at most the given timeout and never more than 15000 ms
            long deadline = System.currentTimeMillis() + (ptimeoutMSec > 0 ? Math.min(ptimeoutMSec, 15000) : 15000);
            // The wait is measured in real time. An interrupt is logged, ends the wait and keeps
            // the thread's interrupt flag set. The answer
            // is not returned; connect learns it from openDevice.
            while(System.currentTimeMillis() < deadline && usbPremision[0] == null){
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Logger.log(LogLevel.LOG_ERROR, "Permissions request interrupted");
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            // Runs after every way out of the loop (answer, deadline, interrupt), so the receiver
            // never stays registered.
            PaymentSdkBase.getContext().unregisterReceiver(mUsbReceiver);
        }
    }

    /**
     * Returns false with an error set at the first failing step: no matching device, no driver, no
     * ports, open refused, or port setup failure.
     */
    public boolean connect(HashMap<String, String> connectionParams, int timeoutMSec) {

        Logger.log(LogLevel.LOG_TRACE, "OTGConnection.connect() timeout ms " + timeoutMSec );
        // Supported (vendor id, product id) pairs
        List<Pair<Integer, Integer>> productIdsValues = Arrays.asList(
                Pair.create(1250, 5137),
                Pair.create(4554, 778));

        UsbManager manager = (UsbManager) PaymentSdkBase.getContext().getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        UsbDevice device = null;
        // The first match in the manager's map iteration order wins, so with two matching devices
        // attached the choice depends on that order.
        for (UsbDevice d : deviceList.values()) {
            Logger.log(LogLevel.LOG_TRACE, "Printing UsbDevice properties:");
            Logger.log(LogLevel.LOG_TRACE, "DeviceId: " + d.getDeviceId());
            Logger.log(LogLevel.LOG_TRACE, "DeviceName: " + d.getDeviceName());
            Logger.log(LogLevel.LOG_TRACE, "VendorId: " + String.format("0x%04X", d.getVendorId()));
            Logger.log(LogLevel.LOG_TRACE, "ProductId: " + String.format("0x%04X", d.getProductId()));
            Logger.log(LogLevel.LOG_TRACE, "DeviceClass: " + d.getDeviceClass());
            Logger.log(LogLevel.LOG_TRACE, "DeviceSubclass: " + d.getDeviceSubclass());
            Logger.log(LogLevel.LOG_TRACE, "DeviceProtocol: " + d.getDeviceProtocol());
            Logger.log(LogLevel.LOG_TRACE, "InterfaceCount: " + d.getInterfaceCount());
            Logger.log(LogLevel.LOG_TRACE, "ManufacturerName: " + d.getManufacturerName());
            Logger.log(LogLevel.LOG_TRACE, "ProductName: " + d.getProductName());
            // Any device with vendor id 4554 is accepted whatever its product id; other devices
            // need an exact (vendor, product) pair from the list, since Pair equality compares
            // both members.
            if ((d.getVendorId() == 4554) || (productIdsValues.contains(Pair.create(d.getVendorId(), d.getProductId())))) {
                device = d;
                break;
            }
        }

        if (device == null) {
            setError(ConnectionError.CE_DEVICE_NOT_FOUND);
            Logger.log(LogLevel.LOG_INFO, "Connection failed: device not found");
            // There is no supported USB device connected.
            return false;
        }

        // The default prober returns null when no known serial driver fits the device.
        UsbSerialDriver driver = UsbSerialProber.getDefaultProber().probeDevice(device);
        if (driver == null) {
            Logger.log(LogLevel.LOG_INFO, "Connection failed: no driver for device");
            setError(ConnectionError.CE_DEVICE_NOT_FOUND);
            // There is no driver for given device.
            return false;
        }

        Logger.log(LogLevel.LOG_TRACE, "driver.getPorts().size(): " + driver.getPorts().size());
        if (driver.getPorts().size() == 0) {
            Logger.log(LogLevel.LOG_INFO, "Connection failed: not enough ports at device");
            setError(ConnectionError.CE_DEVICE_NOT_FOUND);
            // Not enough ports at device
            return false;
        }

        // Permission is requested only after a driver exists; its outcome is seen through
        // openDevice, which returns null without permission.
        getPermission(manager, device, timeoutMSec);

        // Only the first port of a multi-port device is used.
        usbSerialPort = driver.getPorts().get(0);

        UsbDeviceConnection connection = manager.openDevice(driver.getDevice());
        // Denied permission and other open failures are told apart in the log only; both set
        // CE_DEVICE_NOT_FOUND.
        if (connection == null) {
            if (!manager.hasPermission(driver.getDevice())) {
                Logger.log(LogLevel.LOG_INFO, "Connection failed: permission denied");
            } else {
                Logger.log(LogLevel.LOG_INFO, "Connection failed: open failed");
            }
            setError(ConnectionError.CE_DEVICE_NOT_FOUND);
            //  Permission denied or no permission
            return false;
        }

        try {
            // Status goes to CONNECTING before open; if setup throws, disconnect moves it on from
            // there.
            setStatus(ConnectionStatus.CONNECTING.ordinal());
            // Initializing UsbSerialPort bottom-up:
            // 1. new connection. -> done above
            // 2. Open device.
            usbSerialPort.open(connection);
            // 3. Set line params.
            int baudRate = BAUD_RATE_DEFAULT;
            // The key is read again here, so connect does not rely on validateConnectionParams:
            // any other value, or none, gives 115200.
            if("serial_high_speed".equals(
                    connectionParams.get("DEVICE_CONNECTION_TYPE_KEY"))) {
                baudRate = BAUD_RATE_HIGH_SPEED;
            }
            usbSerialPort.setParameters(baudRate, 8,
                    UsbSerialPort.STOPBITS_1, UsbSerialPort.PARITY_NONE);
            // 4. Set up DTR/RTS
            usbSerialPort.setRTS(true);
            usbSerialPort.setDTR(true);
            // 5. Flow control is not set explicitly.
            Logger.log(LogLevel.LOG_WARN, "PSDK Android OTG does not explicitly set the flow control.");
            setStatus(ConnectionStatus.CONNECTED.ordinal());

            // Modify the read buffer according to the embedded device.
            int maxPacketSize = usbSerialPort.getReadEndpoint(). getMaxPacketSize();
            // Sizing the buffer to one packet lets each port read fill at most one packet; for a
            // 512-byte endpoint the buffer becomes 512 bytes and a chunk of 510 or more counts as
            // full. Resetting the indexes drops bytes left from an earlier connection.
            if (readBuffer.length != maxPacketSize) {
                readBuffer = new byte[maxPacketSize];
                readBufferStart = 0;
                readBufferEnd = 0;
            }
            Logger.log(LogLevel.LOG_INFO, "Max packet size for reading: " + maxPacketSize);
            Logger.log(LogLevel.LOG_INFO, "Connected");
        } catch (UnsupportedOperationException e) {
            disconnect();
            setError(ConnectionError.CE_DEVICE_NOT_FOUND);
            Logger.log(LogLevel.LOG_ERROR, "Unsupported setParameters");
            return false;
        } catch (Exception e) {
            Logger.log(LogLevel.LOG_ERROR, "Connection failed: " + e.getMessage());
            disconnect(); // just in case
            return false;
        }

        setError(ConnectionError.CE_SUCCESS);
        return true;
    }

    @Override
    public boolean isActive(Context context) {
        // TODO: Missing implementation of isActive
        return true;
    }

    /**
     * The error is cleared first, so a close failure is the only error left afterwards.
     * DISCONNECTED is set only when close succeeds; the field is set to null in both cases.
     */
    public void disconnect() {

        Logger.log(LogLevel.LOG_TRACE, "OTGConnection.disconnect()");

        setError(ConnectionError.CE_SUCCESS);

        setStatus(ConnectionStatus.DISCONNECTING.ordinal());
        if (usbSerialPort != null) {
            try {
                usbSerialPort.close();
                setStatus(ConnectionStatus.DISCONNECTED.ordinal());
            } catch (IOException e) {
                setError(ConnectionError.CE_IO_FAIL);
            }
            usbSerialPort = null;
        }
    }

    /**
     * Sends the whole array in one call and returns bytes.length on success, or 0 with CE_IO_FAIL
     * on any exception or CE_DISCONNECTED when no port is open.
     */
    public int write(byte[] bytes) {

        Logger.log(LogLevel.LOG_TRACE, "OTGConnection.write() bytes num: " + bytes.length);

        if (usbSerialPort == null) {
            setError(ConnectionError.CE_DISCONNECTED);
            return 0;
        }

        try {
            int bytesAmount = bytes.length;
            usbSerialPort.write(bytes, 0); // Use unlimited timeout
            Logger.log(LogLevel.LOG_TRACE, "Written all bytes");
            setError(ConnectionError.CE_SUCCESS);
            return bytesAmount;
        } catch (Exception ex) {
            setError(ConnectionError.CE_IO_FAIL);
            Logger.log(LogLevel.LOG_ERROR, "Writing data failed with exception " + ex.getMessage());
        }
        return 0;
    }

    /**
     * Locks on this so concurrent reads cannot interleave updates to readBuffer and its indexes.
     * Returns buffered leftovers first; otherwise reads chunks from the port and returns the count
     * copied, which may be 0.
     */
    public int read(byte[] bytes, int readTimeout) {
        synchronized (this) {

            // Only logs; a timeout of 0 or one of 200 ms or more gives no warning.
            if ((readTimeout > 0) && (readTimeout < READ_TIMEOUT)) {
                Logger.log(LogLevel.LOG_WARN, "OTGConnection.read() too short timeout provided ms: " + readTimeout);
            }

            Logger.log(LogLevel.LOG_TRACE, "OTGConnection.read() destination length: " + bytes.length +
                    " timeoutMillis: " + readTimeout);

            // A local copy keeps this call on one port object even if disconnect sets the field to
            // null meanwhile.
            final UsbSerialPort port = usbSerialPort;
            if (port == null) {
                setError(ConnectionError.CE_DISCONNECTED);
                return 0;
            }

            if (bytes.length < 1) {
                setError(ConnectionError.CE_INVALID_PARAMETER);
                return 0;
            }

            // Leftovers are returned without device access, even if the caller wants more: with 10
            // bytes pending and a 4-byte array, 4 are returned and 6 stay for the next call.
            if ((readBufferEnd - readBufferStart) > 0) {
                setError(ConnectionError.CE_SUCCESS);
                // If there are still some data in bufferOnRead that was read from USB device before
                int countToCopy = Math.min(readBufferEnd - readBufferStart, bytes.length);

                System.arraycopy(readBuffer,
                        readBufferStart,
                        bytes, // start at the beginning of bytes
                        0,
                        countToCopy);
                readBufferStart += countToCopy;
                // Don't touch the remaining data because they can be fetched with the next read()

                return countToCopy;
            }

            // Count of bytes already placed into the caller's array; it is also the offset for the
            // next copy.
            int readLength = 0;
            // The first read operation waits with the caller's timeout, further reads use READ_TIMEOUT.
            boolean doNextRead = false;
            do {
                // Safe to reset: the loop only repeats once the previous chunk is fully copied.
                readBufferStart = readBufferEnd = 0;
                try {

                    if (doNextRead) {
                        readBufferEnd = port.read(readBuffer, READ_TIMEOUT);
                    }
                    else {
                        readBufferEnd = port.read(readBuffer, readTimeout);
                        doNextRead = true; // Continue reading
                    }
                } catch (IOException e) {
                    Logger.log(LogLevel.LOG_ERROR, "read data failed with exception " + e.getMessage());
                    setError(ConnectionError.CE_IO_FAIL);
                    // Bytes copied before the failure are still counted in the return value, with
                    // CE_IO_FAIL set.
                    break;
                }

                // No more data coming
                if (readBufferEnd == 0) {
                    // Receiving no data if the timeout expired is perfectly fine!
                    // Sometimes, the payload stream ends & no more data are coming.
                    if (readLength > 0) {
                        // Reception is completed because data arrived and is available.
                        setError(ConnectionError.CE_SUCCESS);
                    } else {
                        // timeout expired receiving no data
                        setError(ConnectionError.CE_TIMEOUT);
                        Logger.log(LogLevel.LOG_TRACE, "Timeout waiting for data");
                    }
                    break;
                }

                // Copy data from reading buffer
                int countToCopy = Math.min(readBufferEnd - readBufferStart, bytes.length - readLength);
                System.arraycopy(readBuffer,
                        readBufferStart,
                        bytes,
                        readLength,
                        countToCopy);

                // The loop repeats only when the chunk was fully consumed and was full. Example
                // with a 64-byte buffer and a 100-byte array: 64 bytes are copied and the loop
                // continues; 30 more are copied, 30 is below 62, so 94 is returned. With a 50-byte
                // array, 50 are copied and 14 stay buffered for the next call.
                readBufferStart += countToCopy;
                readLength += countToCopy;

                // NOTE: This condition is true in 2 cases:
                // - full buffer,
                // - longer payload.
            } while (((readBufferEnd - readBufferStart) <= 0)
                    && (readBufferEnd >= (readBuffer.length - HEADER_BYTES))); // end of do-while()

            // If the caller's array filled exactly on a full chunk, one more chunk may be read and
            // kept unread in readBuffer for the next call.
            Logger.log(LogLevel.LOG_INFO, "Read length: " + readLength);
            return readLength;
        }
    }
}
