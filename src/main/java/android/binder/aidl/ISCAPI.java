/*
 * Declares a Binder interface whose operations each return an int, together with a Stub that
 * receives calls in the serving process and a Proxy that sends them from a client. A client
 * obtains an ISCAPI through asInterface. That method hands back the Stub object itself when the
 * binder lives in the same process, and otherwise wraps the binder in a Proxy. Each Proxy method
 * writes the interface token, its ints and its arrays into a Parcel, then calls transact with a
 * fixed code. Stub.onTransact switches on that code, reads the values back in the same order,
 * calls the matching abstract method, and writes the result and any output arrays into the reply.
 * Output arrays cross as a length on the way in and as contents on the way back, while input
 * arrays cross only on the way in with their contents.
 */
package android.binder.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns an int and may throw RemoteException. Each byte[] or int[] parameter is
 * either an input, whose contents the Proxy sends, or an output, whose length is sent and whose
 * contents are copied back after the call. Only the Stub case and Proxy method for that operation
 * decide which role a parameter has; nothing in these declarations does. Changing a parameter's
 * role therefore means changing both places together.
 */
public interface ISCAPI extends IInterface
{


    /**
     * _status is an output: only its length goes to the service, which fills a fresh array of that
     * length, and the bytes come back into the caller's array. A null _status is sent as -1 and
     * reaches the implementation as null.
     */
    public int status(int s, byte[] _status) throws RemoteException;
		/**
		 * powerOff and enterTIBC send a single int and receive only the result int; no arrays
		 * cross in either direction.
		 */
		public int powerOff(int s) throws RemoteException;
    public int enterTIBC(int s) throws RemoteException;
 

    /**
     * For resetEMV, resetISO, warmResetEMV and warmResetISO, both arrays are outputs whose lengths
     * are sent and whose contents return. The second int is called w here but voltage in Stub and
     * Proxy. It crosses as a plain int in second position.
     */
    public int resetEMV(int s, int w, byte[] _buf, byte[] _resp) throws RemoteException;
    public int resetISO(int s, int voltage, byte[] _buf, byte[] _resp) throws RemoteException;
    public int warmResetEMV(int s, int voltage, byte[] _buf, byte[] _resp) throws RemoteException;
    public int warmResetISO(int s, int voltage, byte[] _buf, byte[] _resp) throws RemoteException;
    /**
     * The seven ints cross in declared order, followed by the two output lengths. Parcel values
     * are read by position, not by name, so this order must stay the same in the Proxy writes and
     * the Stub reads.
     */
    public int commonReset(int s, int mode, int voltage, int power, int t, int multi, int fi, byte[] _buf, byte[] _resp) throws RemoteException;
    /**
     * _apdu is an input whose contents are sent. _buf and _resp are outputs whose lengths are sent
     * and whose contents come back. When the call is remote, changes the service makes to its copy
     * of _apdu never reach the caller.
     */
    public int sendAPDU(int s, byte[] _apdu, byte[] _buf, byte[] _resp) throws RemoteException;
    public int setPBOC(int s) throws RemoteException;
    /**
     * Both _buf and the int array _len are outputs. The int array goes through writeIntArray and
     * readIntArray, following the same length-then-contents rule as the byte arrays.
     */
    public int I2CCReset(int s, byte[] _buf, int[] _len) throws RemoteException;
    /**
     * I2CReadMemory, I2CWriteMemory and ICCReset take no arguments. Only the interface token is
     * sent, and only the result int returns.
     */
    public int I2CReadMemory() throws RemoteException;
    public int I2CWriteMemory() throws RemoteException;
    public int ICCReset() throws RemoteException;
    /**
     * addr crosses as an int after the first int and ahead of the two output lengths. buf and len
     * are both filled by the service and copied back.
     */
    public int sc44x2ReadMainMemory(int s, int addr, byte[] buf, int[] len) throws RemoteException;
    /**
     * buf is an input: writeByteArray sends its whole contents, and nothing is copied back into
     * it.
     */
    public int sc44x2WriteMainMemory(int s, byte[] buf) throws RemoteException;
    /**
     * sc44x2ReadProtectionMemory and sc44x2ReadSecurityMemory send no leading int. The Parcel
     * carries only the token and the length of buf, and buf is filled from the reply.
     */
    public int sc44x2ReadProtectionMemory(byte[] buf) throws RemoteException;
    public int sc44x2SetProtectionBit(int s) throws RemoteException;
    public int sc44x2ReadSecurityMemory(byte[] buf) throws RemoteException;
    /**
     * sc44x2ChangePSC and sc44x2VerifyPSC send only the psc bytes after the token, with no int in
     * front, and return only the result.
     */
    public int sc44x2ChangePSC(byte[] psc) throws RemoteException;
    public int sc44x2VerifyPSC(byte[] psc) throws RemoteException;
    /**
     * Unlike sendAPDU, the outputs here are one byte array (_resp) and one int array (_len). Their
     * lengths are sent and their contents return in that order.
     */
    public int sendAPDUEx(int s, byte[] _apdu, byte[] _resp, int[] _len) throws RemoteException;
    /**
     * The three sc44x8 write methods share one shape: an int, then _wdata sent as input bytes.
     * Only the result comes back.
     */
    public int sc44x8WriteMemoryWithoutPBit(int s, byte[] _wdata) throws RemoteException;
    public int sc44x8WriteMemoryWithPBit(int s, byte[] _wdata) throws RemoteException;
    public int sc44x8WritePBitWithDataCompare(int s, byte[] _wdata) throws RemoteException;
    public int sc44x8ReadMemoryWithoutPBit(int s, int addr, byte[] _buffer, int[] buflen) throws RemoteException;
    /**
     * This method has three outputs: _buffer, _pBit and buflen. Their lengths go out in that
     * order, and their contents return in the same order after the result.
     */
    public int sc44x8ReadMemoryWithPBit(int s, int addr, byte[] _buffer, byte[] _pBit, int[] buflen) throws RemoteException;
    public int sc44x8VerifyPSC(byte[] _psc) throws RemoteException;
    /**
     * sc44x6ReadData has the same shape as sc44x8ReadMemoryWithoutPBit: two ints, then a byte
     * output and an int output.
     */
    public int sc44x6ReadData(int s, int addr, byte[] _buffer, int[] buflen) throws RemoteException;
    public int sc44x6WriteData(int s, byte[] _wdata) throws RemoteException;
    /**
     * Both ints cross as plain values; nothing but the result returns.
     */
    public int sc44x6Reload(int s, int mode) throws RemoteException;
    public int sc44x6VerifyTSC(byte[] _psc) throws RemoteException;
    /**
     * Directions are mixed here. The three ints and the contents of _xkey go in. Only the length
     * of _arpy goes in, and its contents come back.
     */
    public int sc44x6Auth(int s, int mode, int random, byte[] _xkey, byte[] _arpy) throws RemoteException;
    /**
     * SLE44x4ReadMemory, SLE44x4BlowFuse, SLE44x4EnterTestMode and SLE44x4ExitTestMode carry no
     * arguments beyond the token.
     */
    public int SLE44x4ReadMemory() throws RemoteException;
    public int SLE44x4VerifyUserCode(byte[] _uc) throws RemoteException;
    public int SLE44x4VerifyMemoryCode(byte[] _mc) throws RemoteException;
    /**
     * _cmd is sent as input bytes after the int; only the result returns.
     */
    public int SLE44x4WriteMemory(int s, byte[] _cmd) throws RemoteException;
    public int SLE44x4EraseMemory(int s, int addr) throws RemoteException;
    public int SLE44x4BlowFuse() throws RemoteException;
    public int SLE44x4EnterTestMode() throws RemoteException;
    public int SLE44x4ExitTestMode() throws RemoteException;
    /**
     * SCSetConfig sends two ints. SCGetConfig instead treats conf as an output int array whose
     * length is sent and whose contents return.
     */
    public int SCSetConfig(int s, int conf) throws RemoteException;
    public int SCGetConfig(int s, int[] conf) throws RemoteException;
    /**
     * SyncICCReset has the same shape as I2CCReset: one int, then a byte output and an int output.
     */
    public int SyncICCReset(int s, byte[] _buffer, int[] buflen) throws RemoteException;
    /**
     * Five ints cross in declared order before the two output lengths. Stub and Proxy name the
     * third and fourth scadr and eccadr rather than slotscn and slotECC. Only their positions
     * matter on the wire.
     */
    public int I2CReadMemoryEx(int s, int mode, int slotscn, int slotECC, int addr, byte[] _data, int[] buflen) throws RemoteException;
    /**
     * The three ints are followed by _data, which is an input here: its contents are sent and
     * nothing is copied back.
     */
    public int I2CWriteMemoryEx(int s, int mode, int slotscn, byte[] _data) throws RemoteException;
    /**
     * Two ints, then a byte output and an int output, in the same layout as sc44x2ReadMainMemory.
     */
    public int SLE44x4ReadMemoryEx(int s, int addr, byte[] buf, int[] len) throws RemoteException;


