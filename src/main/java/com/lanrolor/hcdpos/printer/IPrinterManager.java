/*
 * Defines a binder interface to a printer and microcontroller service, plus the two halves that
 * carry its calls between processes. A client gets an IPrinterManager from Stub.asInterface. In
 * the service's own process this returns the service object itself; otherwise it returns a Proxy,
 * which writes each call's arguments into a Parcel, sends it under a numeric transaction code and
 * decodes the reply. On the service side, Stub.onTransact switches on that code, checks the
 * interface token, reads the arguments back in the same order, calls the concrete method and
 * writes the result. A process-wide default implementation, settable once, answers Proxy calls
 * whose transact returns false, and Default is an implementation whose methods all do nothing.
 */
package com.lanrolor.hcdpos.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Every method declares RemoteException, because a Proxy call can fail in transport or rethrow an
 * exception that the service recorded in its reply. Callers must handle it even when asInterface
 * handed them a local object.
 */
public interface IPrinterManager extends IInterface {
    boolean checkMCUFileNameVersion() throws RemoteException;

    boolean checkMCUFlashIntegrity() throws RemoteException;

    boolean checkPrinterCutter() throws RemoteException;

    int doCommonSetting(int cmd, int index) throws RemoteException;

    int doCutterStep(boolean flag, int interval) throws RemoteException;

    boolean doMCUCheckAndUpdate(boolean b) throws RemoteException;

    /**
     * The print variants all carry their payload as a raw byte array, and each one is sent under
     * its own transaction code. How the bytes are interpreted is decided by the service
     * implementation behind the Stub, not by the marshalling here.
     */
    boolean doPrint(byte[] data) throws RemoteException;

    boolean doPrintBmp(byte[] data) throws RemoteException;

    boolean doPrintNew(byte[] data) throws RemoteException;

    boolean doPrintUTF8(byte[] data) throws RemoteException;

    boolean doPrintUTF8New(byte[] data) throws RemoteException;

    /**
     * The int flag is marshalled before the byte array, and the service reads them back in that
     * same order.
     */
    boolean doPrintUTF8NewFlag(int flag, byte[] data) throws RemoteException;

    boolean doUsartTest(byte[] cmd) throws RemoteException;

    int getBuzzerEnable() throws RemoteException;

    int getDockHWVersion() throws RemoteException;

    int getFeedKeyValue() throws RemoteException;

    int getMCUChipID() throws RemoteException;

    /**
     * This is the only method whose result is a long. It travels as eight bytes through writeLong
     * and readLong rather than as an int.
     */
    long getMCUFlashSize() throws RemoteException;

    boolean getMCUReady() throws RemoteException;

    int getMCUStatus() throws RemoteException;

    int getMCUVersion() throws RemoteException;

    int getNormalMCUChipID() throws RemoteException;

    int getPrinterBufferSize() throws RemoteException;

    boolean getPrinterCutterStatus() throws RemoteException;

    /**
     * This is the only method that returns a Parcelable. A null result is encoded as a 0 marker
     * and the Proxy decodes it back to null.
     */
    PrinterExtraData getPrinterExtraData() throws RemoteException;

    int getPrinterHeaterTemperature() throws RemoteException;

    int getPrinterStatus() throws RemoteException;

    /**
     * Sent as a Parcel string, so a null return survives the round trip as null rather than
     * becoming an empty string.
     */
    String getPrinterVendorAndVersion() throws RemoteException;

    /**
     * Marshalled positionally as int, boolean-as-int, int, int. The service side reads by
     * position, so parameter order is part of the wire format.
     */
    boolean openBuzzer(int onDuration, boolean override, int gpio, int offDuration) throws RemoteException;

    boolean openCashBox(int gpio) throws RemoteException;

    boolean resetPrinterExtraData() throws RemoteException;

    boolean setBuzzerEnable(boolean enable) throws RemoteException;

    boolean setFeedKeyEnable(boolean enable) throws RemoteException;

    /**
     * Returns nothing, so the reply for this call carries only the exception status.
     */
    void setMCUReady(boolean ready) throws RemoteException;

    void setMCUStatus(int status) throws RemoteException;

    boolean setSpeakIO(boolean speakIO) throws RemoteException;

    boolean verifyMCUMagicNumber() throws RemoteException;

