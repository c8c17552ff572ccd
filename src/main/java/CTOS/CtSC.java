package CTOS;

import android.binder.aidl.ISCAPI;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps the "android.binder.sc" binder service for contact cards and the memory-card families
 * below. Each call returns the service's status code, or ERR_DISCONNECT after a RemoteException.
 * Results not passed back through caller arrays are kept in fields for the getters.
 */
public class CtSC {

    /*================================================================
     * Define Constants
     *===============================================================*/

    private static final int ERR_SUCCESS    = 0;
    /**
     * Returned in place of the service status whenever a binder call throws RemoteException.
     */
    private static final int ERR_DISCONNECT = 0x201;

    private static final String SERVICE_NAME = "android.binder.sc";
    private static final String TAG          = "SC Class";
    private static final String _VERSION    = "0.0.7";

    /**
     * Config item id for SCSetConfig and SCGetConfig. The _T0 and _T1 constants are the values for
     * that item. The item id and the T0 value are both 0 but mean different things.
     */
    public static final int SC_CFG_DEFAULT_PROTOCOL = 0x00;

    public static final int SC_CFG_DEFAULT_PROTOCOL_T0 = 0x00;

    public static final int SC_CFG_DEFAULT_PROTOCOL_T1 = 0x01;

    /**
     * Results of the last status, reset or sendAPDU call. Each call zeroes the fields it sets
     * before calling, so a call that throws leaves them at 0.
     */
    private int bStatus = 0;
    private int baATRLen = 0;
    private int baCardType = 0;
    private int pusRLen = 0;

    public CtSC()
    {
        Log.d(TAG, "version : " + _VERSION);
        init(20);
    }

    /**
     * Static and separate from the MSR binder, and shared by every CtSC instance.
     */
    private static ISCAPI mService;

    /**
     * Re-init SC API
     *
     * @param times
     */
    private void init(int times)
    {
        // Retries times * 2 more lookups, 500 ms apart. init(20) waits up to about 20 s, and
        // init(0) tries once with no wait. On timeout mService keeps its previous value, or, if it
        // had none, becomes a stand-in whose calls throw RemoteException.
        int retries = 0;
        int maxRetries = times*2;
        while (getAPIService() != ERR_SUCCESS)
        {
            if (retries < maxRetries)
            {
                ++retries;
                SystemClock.sleep(500);
            }
            else
            {
                Log.d(TAG, "init timeout");
                if (mService == null)
                {
                    mService = (ISCAPI) Proxy.newProxyInstance(ISCAPI.class.getClassLoader(),
                            new Class[]{ISCAPI.class}, new InvocationHandler()
                    {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                        {
                            throw new RemoteException();
                        }
                    });
                }
                return;
            }
        }
    }
    /*================================================================
     * APIs
     *===============================================================*/

    /**
     * Get SC status
     *
     * @return SC status
     */
    public int getStatus()
    {
        // Set by status(). It holds a sign-extended byte.
        return bStatus;
    }

    /**
     * Get SC ATR length
     *
     * @return ATR length
     */
    public int getATRLen()
    {
        // Set by the reset calls, in the range 0 to 255.
        return baATRLen;
    }

    /**
     * Get SC card type
     *
     * @return card type
     */
    public int getCardType()
    {
        return baCardType;
    }

    /**
     * Get SC data response length
     *
     * @return SC data response length
     */
    public int getRLen()
    {
        // Set only by sendAPDU. It is at most 255 when the fallback path was used.
        return pusRLen;
    }