    /**
     * An implementation extends Stub and supplies the interface methods. The Binder framework
     * passes incoming transactions to onTransact, which decodes them and calls those methods on
     * this same object.
     */
    abstract class Stub extends Binder implements ISCAPI {
        /**
         * Each Proxy writes this token first, and each Stub case checks it. The constructor also
         * registers this object under it for queryLocalInterface. Both sides must use exactly this
         * string.
         */
        private static final String DESCRIPTOR = "android.binder.aidl.ISCAPI";
      

        /**
         * Each method gets its own code, written out by hand as an offset from
         * IBinder.FIRST_CALL_TRANSACTION. Stub and Proxy refer to these same constants, so the two
         * sides agree only when both processes are built from this list. A new method needs an
         * unused offset; a repeated value would be rejected by the compiler as a duplicate case
         * label in onTransact.
         */
        static final int TRANSACTION_status = (IBinder.FIRST_CALL_TRANSACTION + 0x0000);
		    static final int TRANSACTION_powerOff = (IBinder.FIRST_CALL_TRANSACTION + 0x0001);
		    static final int TRANSACTION_enterTIBC = (IBinder.FIRST_CALL_TRANSACTION + 0x0002);
        
		    static final int TRANSACTION_resetEMV = (IBinder.FIRST_CALL_TRANSACTION + 0x0003);
		    static final int TRANSACTION_resetISO = (IBinder.FIRST_CALL_TRANSACTION + 0x0004);
		    static final int TRANSACTION_warmResetEMV = (IBinder.FIRST_CALL_TRANSACTION + 0x0005);
        static final int TRANSACTION_warmResetISO = (IBinder.FIRST_CALL_TRANSACTION + 0x0006);
        static final int TRANSACTION_commonReset = (IBinder.FIRST_CALL_TRANSACTION + 0x0007);
        static final int TRANSACTION_sendAPDU = (IBinder.FIRST_CALL_TRANSACTION + 0x0008);
        static final int TRANSACTION_setPBOC = (IBinder.FIRST_CALL_TRANSACTION + 0x0009);