    /**
     * Base class for the service-side implementation. A subclass supplies the 37 interface
     * methods, and this class decodes incoming transactions into calls on them. It is also where
     * clients turn an IBinder into the interface, and it holds the shared default implementation.
     */
    abstract class Stub extends Binder implements IPrinterManager {
        private static final String DESCRIPTOR = "com.lanrolor.hcdpos.printer.IPrinterManager";
        /**
         * Transaction codes identify each method on the wire. The 37 values cover 1 through 37
         * once each, starting at IBinder.FIRST_CALL_TRANSACTION, and each Proxy method uses the
         * same constant as its onTransact case. A client and a service built from differing tables
         * would run the wrong method for a call, so adding a method means taking a new code rather
         * than renumbering existing ones.
         */
        static final int TRANSACTION_checkMCUFileNameVersion = 13;
        static final int TRANSACTION_checkMCUFlashIntegrity = 20;
        static final int TRANSACTION_checkPrinterCutter = 28;
        static final int TRANSACTION_doCommonSetting = 32;
        static final int TRANSACTION_doCutterStep = 26;
        static final int TRANSACTION_doMCUCheckAndUpdate = 4;
        static final int TRANSACTION_doPrint = 7;
        static final int TRANSACTION_doPrintBmp = 35;
        static final int TRANSACTION_doPrintNew = 22;
        static final int TRANSACTION_doPrintUTF8 = 14;
        static final int TRANSACTION_doPrintUTF8New = 23;
        static final int TRANSACTION_doPrintUTF8NewFlag = 34;
        static final int TRANSACTION_doUsartTest = 15;
        static final int TRANSACTION_getBuzzerEnable = 30;
        static final int TRANSACTION_getDockHWVersion = 11;
        static final int TRANSACTION_getFeedKeyValue = 12;
        static final int TRANSACTION_getMCUChipID = 1;
        static final int TRANSACTION_getMCUFlashSize = 21;
        static final int TRANSACTION_getMCUReady = 25;
        static final int TRANSACTION_getMCUStatus = 8;
        static final int TRANSACTION_getMCUVersion = 2;
        static final int TRANSACTION_getNormalMCUChipID = 16;
        static final int TRANSACTION_getPrinterBufferSize = 17;
        static final int TRANSACTION_getPrinterCutterStatus = 33;
        static final int TRANSACTION_getPrinterExtraData = 36;
        static final int TRANSACTION_getPrinterHeaterTemperature = 27;
        static final int TRANSACTION_getPrinterStatus = 9;
        static final int TRANSACTION_getPrinterVendorAndVersion = 18;
        static final int TRANSACTION_openBuzzer = 10;
        static final int TRANSACTION_openCashBox = 5;
        static final int TRANSACTION_resetPrinterExtraData = 37;
        static final int TRANSACTION_setBuzzerEnable = 31;
        static final int TRANSACTION_setFeedKeyEnable = 29;
        static final int TRANSACTION_setMCUReady = 24;
        static final int TRANSACTION_setMCUStatus = 19;
        static final int TRANSACTION_setSpeakIO = 6;
        static final int TRANSACTION_verifyMCUMagicNumber = 3;

        /**
         * Registers this object under the interface descriptor, so that queryLocalInterface on it
         * returns the object itself. asInterface relies on that to skip all marshalling for
         * callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.lanrolor.hcdpos.printer.IPrinterManager");
        }

        /**
         * Returns null for a null binder. If queryLocalInterface yields an IPrinterManager, the
         * caller shares the service's process and gets the object directly, so its calls become
         * plain Java calls on the calling thread with no Parcel copying. Any other binder is
         * wrapped in a newly created Proxy on every call to this method.
         */
        public static IPrinterManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
            if (iin != null && iin instanceof IPrinterManager) {
                return (IPrinterManager) iin;
            }
            return new Proxy(obj);
        }

