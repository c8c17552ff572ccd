package CTOS;

import android.binder.aidl.IMSRAPI;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Wraps the "android.binder.msr" binder service. Each call returns the service's status code, or
 * ERR_DISCONNECT when the binder call throws RemoteException. Track lengths and errors are kept in
 * fields for the getters to read afterwards.
 */
public class CtMSR {
    /*================================================================
     * Define Constants
     *===============================================================*/

    private static final int ERR_SUCCESS = 0;
    /**
     * Returned in place of the service's status whenever a binder call throws RemoteException.
     */
    private static final int ERR_DISCONNECT = 0x201;

    private static final String SERVICE_NAME = "android.binder.msr";
    private static final String TAG = "MSR Class";
    private static final String _VERSION = "0.0.6";

    /**
     * Lengths from the last read or dualRead. Each call zeroes the tracks it covers before
     * calling, so a call that throws leaves them at 0.
     */
    private int Tk1Len = 0;
    private int Tk2Len = 0;
    private int Tk3Len = 0;
    private int Tk4Len = 0;
    private int Tk5Len = 0;
    private int Tk6Len = 0;

    /**
     * Error bytes from the last getLastErr or dualGetLastErr, zeroed the same way before each
     * call.
     */
    private byte Tk1Err = 0;
    private byte Tk2Err = 0;
    private byte Tk3Err = 0;
    private byte Tk4Err = 0;
    private byte Tk5Err = 0;
    private byte Tk6Err = 0;

    /**
     * Static, so all instances share one binder. A successful lookup by any instance replaces it
     * for all of them.
     */
    private static IMSRAPI mService;

    /*================================================================
       * APIs
       *===============================================================*/

    public CtMSR() {
        Log.d(TAG, "version : " + _VERSION);
        // Waits up to about 20 seconds for the service; see init(int).
        init(20);
    }

    /**
     * Re-init MSR API
     *
     * @param times
     */
    private void init(int times) {
        // Retries the lookup times * 2 more times, 500 ms apart. With times = 20 that is up to 41
        // lookups and 40 sleeps, about 20 s. With times = 0 there is one lookup and no wait. On
        // timeout it returns quietly and mService keeps whatever it held before.
        int retries = 0;
        int maxRetries = times * 2;
        while (getAPIService() != ERR_SUCCESS) {
            if (retries < maxRetries) {
                ++retries;
                SystemClock.sleep(500);
            } else {
                Log.d(TAG, "init timeout");
                return;
            }
        }
    }

    /**
     * Get Tk1 length
     *
     * @return Tk1 Length
     */
    public int getTk1Len() {
        return Tk1Len;
    }

    /**
     * Get Tk2 length
     *
     * @return Tk2 Length
     */
    public int getTk2Len() {
        return Tk2Len;
    }

    /**
     * Get Tk3 length
     *
     * @return Tk3 Length
     */
    public int getTk3Len() {
        return Tk3Len;
    }

    /**
     * Get Tk4 length
     *
     * @return Tk4 Length
     */
    public int getTk4Len() {
        return Tk4Len;
    }

    /**
     * Get Tk5 length
     *
     * @return Tk5 Length
     */
    public int getTk5Len() {
        return Tk5Len;
    }

    /**
     * Get Tk6 length
     *
     * @return Tk6 Length
     */
    public int getTk6Len() {
        return Tk6Len;
    }

    /**
     * Get Tk1 error
     *
     * @return Tk1 Error
     */
    public byte getTk1Err() {
        return Tk1Err;
    }

    /**
     * Get Tk2 error
     *
     * @return Tk2 Error
     */
    public byte getTk2Err() {
        return Tk2Err;
    }

    /**
     * Get Tk3 error
     *
     * @return Tk3 Error
     */
    public byte getTk3Err() {
        return Tk3Err;
    }

    /**
     * Get Tk4 error
     *
     * @return Tk4 Error
     */
    public byte getTk4Err() {
        return Tk4Err;
    }

    /**
     * Get Tk5 error
     *
     * @return Tk5 Error
     */
    public byte getTk5Err() {
        return Tk5Err;
    }

    /**
     * Get Tk6 error
     *
     * @return Tk6 Error
     */
    public byte getTk6Err() {
        return Tk6Err;
    }