        static final int TRANSACTION_I2CCReset = (IBinder.FIRST_CALL_TRANSACTION + 0x000A);
        static final int TRANSACTION_I2CReadMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x000B);
        static final int TRANSACTION_I2CWriteMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x000C);
        static final int TRANSACTION_ICCReset = (IBinder.FIRST_CALL_TRANSACTION + 0x000D);

        static final int TRANSACTION_sc44x2ReadMainMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x000E);
        static final int TRANSACTION_sc44x2WriteMainMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x000F);
        static final int TRANSACTION_sc44x2ReadProtectionMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x0010);
        static final int TRANSACTION_sc44x2SetProtectionBit = (IBinder.FIRST_CALL_TRANSACTION + 0x0011);
        static final int TRANSACTION_sc44x2ReadSecurityMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x0012);
        static final int TRANSACTION_sc44x2ChangePSC = (IBinder.FIRST_CALL_TRANSACTION + 0x0013);
        static final int TRANSACTION_sc44x2VerifyPSC = (IBinder.FIRST_CALL_TRANSACTION + 0x0014);
        static final int TRANSACTION_sendAPDUEx = (IBinder.FIRST_CALL_TRANSACTION + 0x0015);

        static final int TRANSACTION_sc44x8WriteMemoryWithoutPBit = (IBinder.FIRST_CALL_TRANSACTION + 0x0016);
        static final int TRANSACTION_sc44x8WriteMemoryWithPBit = (IBinder.FIRST_CALL_TRANSACTION + 0x0017);
        static final int TRANSACTION_sc44x8WritePBitWithDataCompare = (IBinder.FIRST_CALL_TRANSACTION + 0x0018);
        static final int TRANSACTION_sc44x8ReadMemoryWithoutPBit = (IBinder.FIRST_CALL_TRANSACTION + 0x0019);
        static final int TRANSACTION_sc44x8ReadMemoryWithPBit = (IBinder.FIRST_CALL_TRANSACTION + 0x001A);
        static final int TRANSACTION_sc44x8VerifyPSC = (IBinder.FIRST_CALL_TRANSACTION + 0x001B);

        static final int TRANSACTION_sc44x6ReadData = (IBinder.FIRST_CALL_TRANSACTION + 0x001C);
        static final int TRANSACTION_sc44x6WriteData = (IBinder.FIRST_CALL_TRANSACTION + 0x001D);
        static final int TRANSACTION_sc44x6Reload = (IBinder.FIRST_CALL_TRANSACTION + 0x001E);
        static final int TRANSACTION_sc44x6VerifyTSC = (IBinder.FIRST_CALL_TRANSACTION + 0x001F);
        static final int TRANSACTION_sc44x6Auth = (IBinder.FIRST_CALL_TRANSACTION + 0x0020);
        static final int TRANSACTION_SLE44x4ReadMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x0021);
        static final int TRANSACTION_SLE44x4VerifyUserCode = (IBinder.FIRST_CALL_TRANSACTION + 0x0022);
        static final int TRANSACTION_SLE44x4VerifyMemoryCode = (IBinder.FIRST_CALL_TRANSACTION + 0x0023);
        static final int TRANSACTION_SLE44x4WriteMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x0024);
        static final int TRANSACTION_SLE44x4EraseMemory = (IBinder.FIRST_CALL_TRANSACTION + 0x0025);
        static final int TRANSACTION_SLE44x4BlowFuse = (IBinder.FIRST_CALL_TRANSACTION + 0x0026);
        static final int TRANSACTION_SLE44x4EnterTestMode = (IBinder.FIRST_CALL_TRANSACTION + 0x0027);
        static final int TRANSACTION_SLE44x4ExitTestMode = (IBinder.FIRST_CALL_TRANSACTION + 0x0028);
        static final int TRANSACTION_SCSetConfig = (IBinder.FIRST_CALL_TRANSACTION + 0x0029);
        static final int TRANSACTION_SCGetConfig = (IBinder.FIRST_CALL_TRANSACTION + 0x002A);
        static final int TRANSACTION_SyncICCReset = (IBinder.FIRST_CALL_TRANSACTION + 0x002B);

        static final int TRANSACTION_I2CReadMemoryEx = (IBinder.FIRST_CALL_TRANSACTION + 0x002C);
        static final int TRANSACTION_I2CWriteMemoryEx = (IBinder.FIRST_CALL_TRANSACTION + 0x002D);
        /**
         * The highest offset in use is 0x2E, so codes run from FIRST_CALL_TRANSACTION to
         * FIRST_CALL_TRANSACTION + 46. That gives forty-seven codes, one for each interface
         * method.
         */
        static final int TRANSACTION_SLE44x4ReadMemoryEx = (IBinder.FIRST_CALL_TRANSACTION + 0x002E);
	      


        /**
         * attachInterface records this object under DESCRIPTOR. This is what lets
         * queryLocalInterface in asInterface return it when caller and service share a process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds a local
         * ISCAPI, and a new Proxy otherwise. In the local case calls reach the implementation with
         * no Parcel in between. The implementation then works on the caller's own arrays: changes
         * to input arrays become visible to the caller, and output arrays are filled directly
         * rather than copied.
         */
        public static ISCAPI asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps the cast from failing if some other interface object were
            // registered under the same descriptor string.
            if (((iin != null) && (iin instanceof ISCAPI))) {
                return ((ISCAPI) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface-descriptor query with DESCRIPTOR. No token is
                // checked for this code.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_status: {
                    // Reads the token the Proxy wrote and throws a SecurityException if it is not
                    // DESCRIPTOR. A Parcel built for another interface is therefore rejected
                    // before its ints can be misread as arguments.
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// This is the output-array pattern used throughout. A
										// negative length (the Proxy sends -1 for null) becomes a
										// null argument, while zero or more allocates a
										// zero-filled array of that size. For example, a 16-byte
										// _status on the client arrives as stlen 16, and the
										// implementation fills a new byte[16]. The length is taken
										// as sent, with no upper bound checked here.
										int stlen = data.readInt();
                    byte[] _status = stlen < 0 ? null : new byte[stlen];
                    
										// The implementation receives only this local array, not
										// the caller's, and cannot change its length. The array
										// written back therefore always has the length the caller
										// sent, which is what lets the Proxy copy it into the
										// caller's array in place.
										int result = this.status(socket, _status);
                    // The marker must come before the result because the Proxy calls readException
                    // first. The reply layout is always marker, result int, then output arrays.
                    reply.writeNoException();
                    reply.writeInt(result);
										// For a caller that passed null, _status is still null
										// here. writeByteArray then writes a -1 length in this
										// slot, so the reply keeps the same number of entries.
										reply.writeByteArray(_status);
                    return true;
                }
                case TRANSACTION_powerOff: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the int follows the token; the reply holds the marker and the result.
                    int socket = data.readInt();
                    
										int result = this.powerOff(socket);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_enterTIBC: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
                    
										// enterTIBC has the same single-int layout as powerOff,
										// under its own transaction code.
										int result = this.enterTIBC(socket);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_resetEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    // The Parcel holds socket, voltage, then two lengths. For example, a Proxy
                    // call with a 32-byte _buf and a null _resp sends 32 and -1, so here _buf
                    // becomes new byte[32] and _resp stays null.
                    int socket = data.readInt();
										int voltage = data.readInt();
										int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    
										int result = this.resetEMV(socket, voltage, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										// _buf is written before _resp to match the Proxy's two
										// readByteArray calls. Swapping the writes on one side
										// only would hand each caller array the other array's
										// bytes.
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                // resetISO has the same layout as resetEMV: two ints, then two output lengths, and
                // the two arrays written back in the same order.
                case TRANSACTION_resetISO: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int voltage = data.readInt();
										int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    
										int result = this.resetISO(socket, voltage, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                // warmResetEMV has the same layout as resetEMV under its own code.
                case TRANSACTION_warmResetEMV: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int voltage = data.readInt();
										int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    
										int result = this.warmResetEMV(socket, voltage, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                // warmResetISO has the same layout as resetEMV under its own code.
                case TRANSACTION_warmResetISO: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int voltage = data.readInt();
										int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    
										int result = this.warmResetISO(socket, voltage, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                case TRANSACTION_commonReset: {
                    data.enforceInterface(DESCRIPTOR);
                    // Seven ints come before the two lengths. The names here are only positions in
                    // the Parcel, and they reach commonReset in the order the Proxy wrote them.
                    int socket = data.readInt();
										int mode = data.readInt();
										int voltage = data.readInt();
                    int power = data.readInt();
                    int t = data.readInt();
                    int multi = data.readInt();
                    int fi = data.readInt();
                    int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    
										int result = this.commonReset(socket, mode, voltage, power, t, multi, fi, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                case TRANSACTION_sendAPDU: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// _apdu is an input. createByteArray builds a new array
										// from the length and bytes that writeByteArray wrote, or
										// returns null when the Proxy wrote a null array. It is
										// never written back.
										byte[] _apdu = data.createByteArray();
                    int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
										int result = this.sendAPDU(socket, _apdu, _buf, _resp);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeByteArray(_resp);
                    return true;
                }
                case TRANSACTION_setPBOC: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// setPBOC takes a single int after the token and returns
										// only the result.
										int result = this.setPBOC(socket);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_I2CCReset: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int stlen = data.readInt();
                    // The negative-means-null rule applies to the int array as well. _len is
                    // allocated zero-filled at the requested length and returned through
                    // writeIntArray after _buf.
                    byte[] _buf = stlen < 0 ? null : new byte[stlen];
                    int lenlen = data.readInt();
                    int[] _len = lenlen < 0 ? null : new int[lenlen];

					          int result = this.I2CCReset(socket, _buf, _len);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeIntArray(_len);
                    return true;
                }
                case TRANSACTION_I2CReadMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, and the reply holds only the marker and the
                    // result. I2CWriteMemory and ICCReset below follow the same shape.
                    int result = this.I2CReadMemory();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_I2CWriteMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.I2CWriteMemory();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_ICCReset: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.ICCReset();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x2ReadMainMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is called s in this case rather than socket, but it is still
                    // the first value the Proxy wrote.
                    int s = data.readInt();
										int addr = data.readInt();
                    int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    int[] _len = resplen < 0 ? null : new int[resplen];
										int result = this.sc44x2ReadMainMemory(s, addr, _buf, _len);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeIntArray(_len);
                    return true;
                }
                case TRANSACTION_sc44x2WriteMainMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// Input only: the bytes arrive with their contents and
										// only the result returns. Any changes the implementation
										// makes to _buf stay on this side of the call.
										byte[] _buf = data.createByteArray();
										int result = this.sc44x2WriteMainMemory(socket, _buf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x2ReadProtectionMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    // No int comes before the length here, matching the Proxy, which writes only
                    // the token and the length of buf.
                    int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    
										int result = this.sc44x2ReadProtectionMemory(_buf);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										return true;
                }
                case TRANSACTION_sc44x2SetProtectionBit: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// Only the int follows the token; the reply carries the
										// result alone.
										int result = this.sc44x2SetProtectionBit(socket);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x2ReadSecurityMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same layout as the protection-memory case: a single output length straight
                    // after the token.
                    int buflen = data.readInt();
                    byte[] _buf = buflen < 0 ? null : new byte[buflen];
                    int result = this.sc44x2ReadSecurityMemory(_buf);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										return true;
                }
                case TRANSACTION_sc44x2ChangePSC: {
                    data.enforceInterface(DESCRIPTOR);
  
										// Only the input byte array follows the token, with no
										// leading int.
										byte[] _buf = data.createByteArray();
										int result = this.sc44x2ChangePSC(_buf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x2VerifyPSC: {
                    data.enforceInterface(DESCRIPTOR);
  
										// sc44x2VerifyPSC has the same layout as sc44x2ChangePSC:
										// token, then the input bytes.
										byte[] _buf = data.createByteArray();
										int result = this.sc44x2VerifyPSC(_buf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sendAPDUEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// The input _apdu comes before the two output lengths, so
										// the Proxy must write its contents before those lengths.
										byte[] _apdu = data.createByteArray();
                    int resplen = data.readInt();
                    byte[] _resp = resplen < 0 ? null : new byte[resplen];
                    int outlen = data.readInt();
                    int[] _len = outlen < 0 ? null : new int[outlen];
										int result = this.sendAPDUEx(socket, _apdu, _resp, _len);
                    reply.writeNoException();
                    reply.writeInt(result);
										// _resp is written before _len, matching the Proxy's
										// readByteArray then readIntArray.
										reply.writeByteArray(_resp);
                    reply.writeIntArray(_len);
                    return true;
                }
                case TRANSACTION_sc44x8WriteMemoryWithoutPBit: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// In all three sc44x8 write cases, the input bytes follow
										// one int, and nothing but the result goes back.
										byte[] _data = data.createByteArray();
										int result = this.sc44x8WriteMemoryWithoutPBit(socket, _data);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x8WriteMemoryWithPBit: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										byte[] _data = data.createByteArray();
										int result = this.sc44x8WriteMemoryWithPBit(socket, _data);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x8WritePBitWithDataCompare: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										byte[] _data = data.createByteArray();
										int result = this.sc44x8WritePBitWithDataCompare(socket, _data);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x8ReadMemoryWithoutPBit: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int addr = data.readInt();
                    // An address int precedes the two output lengths. A length of zero gives an
                    // empty array rather than null.
                    int stlen = data.readInt();
                    byte[] _buffer = stlen < 0 ? null : new byte[stlen];
                    int resplen = data.readInt();
                    int[] buflen = resplen < 0 ? null : new int[resplen];
										int result = this.sc44x8ReadMemoryWithoutPBit(socket, addr, _buffer, buflen);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buffer);
                    reply.writeIntArray(buflen);
                    return true;
                }
                case TRANSACTION_sc44x8ReadMemoryWithPBit: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int addr = data.readInt();
                    // Three lengths are read in the order _buffer, _pBit, buflen, and each becomes
                    // null on its own when negative.
                    int stlen = data.readInt();
                    byte[] _buffer = stlen < 0 ? null : new byte[stlen];
                    int resplen = data.readInt();
                    byte[] _pBit = resplen < 0 ? null : new byte[resplen];
                    int outlen = data.readInt();
                    int[] buflen = outlen < 0 ? null : new int[outlen];
										int result = this.sc44x8ReadMemoryWithPBit(socket, addr, _buffer, _pBit, buflen);
                    reply.writeNoException();
                    reply.writeInt(result);
										// The three arrays are written back in the same order
										// their lengths were read.
										reply.writeByteArray(_buffer);
                    reply.writeByteArray(_pBit);
                    reply.writeIntArray(buflen);
                    return true;
                }
                case TRANSACTION_sc44x8VerifyPSC: {
                    data.enforceInterface(DESCRIPTOR);
  
										// sc44x8VerifyPSC reads only input bytes after the token.
										byte[] _psc = data.createByteArray();
										int result = this.sc44x8VerifyPSC(_psc);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x6ReadData: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int addr = data.readInt();
                    // sc44x6ReadData has the same layout as sc44x8ReadMemoryWithoutPBit.
                    int stlen = data.readInt();
                    byte[] _buffer = stlen < 0 ? null : new byte[stlen];
                    int resplen = data.readInt();
                    int[] buflen = resplen < 0 ? null : new int[resplen];
										int result = this.sc44x6ReadData(socket, addr, _buffer, buflen);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buffer);
                    reply.writeIntArray(buflen);
                    return true;
                }
                case TRANSACTION_sc44x6WriteData: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// Input bytes follow one int, and only the result is
										// returned.
										byte[] _data = data.createByteArray();
										int result = this.sc44x6WriteData(socket, _data);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x6Reload: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// Two ints in order, socket then mode, with no arrays.
										int mode = data.readInt();
										int result = this.sc44x6Reload(socket, mode);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x6VerifyTSC: {
                    data.enforceInterface(DESCRIPTOR);
  
										// sc44x6VerifyTSC reads input bytes only, with no leading
										// int.
										byte[] _psc = data.createByteArray();
										int result = this.sc44x6VerifyTSC(_psc);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_sc44x6Auth: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int mode = data.readInt();
										// Three ints and the input _xkey come before the length of
										// _arpy. The Proxy writes them in exactly this order, so
										// adding a parameter means inserting it at the same
										// position on both sides.
										int random = data.readInt();
										byte[] _xkey = data.createByteArray();
										int stlen = data.readInt();
                    byte[] _arpy = stlen < 0 ? null : new byte[stlen];
										int result = this.sc44x6Auth(socket, mode, random, _xkey, _arpy);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Only _arpy is written back after the result. _xkey, although an array, is
                    // not returned.
                    reply.writeByteArray(_arpy);
                    return true;
                }
                case TRANSACTION_SLE44x4ReadMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments; this case matches the other zero-argument cases.
                    int result = this.SLE44x4ReadMemory();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4VerifyUserCode: {
                    data.enforceInterface(DESCRIPTOR);
  
										// Only the input bytes follow the token.
										// SLE44x4VerifyMemoryCode below has the same layout.
										byte[] _uc = data.createByteArray();
										int result = this.SLE44x4VerifyUserCode(_uc);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4VerifyMemoryCode: {
                    data.enforceInterface(DESCRIPTOR);
  
										byte[] _mc = data.createByteArray();
										int result = this.SLE44x4VerifyMemoryCode(_mc);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4WriteMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
                    // Input bytes follow one int; nothing is written back but the result.
                    byte[] _buf = data.createByteArray();
										int result = this.SLE44x4WriteMemory(socket, _buf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4EraseMemory: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
                    // Two ints, socket then addr, with no arrays.
                    int addr = data.readInt();
										int result = this.SLE44x4EraseMemory(socket, addr);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4BlowFuse: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three zero-argument SLE44x4 cases here and below differ only in
                    // transaction code and the method they call.
                    int result = this.SLE44x4BlowFuse();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4EnterTestMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.SLE44x4EnterTestMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4ExitTestMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.SLE44x4ExitTestMode();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SCSetConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										// Two plain ints; the configuration value goes in, and
										// only the result comes back.
										int conf = data.readInt();
										int result = this.SCSetConfig(socket, conf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SCGetConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
                    int resplen = data.readInt();
                    // conf is an output int array allocated at the requested length, or null when
                    // the length is negative, and written back after the result.
                    int[] conf = resplen < 0 ? null : new int[resplen];
										int result = this.SCGetConfig(socket, conf);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeIntArray(conf);
                    return true;
                }
                case TRANSACTION_SyncICCReset: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int stlen = data.readInt();
                    // SyncICCReset has the same layout as I2CCReset: one int, a byte output
                    // length, then an int output length.
                    byte[] _buf = stlen < 0 ? null : new byte[stlen];
                    int lenlen = data.readInt();
                    int[] _len = lenlen < 0 ? null : new int[lenlen];

					          int result = this.SyncICCReset(socket, _buf, _len);
                    reply.writeNoException();
                    reply.writeInt(result);
										reply.writeByteArray(_buf);
										reply.writeIntArray(_len);
                    return true;
                }
                case TRANSACTION_I2CReadMemoryEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int mode = data.readInt();
										// Five ints are read in the order socket, mode, scadr,
										// eccadr, addr, matching the Proxy's writes. The interface
										// calls the third and fourth slotscn and slotECC.
										int scadr = data.readInt();
										int eccadr = data.readInt();
										int addr = data.readInt();
                    int stlen = data.readInt();
                    byte[] _data = stlen < 0 ? null : new byte[stlen];
                    int buflen = data.readInt();
                    int[] _len = buflen < 0 ? null : new int[buflen];
										int result = this.I2CReadMemoryEx(socket, mode, scadr, eccadr, addr, _data, _len);

                    reply.writeNoException();
                    reply.writeInt(result);
										// _data and _len return in the order their lengths were
										// read.
										reply.writeByteArray(_data);
										reply.writeIntArray(_len);
                    return true;
                }
                case TRANSACTION_I2CWriteMemoryEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
										int mode = data.readInt();
										int scadr = data.readInt();
                    // Three ints, then _data as input bytes. Unlike I2CReadMemoryEx, nothing is
                    // written back except the result.
                    byte[] _data = data.createByteArray();
										int result = this.I2CWriteMemoryEx(socket, mode, scadr, _data);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_SLE44x4ReadMemoryEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int socket = data.readInt();
                    int addr = data.readInt();
                    // Two ints, then the byte output length and the int output length, in the same
                    // layout as sc44x2ReadMainMemory.
                    int buflen = data.readInt();
                    byte[] _data = buflen < 0 ? null : new byte[buflen];
                    int resplen = data.readInt();
                    int[] _len = resplen < 0 ? null : new int[resplen];
										int result = this.SLE44x4ReadMemoryEx(socket, addr, _data, _len);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeByteArray(_data);
                    reply.writeIntArray(_len);
                    return true;
                }
            }
            // Codes not listed here fall through to Binder's own handling. That handling deals
            // with the framework's reserved codes and returns false for any other code.
            return super.onTransact(code, data, reply, flags);
        }


        /**
         * The Proxy holds the remote binder and turns each interface call into one synchronous
         * transact. Every method follows the same steps: obtain two Parcels, write the token and
         * arguments, transact, then read the exception marker, the result and any outputs. Both
         * Parcels are recycled in finally, even when transact or readException throws.
         */
        private static class Proxy implements ISCAPI {

            /**
             * The binder that every method sends its transaction through. It is set once in the
             * constructor and never changed.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the Proxy itself, so passing this
                // interface on to another process sends the original binder.
                return mRemote;
            }

            /**
             * Returns the same descriptor string that every method writes as its token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int status(int socket, byte[] _status) throws RemoteException {
                // Both Parcels come from a shared pool and go back to it in finally, so neither
                // may be kept or used after the method returns.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										// Only the length of _status is sent, with -1 standing for
										// null, because the service fills the array rather than
										// reading it.
										if (_status == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_status.length);
                    }
                    // Flag 0 makes the call synchronous: transact returns once the service has
                    // finished writing the reply, so the reads below see the completed result.
                    mRemote.transact(Stub.TRANSACTION_status, _data, _reply, 0);
                    // readException rethrows an exception recorded in the reply. Otherwise it
                    // consumes the no-exception marker so that the next readInt lands on the
                    // result.
                    _reply.readException();
                    _result = _reply.readInt();
                    // The returned bytes are copied into the caller's own _status rather than into
                    // a new array, which is how the output reaches the caller. This relies on the
                    // Stub returning an array of the length written above, which its fresh
                    // allocation guarantees.
                    _reply.readByteArray(_status);
                } finally {
                    // The reply is recycled before the request. Both are returned to the pool
                    // whether or not the call succeeded.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int powerOff(int socket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
                    // Only the token and one int are sent, and only the result is read.
                    mRemote.transact(Stub.TRANSACTION_powerOff, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int enterTIBC(int socket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
                    // Same single-int exchange as powerOff, under the enterTIBC code.
                    mRemote.transact(Stub.TRANSACTION_enterTIBC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }


            @Override
            public int resetEMV(int socket, int voltage, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										// voltage follows socket. The Stub reads these two ints in
										// the same order before the two lengths.
										_data.writeInt(voltage);
										// The two output lengths follow, each -1 for null. For a
										// 32-byte _buf and a 64-byte _resp, the Parcel holds
										// socket, voltage, 32, 64.
										if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    mRemote.transact(Stub.TRANSACTION_resetEMV, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The arrays are read in the order the Stub wrote them, _buf then _resp, each
                    // copied into the caller's array.
                    _reply.readByteArray(_buf);
										_reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int resetISO(int socket, int voltage, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										_data.writeInt(voltage);
										if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    // resetISO differs from resetEMV only in the transaction code it sends.
                    mRemote.transact(Stub.TRANSACTION_resetISO, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(_buf);
										_reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int warmResetEMV(int socket, int voltage, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										_data.writeInt(voltage);
										if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    // warmResetEMV differs from resetEMV only in the transaction code it sends.
                    mRemote.transact(Stub.TRANSACTION_warmResetEMV, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(_buf);
										_reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int warmResetISO(int socket, int voltage, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										_data.writeInt(voltage);
										if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    // warmResetISO differs from resetEMV only in the transaction code it sends.
                    mRemote.transact(Stub.TRANSACTION_warmResetISO, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(_buf);
										_reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int commonReset(int socket, int mode, int voltage, int power, int t, int multi, int fi, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(socket);
										// The seven ints are written in the order the Stub reads
										// them: mode, voltage, power, t, multi and fi after
										// socket.
										_data.writeInt(mode);
                    _data.writeInt(voltage);
                    _data.writeInt(power);
                    _data.writeInt(t);
                    _data.writeInt(multi);
                    _data.writeInt(fi);
										if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    mRemote.transact(Stub.TRANSACTION_commonReset, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(_buf);
										_reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public int sendAPDU(int socket, byte[] _apdu, byte[] _buf, byte[] _resp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(socket);
                    // _apdu is written with its contents because the service reads it. Unlike _buf
                    // and _resp, it is not read back.
                    _data.writeByteArray(_apdu);

						        if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sendAPDU, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // The outputs are read after the result in the order _buf, then _resp.
                    _reply.readByteArray(_buf);
                    _reply.readByteArray(_resp);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setPBOC(int socket) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Only the int follows the token.
                    _data.writeInt(socket);
                    
                    mRemote.transact(Stub.TRANSACTION_setPBOC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int I2CCReset(int socket, byte[] _buf, int[] _len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(socket);

						        if (_buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buf.length);
                    }
                    // The int array's length is sent after the byte array's length, and both come
                    // back in that order.
                    if (_len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_len.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_I2CCReset, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    _reply.readByteArray(_buf);
                    // readIntArray fills the caller's _len in place, in the same way readByteArray
                    // fills _buf.
                    _reply.readIntArray(_len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int I2CReadMemory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // No arguments are written. The call carries only the token, and the reply
                    // only the result.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    mRemote.transact(Stub.TRANSACTION_I2CReadMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int I2CWriteMemory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Same zero-argument exchange under the I2CWriteMemory code.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    mRemote.transact(Stub.TRANSACTION_I2CWriteMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int ICCReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    // Same zero-argument exchange under the ICCReset code.
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    mRemote.transact(Stub.TRANSACTION_ICCReset, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2ReadMainMemory(int s, int addr, byte[] buf, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    // addr goes second, before the two output lengths, matching the Stub's read
                    // order.
                    _data.writeInt(addr);

						        if (buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buf.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x2ReadMainMemory, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // buf and len are filled from the reply in the order the Stub wrote them.
                    _reply.readByteArray(buf);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2WriteMainMemory(int s, byte[] buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(s);
                    // buf is sent with its contents, and nothing is read back into it.
                    _data.writeByteArray(buf);

                    mRemote.transact(Stub.TRANSACTION_sc44x2WriteMainMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2ReadProtectionMemory(byte[] buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No int is written before the length, so this Parcel holds only the token and
                    // one length.
                    if (buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buf.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x2ReadProtectionMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // buf is filled from the reply after the result.
                    _reply.readByteArray(buf);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2SetProtectionBit(int s) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the int follows the token.
                    _data.writeInt(s);
  
                    mRemote.transact(Stub.TRANSACTION_sc44x2SetProtectionBit, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2ReadSecurityMemory(byte[] buf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same single-length layout as sc44x2ReadProtectionMemory.
                    if (buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buf.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x2ReadSecurityMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(buf);

                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2ChangePSC(byte[] psc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Only the psc bytes follow the token, with no leading int.
                    _data.writeByteArray(psc);

                    mRemote.transact(Stub.TRANSACTION_sc44x2ChangePSC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x2VerifyPSC(byte[] psc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Same layout as sc44x2ChangePSC under its own code.
                    _data.writeByteArray(psc);

                    mRemote.transact(Stub.TRANSACTION_sc44x2VerifyPSC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sendAPDUEx(int socket, byte[] _apdu, byte[] _resp, int[] _len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(socket);
                    // _apdu's contents go before the two output lengths, as the Stub expects.
                    _data.writeByteArray(_apdu);

						        if (_resp == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_resp.length);
                    }
                    if (_len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_len.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sendAPDUEx, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // The byte output is read before the int output, matching the Stub.
                    _reply.readByteArray(_resp);
                    _reply.readIntArray(_len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8WriteMemoryWithoutPBit(int s, byte[] _wdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    // The input bytes follow one int. The other two sc44x8 write methods below
                    // share this layout.
                    _data.writeByteArray(_wdata);

                    mRemote.transact(Stub.TRANSACTION_sc44x8WriteMemoryWithoutPBit, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8WriteMemoryWithPBit(int s, byte[] _wdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    _data.writeByteArray(_wdata);

                    mRemote.transact(Stub.TRANSACTION_sc44x8WriteMemoryWithPBit, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8WritePBitWithDataCompare(int s, byte[] _wdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    _data.writeByteArray(_wdata);

                    mRemote.transact(Stub.TRANSACTION_sc44x8WritePBitWithDataCompare, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8ReadMemoryWithoutPBit(int s, int addr, byte[] _buffer, int[] buflen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    // The address follows the first int, before the two output lengths.
                    _data.writeInt(addr);

						        if (_buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buffer.length);
                    }
                    if (buflen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buflen.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x8ReadMemoryWithoutPBit, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    _reply.readByteArray(_buffer);
                    _reply.readIntArray(buflen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8ReadMemoryWithPBit(int s, int addr, byte[] _buffer, byte[] _pBit, int[] buflen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    _data.writeInt(addr);

						        // Three lengths are written in the order _buffer, _pBit, buflen,
						        // each -1 when its array is null.
						        if (_buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buffer.length);
                    }
                    if (_pBit == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_pBit.length);
                    }
                    if (buflen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buflen.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x8ReadMemoryWithPBit, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // The three outputs are read back in the same order their lengths were
                    // written.
                    _reply.readByteArray(_buffer);
                    _reply.readByteArray(_pBit);
                    _reply.readIntArray(buflen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x8VerifyPSC(byte[] _psc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Only the input bytes are sent.
                    _data.writeByteArray(_psc);

                    mRemote.transact(Stub.TRANSACTION_sc44x8VerifyPSC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x6ReadData(int s, int addr, byte[] _buffer, int[] buflen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    // sc44x6ReadData has the same layout as sc44x8ReadMemoryWithoutPBit.
                    _data.writeInt(addr);

						        if (_buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buffer.length);
                    }
                    if (buflen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buflen.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x6ReadData, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    _reply.readByteArray(_buffer);
                    _reply.readIntArray(buflen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x6WriteData(int s, byte[] _wdata) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    // Input bytes after one int; only the result is read.
                    _data.writeByteArray(_wdata);

                    mRemote.transact(Stub.TRANSACTION_sc44x6WriteData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x6Reload(int s, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    // Two ints, s then mode.
                    _data.writeInt(mode);

                    mRemote.transact(Stub.TRANSACTION_sc44x6Reload, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x6VerifyTSC(byte[] _psc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Only the input bytes follow the token.
                    _data.writeByteArray(_psc);

                    mRemote.transact(Stub.TRANSACTION_sc44x6VerifyTSC, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int sc44x6Auth(int s, int mode, int random, byte[] _xkey, byte[] _arpy) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    _data.writeInt(mode);
						        _data.writeInt(random);
                    // _xkey is written with its contents after the three ints. Then only the
                    // length of _arpy follows, since the service fills it.
                    _data.writeByteArray(_xkey);

                    if (_arpy == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_arpy.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_sc44x6Auth, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // Only _arpy is read back. _xkey keeps whatever the caller put in it.
                    _reply.readByteArray(_arpy);
                    
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4ReadMemory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    // Token only; the reply carries just the result.
                    mRemote.transact(Stub.TRANSACTION_SLE44x4ReadMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4VerifyUserCode(byte[] _uc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    // Only the input bytes are sent. SLE44x4VerifyMemoryCode below has the same
                    // layout.
                    _data.writeByteArray(_uc);

                    mRemote.transact(Stub.TRANSACTION_SLE44x4VerifyUserCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4VerifyMemoryCode(byte[] _mc) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeByteArray(_mc);

                    mRemote.transact(Stub.TRANSACTION_SLE44x4VerifyMemoryCode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4WriteMemory(int s, byte[] _cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(s);
                    // _cmd is sent with its contents after the int.
                    _data.writeByteArray(_cmd);

                    mRemote.transact(Stub.TRANSACTION_SLE44x4WriteMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4EraseMemory(int s, int addr) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    // Two ints, s then addr, with no arrays.
                    _data.writeInt(addr);

                    mRemote.transact(Stub.TRANSACTION_SLE44x4EraseMemory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4BlowFuse() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    // Token only, as in the other zero-argument calls.
                    mRemote.transact(Stub.TRANSACTION_SLE44x4BlowFuse, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4EnterTestMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    // Token only, under the SLE44x4EnterTestMode code.
                    mRemote.transact(Stub.TRANSACTION_SLE44x4EnterTestMode, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4ExitTestMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    
                    // Token only, under the SLE44x4ExitTestMode code.
                    mRemote.transact(Stub.TRANSACTION_SLE44x4ExitTestMode, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SCSetConfig(int s, int conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);
                    // Two plain ints. Nothing but the result is read back.
                    _data.writeInt(conf);

                    mRemote.transact(Stub.TRANSACTION_SCSetConfig, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SCGetConfig(int s, int[] conf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    
                    _data.writeInt(s);

                    // conf is an output, so only its length is sent, and the configuration values
                    // are copied back into it.
                    if (conf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(conf.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_SCGetConfig, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // Fills the caller's conf array in place from the reply.
                    _reply.readIntArray(conf);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int SyncICCReset(int s, byte[] _buffer, int[] buflen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);

						        // SyncICCReset has the same layout as I2CCReset: one int, then
						        // byte and int output lengths.
						        if (_buffer == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(_buffer.length);
                    }
                    if (buflen == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buflen.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_SyncICCReset, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    _reply.readByteArray(_buffer);
                    _reply.readIntArray(buflen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int I2CReadMemoryEx(int s, int mode, int scadr, int eccadr, int addr, byte[] _data, int[] buflen) throws RemoteException {
                // The outgoing Parcel is named _data1 because the output byte-array parameter is
                // already called _data. Renaming either one needs care so that the Parcel and the
                // array stay distinct.
                Parcel _data1 = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data1.writeInterfaceToken(DESCRIPTOR);

                    // Five ints are written in the order the Stub reads them: s, mode, scadr,
                    // eccadr, addr.
                    _data1.writeInt(s);
                    _data1.writeInt(mode);
                    _data1.writeInt(scadr);
                    _data1.writeInt(eccadr);
                    _data1.writeInt(addr);

						        if (_data == null) {
                        _data1.writeInt(-1);
                    } else {
                        _data1.writeInt(_data.length);
                    }
                    if (buflen == null) {
                        _data1.writeInt(-1);
                    } else {
                        _data1.writeInt(buflen.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_I2CReadMemoryEx, _data1, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // The reply fills the byte array _data and then buflen, in the order the Stub
                    // wrote them.
                    _reply.readByteArray(_data);
                    _reply.readIntArray(buflen);
                } finally {
                    _reply.recycle();
                    _data1.recycle();
                }

                return _result;
            }

            @Override
            public int I2CWriteMemoryEx(int s, int mode, int scadr, byte[] _data) throws RemoteException {
                Parcel _data1 = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data1.writeInterfaceToken(DESCRIPTOR);
                    _data1.writeInt(s);
                    _data1.writeInt(mode);
                    _data1.writeInt(scadr);
                    // Here _data is an input and crosses with its contents after the three ints.
                    // Nothing is read back into it.
                    _data1.writeByteArray(_data);

                    mRemote.transact(Stub.TRANSACTION_I2CWriteMemoryEx, _data1, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data1.recycle();
                }
                return _result;
            }

            @Override
            public int SLE44x4ReadMemoryEx(int s, int addr, byte[] buf, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(s);
                    // addr goes second, before the byte and int output lengths.
                    _data.writeInt(addr);

                    if (buf == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(buf.length);
                    }
                    if (len == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(len.length);
                    }

                    mRemote.transact(Stub.TRANSACTION_SLE44x4ReadMemoryEx, _data, _reply, 0);

                    _reply.readException();
                    _result = _reply.readInt();

                    // buf and len are filled in place from the reply after the result, in the
                    // order their lengths were written.
                    _reply.readByteArray(buf);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

}