        /**
         * A Stub is itself the Binder, so it returns this. A Proxy returns the remote binder
         * instead.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Called by the binder runtime for each incoming call. For each code it knows, it checks
         * the interface token and reads the arguments in exactly the order the Proxy wrote them.
         * It then invokes the subclass method, writes a no-exception header followed by any
         * result, and returns true to report that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds int results. Boolean results use _result, String results _result2 and the long
            // result _result3.
            int result;
            switch (code) {
                // Standard descriptor query defined by IBinder. It answers with the interface name
                // and performs no token check, so a peer can learn which interface this binder
                // implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.lanrolor.hcdpos.printer.IPrinterManager");
                    return true;
                case TRANSACTION_getMCUChipID:
                    // enforceInterface throws SecurityException unless the incoming Parcel begins
                    // with this interface's token, written by the Proxy's writeInterfaceToken.
                    // This stops a Parcel meant for another interface from being read as arguments
                    // here.
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getMCUChipID();
                    // writeNoException must come before the payload. The Proxy's readException
                    // consumes this header first and only then reads the int.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getMCUVersion:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getMCUVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_verifyMCUMagicNumber:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // _result is declared in this case but is visible to every later case, because
                    // a switch body is a single scope. Each later case assigns it before use, so
                    // removing this case, or moving it below those that reuse _result, would stop
                    // them compiling.
                    boolean _result = this.verifyMCUMagicNumber();
                    reply.writeNoException();
                    // Booleans travel as ints: 1 for true, 0 for false. The Proxy reads any
                    // nonzero int as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doMCUCheckAndUpdate:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The boolean argument is decoded as "nonzero means true", so a peer that
                    // sends 2 still passes true.
                    _result = this.doMCUCheckAndUpdate(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_openCashBox:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The single int argument is forwarded unchanged, with no range check on this
                    // side.
                    _result = this.openCashBox(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_setSpeakIO:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.setSpeakIO(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrint:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // createByteArray reads a length-prefixed array. A null array written by the
                    // Proxy comes back as null, so the implementation can receive null as well as
                    // an empty array.
                    _result = this.doPrint(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getMCUStatus:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getMCUStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getPrinterStatus:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getPrinterStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_openBuzzer:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The four arguments are read in the positions the Proxy writes them: int,
                    // boolean-as-int, int, int. Java evaluates method arguments left to right,
                    // which keeps these readInt calls aligned with the writes.
                    _result = this.openBuzzer(data.readInt(), 0 != data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getDockHWVersion:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getDockHWVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getFeedKeyValue:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getFeedKeyValue();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_checkMCUFileNameVersion:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.checkMCUFileNameVersion();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintUTF8:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.doPrintUTF8(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doUsartTest:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The command bytes use the same length-prefixed framing as the print calls.
                    // Only the code tells them apart.
                    _result = this.doUsartTest(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getNormalMCUChipID:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getNormalMCUChipID();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getPrinterBufferSize:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getPrinterBufferSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getPrinterVendorAndVersion:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // writeString accepts null, so a null vendor string reaches the caller as
                    // null.
                    String _result2 = this.getPrinterVendorAndVersion();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case TRANSACTION_setMCUStatus:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // A void method writes only the exception header. The Proxy reads nothing
                    // after it.
                    this.setMCUStatus(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_checkMCUFlashIntegrity:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.checkMCUFlashIntegrity();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getMCUFlashSize:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // Written with writeLong to match the Proxy's readLong. Writing an int here
                    // would leave the reply four bytes short of what the client reads.
                    long _result3 = this.getMCUFlashSize();
                    reply.writeNoException();
                    reply.writeLong(_result3);
                    return true;
                case TRANSACTION_doPrintNew:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.doPrintNew(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintUTF8New:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.doPrintUTF8New(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_setMCUReady:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The boolean is decoded with the usual nonzero test before the void call. The
                    // reply then holds only the exception header.
                    this.setMCUReady(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getMCUReady:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.getMCUReady();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doCutterStep:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The boolean is read before the int, matching the Proxy's write order, and
                    // the int result is returned as received.
                    result = this.doCutterStep(0 != data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getPrinterHeaterTemperature:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getPrinterHeaterTemperature();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_checkPrinterCutter:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.checkPrinterCutter();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_setFeedKeyEnable:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.setFeedKeyEnable(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getBuzzerEnable:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    result = this.getBuzzerEnable();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_setBuzzerEnable:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.setBuzzerEnable(0 != data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doCommonSetting:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // Two ints are read, cmd then index. Swapping the order on one side only would
                    // silently exchange the values rather than fail.
                    result = this.doCommonSetting(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getPrinterCutterStatus:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.getPrinterCutterStatus();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintUTF8NewFlag:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The flag int comes before the byte array's length prefix, so both sides must
                    // keep flag first.
                    _result = this.doPrintUTF8NewFlag(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_doPrintBmp:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _result = this.doPrintBmp(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case TRANSACTION_getPrinterExtraData:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // A Parcelable result is framed with a presence marker: 1 followed by the
                    // object's fields, or 0 alone for null. PARCELABLE_WRITE_RETURN_VALUE tells
                    // writeToParcel that the object is a return value; what PrinterExtraData does
                    // with that flag is up to its own writeToParcel.
                    PrinterExtraData printerExtraData_result = this.getPrinterExtraData();
                    reply.writeNoException();
                    if (printerExtraData_result != null) {
                        reply.writeInt(1);
                        printerExtraData_result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_resetPrinterExtraData:
                    data.enforceInterface("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // Declares its own boolean instead of reusing _result. The 1/0 encoding is
                    // unchanged.
                    boolean result2 = this.resetPrinterExtraData();
                    reply.writeNoException();
                    reply.writeInt(result2 ? 1 : 0);
                    return true;
            }

            // Codes not handled above go to Binder.onTransact, which serves the framework's
            // standard transactions and returns false for anything else. That false result is what
            // lets a Proxy's transact return false and fall back to the default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Installs a process-wide fallback that every Proxy uses when transact returns false. Only
         * one can ever be set: once a default exists, any further call throws
         * IllegalStateException, even if its argument is null. Passing null while none is set
         * returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IPrinterManager impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Each Proxy method calls this on every request, both to decide whether to fall back and
         * to get the object it falls back to.
         */
        public static IPrinterManager getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Client-side implementation that turns each interface call into one synchronous binder
         * transaction. Every method takes two pooled Parcels, writes the interface token and the
         * arguments, then calls transact with flags 0, so the calling thread waits for the reply.
         * It recycles both Parcels in finally. When transact returns false and a default is set,
         * the call goes to that default instead of decoding the reply.
         */
        private static class Proxy implements IPrinterManager {
            /**
             * The default implementation for the whole process. It is static, so every Proxy
             * instance shares it, and only setDefaultImpl writes it.
             */
            public static IPrinterManager sDefaultImpl;
            /**
             * The service's binder. Every transaction in this class is sent through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that each method writes first into every request.
             */
            public String getInterfaceDescriptor() {
                return "com.lanrolor.hcdpos.printer.IPrinterManager";
            }