    /**
     * Get Magnetic Card Data
     *
     * @param pbaTk1Buf, pbaTk2Buf, pbaTk3Buf
     * @return MSR status
     */
    public int read(byte[] pbaTk1Buf, byte[] pbaTk2Buf, byte[] pbaTk3Buf) {
        int iRet;
        int[] value = new int[3];

        // Only tracks 1 to 3 are reset. Tk4Len to Tk6Len keep the values from the last dualRead.
        Tk1Len = 0;
        Tk2Len = 0;
        Tk3Len = 0;

        try {
            // Each slot goes in as 256, and whatever the service leaves there is taken as that
            // track's length.
            value[0] = 256;
            value[1] = 256;
            value[2] = 256;
            iRet = service().read(pbaTk1Buf, pbaTk2Buf, pbaTk3Buf, value);

            Tk1Len = value[0];
            Tk2Len = value[1];
            Tk3Len = value[2];

            return iRet;
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            // One immediate re-lookup so that a later call can reach a restarted service. This
            // call still reports ERR_DISCONNECT.
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Get MSR last error
     *
     * @return MSR status
     */
    public int getLastErr() {
        int iRet;
        byte[] value = new byte[3];

        // As in read, only tracks 1 to 3 are cleared. Tk4Err to Tk6Err keep their last
        // dualGetLastErr values.
        Tk1Err = 0;
        Tk2Err = 0;
        Tk3Err = 0;
        try {
            iRet = service().getLastErr(value);

            Tk1Err = value[0];
            Tk2Err = value[1];
            Tk3Err = value[2];

            return iRet;
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Get Magnetic Card Data include Tk4, Tk5, Tk6
     *
     * @param pbaTk1Buf, pbaTk2Buf, pbaTk3Buf, pbaTk4Buf, pbaTk5Buf, pbaTk6buf
     * @return MSR status
     */
    public int dualRead(byte[] pbaTk1Buf, byte[] pbaTk2Buf, byte[] pbaTk3Buf,
                        byte[] pbaTk4Buf, byte[] pbaTk5Buf, byte[] pbaTk6buf) {
        int iRet;
        int[] value = new int[6];

        Tk1Len = 0;
        Tk2Len = 0;
        Tk3Len = 0;
        Tk4Len = 0;
        Tk5Len = 0;
        Tk6Len = 0;

        try {
            value[0] = 256;
            value[1] = 256;
            value[2] = 256;
            value[3] = 256;
            value[4] = 256;
            value[5] = 256;
            iRet = service().dualRead(pbaTk1Buf, pbaTk2Buf, pbaTk3Buf,
                    pbaTk4Buf, pbaTk5Buf, pbaTk6buf, value);

            Tk1Len = value[0];
            Tk2Len = value[1];
            Tk3Len = value[2];
            Tk4Len = value[3];
            Tk5Len = value[4];
            Tk6Len = value[5];

            return iRet;
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Get MSR last error including Tk4, Tk5, Tk6
     *
     * @return MSR status
     */
    public int dualGetLastErr() {
        int iRet;
        byte[] value = new byte[6];

        Tk1Err = 0;
        Tk2Err = 0;
        Tk3Err = 0;
        Tk4Err = 0;
        Tk5Err = 0;
        Tk6Err = 0;
        try {
            // Uses the service's Ex variant, which fills six error bytes in track order.
            iRet = service().dualGetLastErrEx(value);

            Tk1Err = value[0];
            Tk2Err = value[1];
            Tk3Err = value[2];
            Tk4Err = value[3];
            Tk5Err = value[4];
            Tk6Err = value[5];

            return iRet;
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Init MSR service
     *
     * @return MSR status
     */
    public int init() {
        try {
            return service().init();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Enable MSR
     *
     * @return MSR status
     */
    public int enable() {
        try {
            return service().enable();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Disable MSR
     *
     * @return MSR status
     */
    public int disable() {
        try {
            return service().disable();
        } catch (RemoteException e) {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }


    /*================================================================
     * Class Methods
     *===============================================================*/

    /**
     * The service found by init. With none found, a RemoteException, so that each call's catch
     * looks it up again and returns ERR_DISCONNECT.
     */
    private IMSRAPI service() throws RemoteException {
        if (mService == null)
            throw new RemoteException();
        return mService;
    }

    /**
     * Get MSR API service
     *
     * @return error code
     */
    private int getAPIService() {
        Class mClass;
        Method mMethod;
        IBinder iService = null;
        Object receiver;

        Log.d(TAG, "getMSRAPIService");

        try {
            receiver = new Object();

            // ServiceManager is not in the public SDK, so getService(String) is reached by
            // reflection.
            mClass = Class.forName("android.os.ServiceManager");
            mMethod = mClass.getMethod("getService", new Class[]{String.class});

            // getService is static, so invoke ignores the receiver.
            iService = (IBinder) mMethod.invoke(receiver, new String(SERVICE_NAME));

        } catch (Exception e) {
            // Any failure here is only logged, and the lookup then ends as "not found" below.
            Log.d(TAG, e.toString());
        }


        // mService is replaced only when a binder is found. On -1 it keeps its previous value.
        if (iService != null) {
            mService = IMSRAPI.Stub.asInterface(iService);
            Log.d(TAG, "Find MSR binder");
            return ERR_SUCCESS;
        } else {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }
}