    /**
     * Get SC status
     *
     * @param sc_slot (0: user, 1: sam)
     * @return SC status
     */
    public int status(int sc_slot)
    {
        byte[] pbastatus = new byte[1];
        int iRet;

        // Cleared first so that a thrown call reports 0.
        bStatus = 0;

        try
        {
            iRet = mService.status(sc_slot, pbastatus);
            // Not masked, so the byte is sign-extended: a status byte of 0x80 reads back as -128.
            bStatus = pbastatus[0];
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            // One immediate re-lookup so that a later call can reach a restarted service. This
            // call still returns ERR_DISCONNECT.
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Power off ic card
     *
     * @param sc_slot (0: user, 1: sam)
     * @return SC status
     */
    public int powerOff(int sc_slot)
    {
        int iRet;

        try
        {
            iRet = mService.powerOff(sc_slot);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Enter TIBC
     *
     * @param sc_slot
     * @return SC status
     */
    public int enterTIBC(int sc_slot)
    {
        int iRet;

        try
        {
            iRet = mService.enterTIBC(sc_slot);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Power on ic card and select protocol
     *
     * @param sc_slot (0: user, 1: sam), atr_voltage (0:5V, 1:3.3V, 2:1.8V), baATRBuf (out data)
     * @return SC status
     */
    public int resetEMV(int sc_slot, int atr_voltage, byte[] baATRBuf)
    {
        int iRet;
        // The service writes the ATR length into pARG[0] and the card type into pARG[1].
        byte[] pARG = new byte[2];

        baATRLen = 0;
        baCardType = 0;

        try
        {
            iRet = mService.resetEMV(sc_slot, atr_voltage, baATRBuf, pARG);
            // Masking reads the byte as unsigned, so a length byte of 0xFF (-1 as a Java byte)
            // becomes 255.
            baATRLen = pARG[0] & 0xFF;
            baCardType = pARG[1] & 0xFF;

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Power on ic card and select protocol
     *
     * @param sc_slot (0: user, 1: sam), atr_voltage (0:5V, 1:3.3V, 2:1.8V), baATRBuf (out data)
     * @return SC status
     */
    public int resetISO(int sc_slot, int atr_voltage, byte[] baATRBuf)
    {
        int iRet;
        byte[] pARG = new byte[2];

        baATRLen = 0;
        baCardType = 0;

        try
        {
            iRet = mService.resetISO(sc_slot, atr_voltage, baATRBuf, pARG);
            // Same unsigned decoding of length and card type as in resetEMV.
            baATRLen = pARG[0] & 0xFF;
            baCardType = pARG[1] & 0xFF;

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Warm reset ic card (only warm reset EMV card)
     *
     * @param sc_slot (0: user, 1: sam), atr_voltage (0:5V, 1:3.3V, 2:1.8V), baATRBuf (out data)
     * @return SC status
     */
    public int warmResetEMV(int sc_slot, int atr_voltage, byte[] baATRBuf)
    {
        int iRet;
        byte[] pARG = new byte[2];

        baATRLen = 0;
        baCardType = 0;

        try
        {
            iRet = mService.warmResetEMV(sc_slot, atr_voltage, baATRBuf, pARG);
            // Same unsigned decoding of length and card type as in resetEMV.
            baATRLen = pARG[0] & 0xFF;
            baCardType = pARG[1] & 0xFF;

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Warm reset ic card (only warm reset ISO card)
     *
     * @param sc_slot (0: user, 1: sam), atr_voltage (0:5V, 1:3.3V, 2:1.8V), baATRBuf (out data)
     * @return SC status
     */
    public int warmResetISO(int sc_slot, int atr_voltage, byte[] baATRBuf)
    {
        int iRet;
        byte[] pARG = new byte[2];

        baATRLen = 0;
        baCardType = 0;

        try
        {
            iRet = mService.warmResetISO(sc_slot, atr_voltage, baATRBuf, pARG);
            baATRLen = pARG[0] & 0xFF;
            baCardType = pARG[1] & 0xFF;

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Reset ic card (reset EMV/ISO card)
     *
     * @param sc_slot (0: user, 1: sam), reset_type, get_ATR_Only, if_EMV_reset, auto_power_off, support_PPS,
     *        atr_voltage (0:5V, 1:3.3V, 2:1.8V), baATRBuf (out data)
     * @return SC status
     */
    public int commonReset(int sc_slot, int reset_type, boolean get_ATR_Only,
                           boolean if_EMV_reset, boolean auto_power_off, boolean support_PPS,
                           int atr_voltage, byte[] baATRBuf)
    {
        int iRet;
        byte[] pARG = new byte[2];

        baATRLen = 0;
        baCardType = 0;

        // The service takes these flags as ints: true becomes 1 and false becomes 0.
        final int get_ATR = get_ATR_Only?1:0;
        final int EMV = if_EMV_reset?1:0;
        final int power_off = auto_power_off?1:0;
        final int PPS = support_PPS?1:0;

        try
        {
            // The argument order must follow the service's parameter list. The four flags are all
            // ints, so a swap would still compile.
            iRet =  mService.commonReset(sc_slot, reset_type, get_ATR, EMV, power_off, PPS, atr_voltage, baATRBuf, pARG);
            baATRLen = pARG[0] & 0xFF;
            baCardType = pARG[1] & 0xFF;

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Send APDU
     *
     * @param sc_slot (0: user, 1: sam), pbaSCData (in data), pbaSCResponse (out data)
     * @return SC status
     */
    public int sendAPDU(int sc_slot,byte[] pbaSCData, byte[] pbaSCResponse)
    {
        int iRet;

        pusRLen = 0;

        try
        {
            // The Ex call returns the response length as an int, so lengths above 255 are kept
            // whole.
            int[] pARG = new int[1];
            iRet = mService.sendAPDUEx(sc_slot,pbaSCData, pbaSCResponse, pARG);
            pusRLen = pARG[0];
        }
        catch (RuntimeException ex)
        {
            /* Fall back to the older call with a one-byte response length. */
            try
            {
                byte[] pARG = new byte[1];
                // A RuntimeException from this older call is not caught here and reaches the
                // caller.
                iRet = mService.sendAPDU(sc_slot,pbaSCData, pbaSCResponse, pARG);
                // The length is a single byte read as unsigned, so 0x90 becomes 144 and no more
                // than 255 can be reported.
                pusRLen = pARG[0] & 0xFF;
            }
            catch (RemoteException e)
            {
                Log.d(TAG, e.toString());
                init(0);
                return ERR_DISCONNECT;
            }
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }

        // Reached only after one of the two calls has returned, so iRet is always set here.
        return iRet;
    }

    /**
     * Set SC PBOC ON and OFF
     *
     * @param bOn (false: off, true: on)
     * @return SC status
     */
    public int setPBOC(boolean bOn)
    {
        int iRet;

        try
        {
            // The service takes on/off as 1 or 0.
            final int setPBOCON = bOn?1:0;

            iRet = mService.setPBOC(setPBOCON);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }
    /*================================================================
     * API for SAM card(AT24C series / I2C IC)
     *===============================================================*/

    /**
     * Reset AT24Cxx IC card
     *
     * @param baATRBuf, pusRealLen
     * @return SC status
     */
    public int I2CCReset(byte[] baATRBuf, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // baATRBuf.length tells the service how much room there is, and the real length comes
            // back in pusRealLen. A null baATRBuf throws NullPointerException, which is not
            // caught. The final on pusRealLen fixes only the reference, so the service can still
            // fill its contents.
            iRet = mService.I2CCReset(baATRBuf.length, baATRBuf, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read memory of AT24Cxx IC card
     *
     * @param type (0: (AT24Cxx)ATMEL_24C01~ATMEL_24C1024,
     *              (I2C)I2C_24C01~I2C_24C1024)
     *        addr (Memory offset)
     *        len (The main memory length to read)
     *        bAddressOn (Support for 512 bytes(4Kbit) IC card)
     *        baReadBuf, pusRealLen
     * @return SC status
     */
    public int I2CReadMemory(int type, int addr, int len, boolean bAddressOn, byte[] baReadBuf, final int[] pusRealLen)
    {
        int iRet;

        // Sent to the service as 1 for true and 0 for false.
        final int addressOn = bAddressOn?1:0;

        try
        {
            // len is the amount to read and baReadBuf.length is the room available. Both are
            // passed separately and are not compared here.
            iRet = mService.I2CReadMemoryEx(type, addr, len, addressOn, baReadBuf.length, baReadBuf, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * write memory of AT24Cxx IC card
     *
     * @param type, addr, len, writeBuf
     * @return SC status
     */
    public int I2CWriteMemory(int type, int addr, int len, byte[] writeBuf)
    {
        int iRet;

        try
        {
            // len is passed as given and is not taken from writeBuf.length.
            iRet = mService.I2CWriteMemoryEx(type, addr, len, writeBuf);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
     * API for SAM card(SLE44x2 series / Synchronous memory IC)
     *===============================================================*/

    /**
     * Reset SLE44x2 IC card
     *
     * @param baATRBuf, pusRealLen
     * @return SC status
     */
    public int SyncICCReset(byte[] baATRBuf, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // Same buffer convention as I2CCReset: the buffer length goes in and the real length
            // comes back in pusRealLen.
            iRet = mService.SyncICCReset(baATRBuf.length, baATRBuf, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read Main Memory
     *
     * @param wStartAddress, baReData, pusRealLen
     * @return SC status
     */
    public int sc44x2ReadMainMemory(int wStartAddress, byte[] baReData, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // baReData.length goes along with the buffer, and the real length comes back in
            // pusRealLen.
            iRet = mService.sc44x2ReadMainMemory(wStartAddress, baReData.length, baReData, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Write Main Memory
     *
     * @param wStartAddress, baWriteData
     * @return SC status
     */
    public int sc44x2WriteMainMemory(int wStartAddress, byte[] baWriteData)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2WriteMainMemory(wStartAddress, baWriteData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read Protection Memory
     *
     * @param baRePData
     * @return SC status
     */
    public int sc44x2ReadProtectionMemory(byte[] baRePData)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2ReadProtectionMemory(baRePData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Set Protection Bit
     *
     * @param wAddress
     * @return SC status
     */
    public int sc44x2SetProtectionBit(int wAddress)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2SetProtectionBit(wAddress);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read Security Memory
     *
     * @param baReSData
     * @return SC status
     */
    public int sc44x2ReadSecurityMemory(byte[] baReSData)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2ReadSecurityMemory(baReSData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Change Password Security Code
     *
     * @param baPsc
     * @return SC status
     */
    public int sc44x2ChangePSC(byte[] baPsc)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2ChangePSC(baPsc);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Verify Password Security Code
     *
     * @param baPsc
     * @return SC status
     */
    public int sc44x2VerifyPSC(byte[] baPsc)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x2VerifyPSC(baPsc);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
         * API for SAM card (SLE44x8 series / Synchronous memory IC)
         *===============================================================*/

    /**
     * Write Memory without Dual Memory Scheme
     *
     * @param wPageAddress, dataBuffer
     * @return SC status
     */
    public int sc44x8WriteMemoryWithoutPBit(int wPageAddress, byte[] dataBuffer)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x8WriteMemoryWithoutPBit(wPageAddress, dataBuffer);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Write Memory with Dual Memory Scheme
     *
     * @param wPageAddress, dataBuffer
     * @return SC status
     */
    public int sc44x8WriteMemoryWithPBit(int wPageAddress, byte[] dataBuffer)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x8WriteMemoryWithPBit(wPageAddress, dataBuffer);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Write P Bit to Synchronous Memory
     *
     * @param wPageAddress, dataBuffer
     * @return SC status
     */
    public int sc44x8WritePBitWithDataCompare(int wPageAddress, byte[] dataBuffer)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x8WritePBitWithDataCompare(wPageAddress, dataBuffer);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read Memory without Dual Memory Scheme
     *
     * @param wPageAddress, dataBuffer, pusRealLen
     * @return SC status
     */
    public int sc44x8ReadMemoryWithoutPBit(int wPageAddress, byte[] dataBuffer, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // Same buffer-length convention as the other reads.
            iRet = mService.sc44x8ReadMemoryWithoutPBit(wPageAddress, dataBuffer.length, dataBuffer, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Read Memory with Dual Memory Scheme
     *
     * @param wPageAddress, dataBuffer, pBitDataBuffer, pusRealLen
     * @return SC status
     */
    public int sc44x8ReadMemoryWithPBit(int wPageAddress, byte[] dataBuffer, byte[] pBitDataBuffer, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // Only dataBuffer.length is sent. The size of pBitDataBuffer is not passed.
            iRet = mService.sc44x8ReadMemoryWithPBit(wPageAddress, dataBuffer.length, dataBuffer, pBitDataBuffer, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Verify 2 Bytes Password Security Code
     *
     * @param baPsc
     * @return SC status
     */
    public int sc44x8VerifyPSC(byte[] baPsc)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x8VerifyPSC(baPsc);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
    * API for SAM card (SLE44x6 series / Synchronous logical IC)
    *===============================================================*/

    /**
     * Read Data Memory
     *
     * @param wPageAddress, baReData, pusRealLen
     * @return SC status
     */
    public int sc44x6ReadData(int wPageAddress, byte[] baReData, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // Same buffer-length convention as the other reads.
            iRet = mService.sc44x6ReadData(wPageAddress, baReData.length, baReData, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Write Data Memory
     *
     * @param wPageAddress, baWriteData
     * @return SC status
     */
    public int sc44x6WriteData(int wPageAddress, byte[] baWriteData)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x6WriteData(wPageAddress, baWriteData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Reload Data Memory
     *
     * @param wAddress, bData
     * @return SC status
     */
    public int sc44x6Reload(int wAddress, int bData)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x6Reload(wAddress, bData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Verify Trans Security Code
     *
     * @param baTSC
     * @return SC status
     */
    public int sc44x6VerifyTSC(byte[] baTSC)
    {
        int iRet;

        try
        {
            iRet = mService.sc44x6VerifyTSC(baTSC);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * GetData(CC)/Auth(FE86) command sequence
     *
     * @param bGetOrAuth, wPageAddress, wDataLength, baData, baCC
     * @return SC status
     */
    public int sc44x6Auth(boolean bGetOrAuth, int wPageAddress, int wDataLength, byte[] baData, byte[] baCC)
    {
        int iRet;

        // Sent to the service as 1 for true and 0 for false.
        final int bGetOrAuthInt = bGetOrAuth?1:0;

        try
        {
            iRet = mService.sc44x6Auth(bGetOrAuthInt, wPageAddress, wDataLength, baData, baCC);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
    * API for SAM card(SLE44x4 series / Synchronous memory IC)
    *===============================================================*/

    /**
     * Read Memory
     *
     * @param wPageAddress, baData, pusRealLen
     * @return SC status
     */
    public int SLE44x4ReadMemory(int wPageAddress, byte[] baData, final int[] pusRealLen)
    {
        int iRet;

        try
        {
            // Uses the service's Ex variant, which also takes the buffer length.
            iRet = mService.SLE44x4ReadMemoryEx(wPageAddress, baData.length, baData, pusRealLen);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Verify User Code
     *
     * @param baUserCode
     * @return SC status
     */
    public int SLE44x4VerifyUserCode(byte[] baUserCode)
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4VerifyUserCode(baUserCode);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Verify Memory Code
     *
     * @param baMemoryCode
     * @return SC status
     */
    public int SLE44x4VerifyMemoryCode(byte[] baMemoryCode)
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4VerifyMemoryCode(baMemoryCode);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Write Memory
     *
     * @param wPageAddress, baInData
     * @return SC status
     */
    public int SLE44x4WriteMemory(int wPageAddress, byte[] baInData)
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4WriteMemory(wPageAddress, baInData);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Block Erase Memory
     *
     * @param wPageAddress, nSector
     * @return SC status
     */
    public int SLE44x4EraseMemory(int wPageAddress, int nSector)
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4EraseMemory(wPageAddress, nSector);
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Blow Fuse
     *
     * @return SC status
     */
    public int SLE44x4BlowFuse()
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4BlowFuse();
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Enter Test Mode
     *
     * @return SC status
     */
    public int SLE44x4EnterTestMode()
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4EnterTestMode();
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Exit Test Mode
     *
     * @return SC status
     */
    public int SLE44x4ExitTestMode()
    {
        int iRet;

        try
        {
            iRet = mService.SLE44x4ExitTestMode();
            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
     * Other APIs
    *===============================================================*/

    /**
     * Set SC config
     *
     * @param item(SC_CFG_DEFAULT_PROTOCOL), value(0,1)
     * @return SC status
     */
    public int SCSetConfig(int item, int value)
    {
        int iRet;

        try
        {
            // For item SC_CFG_DEFAULT_PROTOCOL, value is SC_CFG_DEFAULT_PROTOCOL_T0 or
            // SC_CFG_DEFAULT_PROTOCOL_T1.
            iRet = mService.SCSetConfig(item, value);

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /**
     * Get SC config
     *
     * @param item(SC_CFG_DEFAULT_PROTOCOL), value
     * @return SC status
     */
    public int SCGetConfig(int item, int[] value)
    {
        int iRet;

        try
        {
            // The caller supplies the array, and the service writes the setting into it.
            iRet = mService.SCGetConfig(item, value);

            return iRet;
        }
        catch (RemoteException e)
        {
            Log.d(TAG, e.toString());
            init(0);
            return ERR_DISCONNECT;
        }
    }

    /*================================================================
     * Class Methods
    *===============================================================*/

    /**
     * Get SC API service
     *
     * @return error code
     */
    private int getAPIService()
    {
        Class mClass;
        Method mMethod;
        IBinder iService = null;
        Object receiver;

        Log.d(TAG, "getSCAPIService");

        try
        {
            receiver = new Object();

            // ServiceManager is not in the public SDK, so getService(String) is reached by
            // reflection.
            mClass = Class.forName("android.os.ServiceManager");
            mMethod = mClass.getMethod("getService", new Class[]{String.class});

            // getService is static, so invoke ignores the receiver.
            iService = (IBinder) mMethod.invoke(receiver, new String(SERVICE_NAME));

        } catch (Exception e)
        {
            // Any failure here is only logged, and the lookup then reports -1 below.
            Log.d(TAG, e.toString());
        }

        // mService is replaced only when a binder is found. On -1 it keeps its previous value.
        if (iService != null)
        {
            mService = ISCAPI.Stub.asInterface(iService);
            Log.d(TAG, "Find SC binder");
            return ERR_SUCCESS;
        } else
        {
            Log.d(TAG, "Service is null.");
            return -1;
        }
    }
}