            /**
             * Takes no arguments, so the request holds only the token. The reply holds the
             * exception header and then one int.
             */
            @Override
            public int getMCUChipID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    // The order of the condition matters: transact always runs first, and
                    // getDefaultImpl is consulted only when transact returned false. If no default
                    // is set, the reply is decoded even after a false return.
                    if (this.mRemote.transact(TRANSACTION_getMCUChipID, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        // readException rethrows any exception the service recorded in the reply,
                        // before the int result is touched.
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    // Reached only when transact returned false and a default is set. The result
                    // comes from that local object, and the reply Parcel is never read.
                    result = Stub.getDefaultImpl().getMCUChipID();
                } finally {
                    // Recycling hands both Parcels back to a shared pool, so neither may be used
                    // afterwards. This finally runs on every path, including the early return and
                    // a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Same int-returning shape as getMCUChipID. Only the transaction code, 2, and the
             * fallback method called differ.
             */
            @Override
            public int getMCUVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getMCUVersion, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getMCUVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * The labelled block turns the reply int into a boolean. A reply of 0 breaks out to
             * the false return after the block, and any other value returns true inside it. For
             * example, a reply of 1 returns true at once, while 0 jumps to the final return false.
             */
            @Override
            public boolean verifyMCUMagicNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_verifyMCUMagicNumber, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        // On the fallback path the default's boolean is returned directly, and the
                        // reply is never read.
                        return Stub.getDefaultImpl().verifyMCUMagicNumber();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the flag as 1 or 0 after the token, then decodes the reply like
             * verifyMCUMagicNumber. The fallback receives the original boolean, not the encoded
             * int.
             */
            @Override
            public boolean doMCUCheckAndUpdate(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(flag ? 1 : 0);
                        if (this.mRemote.transact(TRANSACTION_doMCUCheckAndUpdate, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doMCUCheckAndUpdate(flag);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Forwards its single int unchanged. The service reads it back with one readInt.
             */
            @Override
            public boolean openCashBox(int gpio) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(gpio);
                        if (this.mRemote.transact(TRANSACTION_openCashBox, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().openCashBox(gpio);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Both the boolean argument and the boolean result use the 1/0 int encoding.
             */
            @Override
            public boolean setSpeakIO(boolean speakIO) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(speakIO ? 1 : 0);
                        if (this.mRemote.transact(TRANSACTION_setSpeakIO, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().setSpeakIO(speakIO);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * writeByteArray copies the whole array, length first, into the request before
             * transact runs. Binder limits how large a transaction can be, so an oversized payload
             * fails with an exception from transact rather than returning false.
             */
            @Override
            public boolean doPrint(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrint, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        // The fallback receives the caller's own array reference, not the copy
                        // placed in the Parcel.
                        return Stub.getDefaultImpl().doPrint(data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Argument-free int query. The service's value is returned exactly as read, with no
             * interpretation here.
             */
            @Override
            public int getMCUStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getMCUStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getMCUStatus();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Like getMCUStatus, returns the service's int unchanged. Interpreting the status
             * value is left to callers.
             */
            @Override
            public int getPrinterStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getPrinterStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getPrinterStatus();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Writes its four arguments in declaration order: first int, boolean as 1/0, third
             * int, fourth int. The service case reads them in the same positions, so reordering
             * the writes here without changing onTransact would deliver values to the wrong
             * parameters.
             */
            @Override
            public boolean openBuzzer(int flag1, boolean flag2, int duration, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(flag1);
                        _data.writeInt(flag2 ? 1 : 0);
                        _data.writeInt(duration);
                        _data.writeInt(flag);
                        if (this.mRemote.transact(TRANSACTION_openBuzzer, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().openBuzzer(flag1, flag2, duration, flag);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Argument-free int query under code 11. It follows the same decode and fallback
             * pattern as getMCUChipID.
             */
            @Override
            public int getDockHWVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getDockHWVersion, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getDockHWVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free int query under code 12. The value is passed through as received.
             */
            @Override
            public int getFeedKeyValue() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getFeedKeyValue, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getFeedKeyValue();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free boolean query using the labelled-block decode. On the fallback path no
             * reply is read.
             */
            @Override
            public boolean checkMCUFileNameVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_checkMCUFileNameVersion, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().checkMCUFileNameVersion();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Marshals exactly like doPrint. Only the transaction code, 14, tells the service
             * which method to run.
             */
            @Override
            public boolean doPrintUTF8(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrintUTF8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doPrintUTF8(data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The command bytes are framed the same way as the print payloads. The result is the
             * usual 1/0 boolean.
             */
            @Override
            public boolean doUsartTest(byte[] cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(cmd);
                        if (this.mRemote.transact(TRANSACTION_doUsartTest, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doUsartTest(cmd);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Differs from getMCUChipID only in its code, 16 rather than 1. Both return an int
             * read from the reply.
             */
            @Override
            public int getNormalMCUChipID() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getNormalMCUChipID, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getNormalMCUChipID();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free int query. The buffer size is returned exactly as the service reports
             * it.
             */
            @Override
            public int getPrinterBufferSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getPrinterBufferSize, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getPrinterBufferSize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Decodes the reply with readString, which yields null when the service returned null.
             */
            @Override
            public String getPrinterVendorAndVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getPrinterVendorAndVersion, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readString();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getPrinterVendorAndVersion();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Even though the call returns nothing, readException still runs on the reply, so an
             * exception raised by the service surfaces here instead of being lost. Flags 0 also
             * keep the caller blocked until the service has finished.
             */
            @Override
            public void setMCUStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _data.writeInt(status);
                    if (this.mRemote.transact(TRANSACTION_setMCUStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setMCUStatus(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Argument-free boolean query, decoded through the labelled block like the other
             * boolean checks.
             */
            @Override
            public boolean checkMCUFlashIntegrity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_checkMCUFlashIntegrity, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().checkMCUFlashIntegrity();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads the result with readLong, matching the service's writeLong. An int read here
             * would consume only half of the value.
             */
            @Override
            public long getMCUFlashSize() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                long result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getMCUFlashSize, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readLong();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getMCUFlashSize();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Same marshalling as doPrint under code 22. It returns true only when the reply int
             * is nonzero.
             */
            @Override
            public boolean doPrintNew(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrintNew, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doPrintNew(data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same marshalling as doPrintUTF8 under code 23. The payload array goes to the
             * fallback unchanged.
             */
            @Override
            public boolean doPrintUTF8New(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrintUTF8New, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doPrintUTF8New(data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Encodes ready as 1 or 0. As with setMCUStatus, the reply carries only the exception
             * header.
             */
            @Override
            public void setMCUReady(boolean ready) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _data.writeInt(ready ? 1 : 0);
                    if (this.mRemote.transact(TRANSACTION_setMCUReady, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().setMCUReady(ready);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Boolean query paired with setMCUReady by name. Whether it returns the last value set
             * is up to the service, not to this proxy.
             */
            @Override
            public boolean getMCUReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_getMCUReady, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().getMCUReady();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes the boolean first and the interval second, then returns the service's int
             * unchanged.
             */
            @Override
            public int doCutterStep(boolean flag, int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _data.writeInt(flag ? 1 : 0);
                    _data.writeInt(interval);
                    if (this.mRemote.transact(TRANSACTION_doCutterStep, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().doCutterStep(flag, interval);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * The temperature arrives as a plain int. No unit or scaling is applied in this class.
             */
            @Override
            public int getPrinterHeaterTemperature() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getPrinterHeaterTemperature, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getPrinterHeaterTemperature();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free boolean query. A reply of 0 gives false and anything else true.
             */
            @Override
            public boolean checkPrinterCutter() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_checkPrinterCutter, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().checkPrinterCutter();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The boolean argument is sent as 1 or 0. The boolean result reports the service's
             * answer.
             */
            @Override
            public boolean setFeedKeyEnable(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(enable ? 1 : 0);
                        if (this.mRemote.transact(TRANSACTION_setFeedKeyEnable, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().setFeedKeyEnable(enable);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returns an int, not a boolean, even though setBuzzerEnable takes a boolean. The
             * value is passed through as received.
             */
            @Override
            public int getBuzzerEnable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getBuzzerEnable, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().getBuzzerEnable();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Encodes enable as 1 or 0 and decodes the reply with the labelled block.
             */
            @Override
            public boolean setBuzzerEnable(boolean enable) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(enable ? 1 : 0);
                        if (this.mRemote.transact(TRANSACTION_setBuzzerEnable, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().setBuzzerEnable(enable);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes cmd then index, matching the order the service case reads, and returns the
             * service's int.
             */
            @Override
            public int doCommonSetting(int cmd, int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    _data.writeInt(cmd);
                    _data.writeInt(index);
                    if (this.mRemote.transact(TRANSACTION_doCommonSetting, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        result = _reply.readInt();
                        return result;
                    }

                    result = Stub.getDefaultImpl().doCommonSetting(cmd, index);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free boolean query under code 33. It is distinct from checkPrinterCutter,
             * which uses code 28.
             */
            @Override
            public boolean getPrinterCutterStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_getPrinterCutterStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().getPrinterCutterStatus();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The flag is written before the array, so the service reads the int first and then
             * the length-prefixed bytes.
             */
            @Override
            public boolean doPrintUTF8NewFlag(int flag, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeInt(flag);
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrintUTF8NewFlag, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doPrintUTF8NewFlag(flag, data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same byte-array marshalling as the other print calls, under code 35.
             */
            @Override
            public boolean doPrintBmp(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        _data.writeByteArray(data);
                        if (this.mRemote.transact(TRANSACTION_doPrintBmp, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().doPrintBmp(data);
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Reads the presence marker the service writes. A nonzero marker means a
             * PrinterExtraData follows and is rebuilt with its CREATOR; 0 means null. For example,
             * a service that returns null leaves only the header and a 0, and the caller receives
             * null.
             */
            @Override
            public PrinterExtraData getPrinterExtraData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                PrinterExtraData result;
                try {
                    _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                    if (this.mRemote.transact(TRANSACTION_getPrinterExtraData, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (0 != _reply.readInt()) {
                            result = PrinterExtraData.CREATOR.createFromParcel(_reply);
                        } else {
                            result = null;
                        }

                        return result;
                    }

                    result = Stub.getDefaultImpl().getPrinterExtraData();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return result;
            }

            /**
             * Argument-free boolean call under code 37. It returns true only for a nonzero reply.
             */
            @Override
            public boolean resetPrinterExtraData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    readFalse:
                    {
                        _data.writeInterfaceToken("com.lanrolor.hcdpos.printer.IPrinterManager");
                        if (this.mRemote.transact(TRANSACTION_resetPrinterExtraData, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                            _reply.readException();
                            if (0 == _reply.readInt()) {
                                break readFalse;
                            }

                            return true;
                        }

                        return Stub.getDefaultImpl().resetPrinterExtraData();
                    }

                    return false;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Inert implementation: each query returns false, 0, 0L or null, the two setters do nothing,
     * and asBinder returns null because no binder stands behind it. Passed to Stub.setDefaultImpl,
     * its answers become what a Proxy returns for calls whose transact fails.
     */
    class Default implements IPrinterManager {
        /**
         * Returns null because no Binder backs this object. Any code that calls asBinder on it
         * must handle null.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean checkMCUFileNameVersion() throws RemoteException {
            return false;
        }

        @Override
        public boolean checkMCUFlashIntegrity() throws RemoteException {
            return false;
        }

        @Override
        public boolean checkPrinterCutter() throws RemoteException {
            return false;
        }

        @Override
        public int doCommonSetting(int cmd, int index) throws RemoteException {
            return 0;
        }

        @Override
        public int doCutterStep(boolean flag, int interval) throws RemoteException {
            return 0;
        }

        @Override
        public boolean doMCUCheckAndUpdate(boolean b) throws RemoteException {
            return false;
        }

        /**
         * Reports the print as not done and ignores the array.
         */
        @Override
        public boolean doPrint(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean doPrintBmp(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean doPrintNew(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean doPrintUTF8(byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean doPrintUTF8New(byte[] data) throws RemoteException {
            return false;
        }

        /**
         * Ignores both the flag and the array and returns false.
         */
        @Override
        public boolean doPrintUTF8NewFlag(int flag, byte[] data) throws RemoteException {
            return false;
        }

        @Override
        public boolean doUsartTest(byte[] cmd) throws RemoteException {
            return false;
        }

        @Override
        public int getBuzzerEnable() throws RemoteException {
            return 0;
        }

        @Override
        public int getDockHWVersion() throws RemoteException {
            return 0;
        }

        @Override
        public int getFeedKeyValue() throws RemoteException {
            return 0;
        }

        /**
         * Returns 0 here and in every other int-returning method of this class.
         */
        @Override
        public int getMCUChipID() throws RemoteException {
            return 0;
        }

        /**
         * The only long default, 0L.
         */
        @Override
        public long getMCUFlashSize() throws RemoteException {
            return 0L;
        }

        @Override
        public boolean getMCUReady() throws RemoteException {
            return false;
        }

        @Override
        public int getMCUStatus() throws RemoteException {
            return 0;
        }

        @Override
        public int getMCUVersion() throws RemoteException {
            return 0;
        }

        @Override
        public int getNormalMCUChipID() throws RemoteException {
            return 0;
        }

        @Override
        public int getPrinterBufferSize() throws RemoteException {
            return 0;
        }

        @Override
        public boolean getPrinterCutterStatus() throws RemoteException {
            return false;
        }

        /**
         * Returns null, the same value a Proxy produces when the service sends a 0 marker.
         */
        @Override
        public PrinterExtraData getPrinterExtraData() throws RemoteException {
            return null;
        }

        @Override
        public int getPrinterHeaterTemperature() throws RemoteException {
            return 0;
        }

        @Override
        public int getPrinterStatus() throws RemoteException {
            return 0;
        }

        /**
         * Returns null rather than an empty string.
         */
        @Override
        public String getPrinterVendorAndVersion() throws RemoteException {
            return null;
        }

        /**
         * Ignores all four arguments and returns false.
         */
        @Override
        public boolean openBuzzer(int onDuration, boolean override, int gpio, int offDuration) throws RemoteException {
            return false;
        }

        @Override
        public boolean openCashBox(int gpio) throws RemoteException {
            return false;
        }

        @Override
        public boolean resetPrinterExtraData() throws RemoteException {
            return false;
        }

        @Override
        public boolean setBuzzerEnable(boolean enable) throws RemoteException {
            return false;
        }

        @Override
        public boolean setFeedKeyEnable(boolean enable) throws RemoteException {
            return false;
        }

        /**
         * Does nothing, so a later getMCUReady on this object still returns false.
         */
        @Override
        public void setMCUReady(boolean ready) throws RemoteException {}

        /**
         * Does nothing, so getMCUStatus on this object keeps returning 0.
         */
        @Override
        public void setMCUStatus(int status) throws RemoteException {}

        @Override
        public boolean setSpeakIO(boolean speakIO) throws RemoteException {
            return false;
        }

        /**
         * Returns false, like every boolean method in this class.
         */
        @Override
        public boolean verifyMCUMagicNumber() throws RemoteException {
            return false;
        }
    }
}
