/*
 * Defines a Binder contract of 100 calls, all returning an int except closeComm, and the code that
 * carries each call between processes. A client turns an IBinder into an ICLAPI with
 * Stub.asInterface. In the service's own process that yields the implementation itself; elsewhere
 * it yields a Proxy that writes the interface token and arguments into a Parcel, sends them under
 * a numbered transaction code, and unpacks the reply. On the receiving side the abstract Stub's
 * onTransact matches the code, checks the token, rebuilds the arguments in the same order, calls
 * the concrete implementation, and writes the result and any returned arrays back. The Proxy's
 * write order, the Stub's read order and the transaction numbering must stay in lockstep for every
 * method, and the only state shared across calls is the DESCRIPTOR string and the Proxy's remote
 * binder.
 */
package android.binder.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Through a Proxy, each method is a synchronous Binder round trip that blocks the calling thread
 * until the service replies. It throws RemoteException if the transaction fails, and the call runs
 * directly with no parceling when the object came from the same process. Parameter direction is
 * fixed by the Stub and Proxy code below, not by the declaration, so the comments on each method
 * record which arrays travel in, which come back, and which do both.
 */
public interface ICLAPI extends IInterface {
    /**
     * port is written as one int right after the interface token. The service's int result is
     * handed back unchanged; nothing else crosses the call in either direction.
     */
    int initComm(int port) throws RemoteException;
    /**
     * This is the only method with no result value. The Proxy still waits for the reply and reads
     * its exception header, so a failure the service reports is rethrown here even though nothing
     * is returned.
     */
    void closeComm() throws RemoteException;
    /**
     * Takes no arguments. The request parcel holds only the interface token, and the reply holds
     * only the exception header and the int result.
     */
    int init() throws RemoteException;
    /**
     * powerOn, powerOff and reset share init's argument-free shape. The service can tell these
     * four calls apart only by their transaction codes.
     */
    int powerOn() throws RemoteException;
    int powerOff() throws RemoteException;
    int reset() throws RemoteException;
    /**
     * The three ints travel as bare values in declared order with no labels. Swapping two writes
     * in the Proxy, or two reads in the Stub, would pass parity as baudrate or stopBits as parity
     * without any error being raised.
     */
    int setBaudrate(int baudrate, int parity, int stopBits) throws RemoteException;
    /**
     * mode and slot go in by value. data and status are output-only: the caller sizes them, for
     * example new byte[8] and new int[1], and the service's values are copied back into those same
     * arrays after the call.
     */
    int getAntennaParam(int mode, int slot, byte[] data, int[] status) throws RemoteException;
    /**
     * Both ints are inputs, written mode first, and the int result is the only thing returned.
     */
    int setAntennaParam(int mode, int slot) throws RemoteException;
    /**
     * data is input-only. Its length and contents are sent in full, but any change the service
     * makes to its copy is never copied back into the caller's array.
     */
    int tuneAntennaParam(int mode, int slot, byte[] data) throws RemoteException;
    /**
     * status is output-only. With new int[1] the caller finds the service's value in status[0]
     * afterwards; passing null sends -1, and the implementation then receives a null array.
     */
    int powerStatus(int[] status) throws RemoteException;
    /**
     * All three parameters are plain input ints, written in mode, key, value order and read back
     * by the Stub in that same order.
     */
    int setPowerModeParm(int mode, int key, int value) throws RemoteException;
    /**
     * All three arrays are output-only. Each one's length is sent separately, so the caller may
     * size them independently, and they are returned in mode, key, value order.
     */
    int getPowerModeParm(int[] mode, int[] key, int[] value) throws RemoteException;
    /**
     * ledMask and mode are input ints. Nothing but the result comes back.
     */
    int LEDSet(int ledMask, int mode) throws RemoteException;
    /**
     * key is input-only. The whole array is written to the request parcel, or -1 when it is null,
     * and nothing is copied back into it.
     */
    int mifareLOADKEY(byte[] key) throws RemoteException;
    /**
     * keyType and blockNumber go in as ints and uid as an input array. The int result is the only
     * output.
     */
    int mifareAUTHEx(int keyType, int blockNumber, byte[] uid) throws RemoteException;
    /**
     * authKey and uid are both sent in full as input arrays. len is a separate int that the
     * marshalling code forwards without comparing it to either array's length.
     */
    int mifareAUTH2Ex(int keyType, int blockNumber, byte[] authKey, byte[] uid, int len) throws RemoteException;
    /**
     * data is output-only, and its length sets the size of the buffer the service fills. For
     * example, a 16-element array yields 16 returned bytes, copied into data in place.
     */
    int mifareREADBLOCK(int blockNum, byte[] data) throws RemoteException;
    /**
     * data is input-only here, the reverse of mifareREADBLOCK. Its contents go to the service and
     * are not returned.
     */
    int mifareWRITEBLOCK(int blockNum, byte[] data) throws RemoteException;
    /**
     * mifareINCREASE and mifareDECREASE share one shape: an input block number plus an input
     * array. They differ only in their transaction codes.
     */
    int mifareINCREASE(int blockNum, byte[] data) throws RemoteException;
    int mifareDECREASE(int blockNum, byte[] data) throws RemoteException;
    /**
     * mifareRESTORE and mifareTRANSFER each take one input int and return only the result.
     */
    int mifareRESTORE(int blockNum) throws RemoteException;
    int mifareTRANSFER(int blockNum) throws RemoteException;
    /**
     * atqa is output-only. The caller's array length fixes how many bytes the service can place in
     * it, and those bytes are copied back into atqa.
     */
    int REQA(byte[] atqa) throws RemoteException;
    /**
     * Same shape as REQA, under its own transaction code.
     */
    int WUPA(byte[] atqa) throws RemoteException;
    /**
     * key is the one array in this interface that travels both ways. Its contents go to the
     * service, and the service's copy is written back into it afterwards. keylen and timeout are
     * input ints, and keylen is not checked against key.length here.
     */
    int antia(int keylen, byte[] key, int timeout) throws RemoteException;
    /**
     * disableCRC goes in as an int and uid as an input array. sak is output-only and is the only
     * array filled from the reply.
     */
    int selecta(int disableCRC, byte[] uid, byte[] sak) throws RemoteException;
    /**
     * No arguments; only the result returns.
     */
    int typeAHalt() throws RemoteException;
    /**
     * sendRATS is an input int. All four arrays are output-only; each is sized by the caller and
     * copied back in declared order.
     */
    int typeAActiveFromIdle(int sendRATS, byte[] inventoryA, byte[] inventoryB, byte[] atsResponse, byte[] sak) throws RemoteException;
    /**
     * sendATR is an input int. inventoryA and inventoryB are sized by the caller and filled from
     * the reply in that order.
     */
    int typeAActiveFromHalt(int sendATR, byte[] inventoryA, byte[] inventoryB, byte[] atsResponse) throws RemoteException;
    /**
     * afi is an input int. notHighNibble and highNibble are both output-only buffers, returned in
     * that order.
     */
    int REQB(int afi, byte[] notHighNibble, byte[] highNibble) throws RemoteException;
    /**
     * WUPB has the same argument layout as REQB and differs only in its transaction code.
     */
    int WUPB(int afi, byte[] notHighNibble, byte[] highNibble) throws RemoteException;
    /**
     * inUID is input-only. selector is output-only and receives the service's bytes.
     */
    int attrib(byte[] inUID, byte[] selector) throws RemoteException;
    /**
     * inUID, the only argument, is sent in full, and nothing is copied back.
     */
    int haltb(byte[] inUID) throws RemoteException;
    /**
     * selector is output-only; the caller chooses its length.
     */
    int typeBActive(byte[] selector) throws RemoteException;
    /**
     * selector is output-only. The five ints after it are inputs, written after selector's length
     * in declared order.
     */
    int typeBActiveEx(byte[] selector, int type, int feature, int option, int idx, int rfu) throws RemoteException;
    /**
     * maxFrameSize is an input. atsResponse and negotiationData are output-only and are returned
     * as a byte block followed by an int block.
     */
    int RATS(int maxFrameSize, byte[] atsResponse, int[] negotiationData) throws RemoteException;
    /**
     * fdsi, type and maxFrameSize are inputs, and the two arrays are output-only. The request
     * interleaves them: fdsi, atsResponse's length, type, maxFrameSize, then negotiationData's
     * length.
     */
    int RATSEx(int fdsi, byte[] atsResponse, int type, int maxFrameSize, int[] negotiationData) throws RemoteException;
    /**
     * inRAPDU is sent in full. outRAPDU and len are output-only, so the number of response bytes
     * the service can hand back is capped by the outRAPDU.length the caller picks.
     */
    int APDU(byte[] inRAPDU, byte[] outRAPDU, int[] len) throws RemoteException;
    /**
     * deselect and nakPoll take no arguments and return only the result.
     */
    int deselect() throws RemoteException;
    int nakPoll() throws RemoteException;
    /**
     * pattern is an input array. data and len are output-only and come back as bytes, then ints.
     */
    int tclTransparent(byte[] pattern, byte[] data, int[] len) throws RemoteException;
    /**
     * command is an input. response and length are output-only. timeout and flag are input ints,
     * sent between the two output lengths in the request.
     */
    int tclTransparentEx(byte[] command, byte[] response, int timeout, int flag, int[] length)throws RemoteException;
    /**
     * A single input int; only the result returns.
     */
    int tclSetTimeout(int timeout)throws RemoteException;
    int felicaPolling(byte[] inIM, byte[] outIM)throws RemoteException;
    /**
     * inData is an input array and flags an input int. outData and len are output-only.
     */
    int felicaReadWrite(byte[] inData, byte[] outData, int flags, int[] len)throws RemoteException;
    /**
     * sys, cmd and slot are inputs; cmd is the only byte-typed one. The four byte arrays and
     * length are output-only, so the caller must size all five before the call.
     */
    int felicaPollingCards(int sys, byte cmd, int slot, byte[] IDm, byte[] PMm, byte[] IDmList, byte[] parmList, int[] length)throws RemoteException;
    /**
     * Same shape as felicaReadWrite: one input array, one output byte array, an input int, and one
     * output int array.
     */
    int felicaCommunicateThru(byte[] inData, byte[] outData, int flag, int[] length)throws RemoteException;
    int ppPolling(byte[] inRawData, int length, int[] outARI)throws RemoteException;
    /**
     * PATC is sent in full as an input, and nothing is copied back.
     */
    int ppActivation(byte[] PATC)throws RemoteException;
    /**
     * inRapdu is an input. outRapdu and outApduLen are output-only. length is an input int sent
     * separately and not checked against any array here.
     */
    int ppAPDU(byte[] inRapdu, byte[] outRapdu, int length, int[] outApduLen)throws RemoteException;
    /**
     * ari is a single input int.
     */
    int ppRemoval(int ari)throws RemoteException;
    /**
     * page, flag and key are single input bytes, and ek is output-only. Each byte still takes a
     * full int-sized slot in the parcel.
     */
    int mifareREADE2(byte page, byte flag, byte key, byte[] ek)throws RemoteException;
    /**
     * Same leading bytes as mifareREADE2, but ek is input-only here: its contents go out and
     * nothing is copied back.
     */
    int mifareWRITEE2(byte page, byte flag, byte key, byte[] ek)throws RemoteException;
    /**
     * Two input bytes; only the result returns.
     */
    int mifareLOADKEYE2(byte idx, byte keytype)throws RemoteException;
    /**
     * inData is an input array and length an input int. outData, outLength and c1 are output-only.
     * c2, c3 and c4 are input ints sent after the three output lengths.
     */
    int tclTransparentRaw(byte[] inData, int length, byte[] outData, int[] outLength, int[] c1,int c2, int c3, int c4)throws RemoteException;
    /**
     * data is an input. ecp, outRapdu and outTechParam are output-only and are returned as ints,
     * then bytes, then bytes.
     */
    int ecpPollingV2(byte[] data, int[] ecp, byte[] outRapdu, byte[] outTechParam)throws RemoteException;
    /**
     * getTypeAAtqa and getTypeASak each fill one output-only byte array sized by the caller.
     */
    int getTypeAAtqa(byte[] atqa)throws RemoteException;
    int getTypeASak(byte[] sak)throws RemoteException;
    /**
     * Both arrays are output-only and are returned atqb first.
     */
    int getTypeBAtqb(byte[] atqb, byte[] param)throws RemoteException;
    /**
     * keyType, blockNumber, block, sectorNumber and length are input ints, and key and uid are
     * input arrays. sector is the only output; its length is written between sectorNumber and
     * length in the request.
     */
    int mifareCombAuthReadSector(int keyType, int blockNumber, byte[] key, byte[] uid,
                                  int block, int sectorNumber, byte[] sector, int length)throws RemoteException;
    /**
     * Every parameter is an input, including sector, which is sent in full. The reply carries only
     * the result.
     */
    int mifareCombAuthWriteSector(int keyType, int blockNumber, byte[] key, byte[] uid,
                                  int block, int length, byte[] sector, int block2)throws RemoteException;
    /**
     * delta is an input array and data is output-only. blockNumber, block and resp are input ints.
     */
    int mifareCombIncreaseTransferRead(int blockNumber, byte[] delta, int block, int resp, byte[] data)throws RemoteException;
    /**
     * Same layout as mifareCombIncreaseTransferRead, under its own transaction code.
     */
    int mifareCombDecreaseTransferRead(int blockNumber, byte[] delta, int block, int resp, byte[] data)throws RemoteException;
    /**
     * All seven parameters are inputs; nothing but the result returns.
     */
    int mifareCombAuthRestoreTransfer(int keyType, int blockNumber, byte[] key, byte[] uid,
                                  int block, int sectorNumber, int section)throws RemoteException;

    /**
     * tech is output-only; the caller sizes it and reads the service's values from it afterwards.
     */
    int getDetectedTech(int[] tech)throws RemoteException;
    /**
     * getI14443p3aAtqa and getI14443p3aSak use the same one-output-array layout as getTypeAAtqa
     * and getTypeASak. They run under separate transaction codes and separate implementation
     * methods.
     */
    int getI14443p3aAtqa(byte[]atqa)throws RemoteException;
    int getI14443p3aSak(byte[]sak)throws RemoteException;
    /**
     * Both arrays are output-only, returned atqb first.
     */
    int getI14443p3bAtqb(byte[]atqb, byte[] param)throws RemoteException;
    /**
     * inRawData is an input array; outRaw and outParam are output-only.
     */
    int felicaPollingEx(byte[] inRawData, byte[]outRaw, byte[] outParam)throws RemoteException;
    /**
     * version, a byte array, and checksum, an int array, are both output-only.
     */
    int getPcdFwChecksum(byte[] version, int[] checksum)throws RemoteException;
    /**
     * type and flag are input ints.
     */
    int setConfiguration(int type, int flag)throws RemoteException;
    /**
     * type is an input. flag is output-only, so a caller typically passes new int[1] and reads
     * flag[0] after the call.
     */
    int getConfiguration(int type, int[] flag)throws RemoteException;
    /**
     * inData is an input array; outData and status are output-only.
     */
    int remoteProcedureCall(byte[] inData, byte[] outData, int[] status)throws RemoteException;
    /**
     * data is output-only; its length bounds what the service can return.
     */
    int getModuleInformation(byte[] data) throws RemoteException;
    /**
     * atqb is output-only.
     */
    int cts512bReqt(byte[] atqb) throws RemoteException;
    /**
     * chip_id is an input array; atqb is output-only.
     */
    int cts512bIdentify(byte[] chip_id, byte[] atqb) throws RemoteException;
    /**
     * chip_id is an input array; uid is output-only.
     */
    int cts512bSelect(byte[] chip_id, byte[] uid) throws RemoteException;
    /**
     * option is an input int; data is output-only.
     */
    int cts512bRead(int option, byte[] data) throws RemoteException;
    /**
     * option and data are inputs. date is output-only and is the only array copied back.
     */
    int cts512bWrite(int option, byte[] data, byte[] date) throws RemoteException;
    /**
     * addr is an input int and data an input array; only the result returns.
     */
    int cts512bUpdate(int addr, byte[] data) throws RemoteException;
    /**
     * data is output-only; the caller sizes it.
     */
    int cts512bDesactivate(byte[] data) throws RemoteException;
    /**
     * option is an input and data output-only, the same layout as cts512bRead.
     */
    int cts512bMultiRead(int option, byte[] data)throws RemoteException;
    /**
     * cmStartEmulation and cmStopEmulation take no arguments.
     */
    int cmStartEmulation() throws RemoteException;
    int cmStopEmulation() throws RemoteException;
    /**
     * maxLen is an input int sent separately from data's length and not compared with it here.
     * data and status are output-only.
     */
    int cmReadApduCommand(int maxLen, byte[] data, int[] status) throws RemoteException;
    /**
     * mode is an input int and data an input array; status is output-only.
     */
    int cmWriteApduCommand(int mode, byte[] data, int[] status) throws RemoteException;
    /**
     * status is output-only.
     */
    int cmGetStatus(int[] status) throws RemoteException;
    /**
     * command is an input array and timeout an input int. data and length are output-only.
     */
    int felicaReadWriteRaw(byte[] command, byte[] data, int timeout, int[] length) throws RemoteException;
    /**
     * Both buffers are output-only and are returned in declared order.
     */
    int iclassGetCSN(byte[] pucCSNBuf, byte[] pucAquaBuf) throws RemoteException;
    /**
     * len and buff are inputs. parm, sak and baudrate_max are output-only and come back in that
     * order.
     */
    int ecpPollingV2Ex(int len, byte[] buff, int[] parm,
                       byte[] sak, int[] baudrate_max) throws RemoteException;
    /**
     * pInvt is output-only.
     */
    int st25tbInitiate(byte[] pInvt) throws RemoteException;
    /**
     * Same single output-array layout as st25tbInitiate.
     */
    int st25tbPcall16(byte[] pInvt) throws RemoteException;
    /**
     * slot is an input byte; pInvt is output-only.
     */
    int st25tbSlotMarker(byte slot, byte[] pInvt) throws RemoteException;
    /**
     * chBlk is an input byte; bReadData is output-only.
     */
    int st25tbReadBlock(byte chBlk, byte[] bReadData) throws RemoteException;
    /**
     * chBlk and bWriteData are both inputs; the reply carries only the result.
     */
    int st25tbWriteBlock(byte chBlk, byte[] bWriteData) throws RemoteException;
    /**
     * pData is output-only.
     */
    int st25tbGetUid(byte[] pData) throws RemoteException;
    /**
     * st25tbResetToInventory, st25tbSelect and st25tbCompletion return only the result; only
     * st25tbSelect sends an argument, one byte.
     */
    int st25tbResetToInventory() throws RemoteException;
    int st25tbSelect(byte byId) throws RemoteException;
    int st25tbCompletion() throws RemoteException;

    /**
     * Service-side base class: a concrete subclass implements every ICLAPI method and is handed
     * out as an IBinder. Incoming transactions reach onTransact on the process's Binder thread
     * pool, so an implementation can be entered by several threads at once.
     */
    abstract class Stub extends Binder implements ICLAPI {

        /**
         * The Proxy writes this as the first item of each request, and enforceInterface checks it.
         * It is also the key that attachInterface registers, which is how asInterface finds a
         * local implementation.
         */
        private static final String DESCRIPTOR = "android.binder.aidl.ICLAPI";

        /**
         * Codes start at IBinder.FIRST_CALL_TRANSACTION, which is 1, so initComm is code 1. Both
         * sides must agree on every value: inserting a constant in the middle shifts all later
         * codes, and a peer using other numbering would run the wrong method on misread arguments.
         */
        static final int TRANSACTION_initComm = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_closeComm = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_powerOn = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_powerOff = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 5;
        /**
         * Worked value: 1 + 6 makes setBaudrate code 7, and the Stub's switch dispatches on
         * exactly that number.
         */
        static final int TRANSACTION_setBaudrate = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getAntennaParam = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_setAntennaParam = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_tuneAntennaParam = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_powerStatus = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_setPowerModeParm = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getPowerModeParm = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_LEDSet = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_mifareLOADKEY = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_mifareAUTHEx = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_mifareAUTH2Ex = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_mifareREADBLOCK = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_mifareWRITEBLOCK = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_mifareINCREASE = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_mifareDECREASE = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_mifareRESTORE = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_mifareTRANSFER = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_REQA = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_WUPA = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_antia = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_selecta = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_typeAHalt = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_typeAActiveFromIdle = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_typeAActiveFromHalt = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_REQB = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_WUPB = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_attrib = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_haltb = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_typeBActive = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_typeBActiveEx = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_RATS = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_RATSEx = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_APDU = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_deselect = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_nakPoll = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_tclTransparent = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_tclTransparentEx = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_tclSetTimeout = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_felicaPolling = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_felicaReadWrite = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_felicaPollingCards = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_felicaCommunicateThru = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_ppPolling = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_ppActivation = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_ppAPDU = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_ppRemoval = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_mifareREADE2 = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_mifareWRITEE2 = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_mifareLOADKEYE2 = IBinder.FIRST_CALL_TRANSACTION + 54;
        /**
         * tclTransparentRaw is 1 + 55 = 56. It carries the most mixed argument list in the
         * interface, so a code mismatch here would scramble eight fields at once.
         */
        static final int TRANSACTION_tclTransparentRaw = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_ecpPollingV2 = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_getTypeAAtqa = IBinder.FIRST_CALL_TRANSACTION + 57;
        static final int TRANSACTION_getTypeASak = IBinder.FIRST_CALL_TRANSACTION + 58;
        static final int TRANSACTION_getTypeBAtqb = IBinder.FIRST_CALL_TRANSACTION + 59;
        static final int TRANSACTION_mifareCombAuthReadSector = IBinder.FIRST_CALL_TRANSACTION + 60;
        static final int TRANSACTION_mifareCombAuthWriteSector = IBinder.FIRST_CALL_TRANSACTION + 61;
        static final int TRANSACTION_mifareCombIncreaseTransferRead = IBinder.FIRST_CALL_TRANSACTION + 62;
        static final int TRANSACTION_mifareCombDecreaseTransferRead = IBinder.FIRST_CALL_TRANSACTION + 63;
        static final int TRANSACTION_mifareCombAuthRestoreTransfer = IBinder.FIRST_CALL_TRANSACTION + 64;
        static final int TRANSACTION_getDetectedTech = IBinder.FIRST_CALL_TRANSACTION + 65;
        static final int TRANSACTION_getI14443p3aAtqa = IBinder.FIRST_CALL_TRANSACTION + 66;
        static final int TRANSACTION_getI14443p3aSak = IBinder.FIRST_CALL_TRANSACTION + 67;
        static final int TRANSACTION_getI14443p3bAtqb = IBinder.FIRST_CALL_TRANSACTION + 68;
        static final int TRANSACTION_felicaPollingEx = IBinder.FIRST_CALL_TRANSACTION + 69;
        static final int TRANSACTION_getPcdFwChecksum = IBinder.FIRST_CALL_TRANSACTION + 70;
        static final int TRANSACTION_setConfiguration = IBinder.FIRST_CALL_TRANSACTION + 71;
        static final int TRANSACTION_getConfiguration = IBinder.FIRST_CALL_TRANSACTION + 72;
        static final int TRANSACTION_remoteProcedureCall = IBinder.FIRST_CALL_TRANSACTION + 73;
        static final int TRANSACTION_getModuleInformation = IBinder.FIRST_CALL_TRANSACTION + 74;
        static final int TRANSACTION_cts512bReqt = IBinder.FIRST_CALL_TRANSACTION + 75;
        static final int TRANSACTION_cts512bIdentify = IBinder.FIRST_CALL_TRANSACTION + 76;
        static final int TRANSACTION_cts512bSelect = IBinder.FIRST_CALL_TRANSACTION + 77;
        static final int TRANSACTION_cts512bRead = IBinder.FIRST_CALL_TRANSACTION + 78;
        static final int TRANSACTION_cts512bWrite = IBinder.FIRST_CALL_TRANSACTION + 79;
        static final int TRANSACTION_cts512bUpdate = IBinder.FIRST_CALL_TRANSACTION + 80;
        static final int TRANSACTION_cts512bDesactivate = IBinder.FIRST_CALL_TRANSACTION + 81;
        static final int TRANSACTION_cts512bMultiRead = IBinder.FIRST_CALL_TRANSACTION + 82;
        static final int TRANSACTION_cmStartEmulation = IBinder.FIRST_CALL_TRANSACTION + 83;
        static final int TRANSACTION_cmStopEmulation = IBinder.FIRST_CALL_TRANSACTION + 84;
        static final int TRANSACTION_cmReadApduCommand = IBinder.FIRST_CALL_TRANSACTION + 85;
        static final int TRANSACTION_cmWriteApduCommand = IBinder.FIRST_CALL_TRANSACTION + 86;
        static final int TRANSACTION_cmGetStatus = IBinder.FIRST_CALL_TRANSACTION + 87;
        static final int TRANSACTION_felicaReadWriteRaw = IBinder.FIRST_CALL_TRANSACTION + 88;
        static final int TRANSACTION_iclassGetCSN = IBinder.FIRST_CALL_TRANSACTION + 89;
        static final int TRANSACTION_ecpPollingV2Ex = IBinder.FIRST_CALL_TRANSACTION + 90;
        static final int TRANSACTION_st25tbInitiate = IBinder.FIRST_CALL_TRANSACTION + 91;
        static final int TRANSACTION_st25tbPcall16 = IBinder.FIRST_CALL_TRANSACTION + 92;
        static final int TRANSACTION_st25tbSlotMarker = IBinder.FIRST_CALL_TRANSACTION + 93;
        static final int TRANSACTION_st25tbReadBlock = IBinder.FIRST_CALL_TRANSACTION + 94;
        static final int TRANSACTION_st25tbWriteBlock = IBinder.FIRST_CALL_TRANSACTION + 95;
        static final int TRANSACTION_st25tbGetUid = IBinder.FIRST_CALL_TRANSACTION + 96;
        static final int TRANSACTION_st25tbResetToInventory = IBinder.FIRST_CALL_TRANSACTION + 97;
        static final int TRANSACTION_st25tbSelect = IBinder.FIRST_CALL_TRANSACTION + 98;
        /**
         * The highest code in use is 1 + 99 = 100, far below LAST_CALL_TRANSACTION. Any code above
         * it that reaches onTransact falls through to Binder's default handling.
         */
        static final int TRANSACTION_st25tbCompletion = IBinder.FIRST_CALL_TRANSACTION + 99;


        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on its own binder
         * returns it. This lets asInterface skip the Proxy inside the service's process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a raw IBinder into an ICLAPI. Null gives null; a same-process binder whose
         * registered interface is an ICLAPI is returned directly, so calls skip parceling;
         * anything else, including a local interface of another type, is wrapped in a new Proxy.
         */
        public static ICLAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // queryLocalInterface returns null for a binder from another process, and that null
            // routes remote objects to the Proxy branch.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ICLAPI) {
                return (ICLAPI) iin;
            }

            // A fresh Proxy is created on every call. It holds only the IBinder, so two wrappers
            // of one binder talk to the same service.
            return new Proxy(obj);
        }

        /**
         * The Stub is itself the Binder, so it returns itself; a Proxy returns the remote IBinder
         * instead.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        // Output arrays arrive as a length only (-1 for null); the stub allocates them before the call.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads its arguments in exactly the order the matching Proxy method wrote
            // them, because a Parcel is read by position. After the call it writes the exception
            // header, the int result, then each returned array in declared order, and returns true
            // to mark the code as handled.
            switch (code) {
                // INTERFACE_TRANSACTION is the platform's descriptor query. It skips the token
                // check and replies with DESCRIPTOR.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_initComm: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it is not DESCRIPTOR, so a request meant for another
                    // interface never reaches the implementation. Every case below starts this
                    // way.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = initComm(_arg0);
                    // writeNoException goes before the result so that the Proxy's readException
                    // finds a clean header. If the implementation throws, this line is never
                    // reached and the exception leaves onTransact with no result written.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // closeComm writes only the exception header. There is no result int, and its
                // Proxy reads none, so the two stay aligned.
                case TRANSACTION_closeComm: {
                    data.enforceInterface(DESCRIPTOR);
                    closeComm();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = init();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_powerOn: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = powerOn();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_powerOff: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = powerOff();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = reset();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // The three ints are read back in baudrate, parity, stopBits order, the order the
                // Proxy wrote them.
                case TRANSACTION_setBaudrate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _result = setBaudrate(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Worked case: a Proxy call with data = new byte[4] and status = new int[1] sends
                // 4 and 1. This case then allocates a zero-filled byte[4] and int[1] and, after
                // the call, writes the result followed by the four bytes and the one int.
                case TRANSACTION_getAntennaParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    // A caller's null array arrives as a negative length and becomes null here, so
                    // the implementation has to cope with null output arguments.
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = getAntennaParam(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // writeByteArray puts the length (or -1 for null) in front of the bytes.
                    // Because this is the very array allocated from the sent length, the Proxy's
                    // in-place copy into the caller's array gets a matching size.
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                case TRANSACTION_setAntennaParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = setAntennaParam(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Here data is an input array. createByteArray rebuilds it from the length and
                // contents the Proxy's writeByteArray sent, or gives null when -1 was sent, and it
                // is not written back.
                case TRANSACTION_tuneAntennaParam: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    int _result = tuneAntennaParam(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One output int array is allocated from its sent length and returned after the
                // result.
                case TRANSACTION_powerStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    int[] _arg0 = _arg0_length < 0 ? null : new int[_arg0_length];
                    int _result = powerStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg0);
                    return true;
                }
                case TRANSACTION_setPowerModeParm: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _result = setPowerModeParm(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Three output arrays are allocated in mode, key, value order and written back in
                // that same order, which is the order the Proxy reads them.
                case TRANSACTION_getPowerModeParm: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    int[] _arg0 = _arg0_length < 0 ? null : new int[_arg0_length];
                    int _arg1_length = data.readInt();
                    int[] _arg1 = _arg1_length < 0 ? null : new int[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = getPowerModeParm(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg0);
                    reply.writeIntArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // Two plain ints in; only the result out.
                case TRANSACTION_LEDSet: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = LEDSet(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // key arrives as a freshly created array, so the implementation works on its own
                // copy; the reply carries only the result.
                case TRANSACTION_mifareLOADKEY: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _result = mifareLOADKEY(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_mifareAUTHEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    int _result = mifareAUTHEx(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two input arrays are read, then len as a plain int. len is passed on without any
                // check against either array's length.
                case TRANSACTION_mifareAUTH2Ex: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    int _result = mifareAUTH2Ex(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // blockNum is read before the output length because the Proxy writes it first.
                case TRANSACTION_mifareREADBLOCK: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = mifareREADBLOCK(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // data is read with createByteArray, so its contents travel; mifareREADBLOCK, by
                // contrast, reads only a length.
                case TRANSACTION_mifareWRITEBLOCK: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = mifareWRITEBLOCK(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // This body matches mifareDECREASE's apart from the method called, so a change to
                // one layout needs the same change in the other and in both Proxy methods.
                case TRANSACTION_mifareINCREASE: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = mifareINCREASE(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_mifareDECREASE: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = mifareDECREASE(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Single-int calls: the block number is the only payload besides the token.
                case TRANSACTION_mifareRESTORE: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = mifareRESTORE(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_mifareTRANSFER: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = mifareTRANSFER(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One output byte array is allocated from the sent length and returned after the
                // result.
                case TRANSACTION_REQA: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = REQA(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // Identical to REQA's case apart from the method called.
                case TRANSACTION_WUPA: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = WUPA(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // antia is the only case that both reads an array's contents and writes that array
                // back. The implementation may change _arg1 in place, and the reply then carries
                // those changed bytes to the caller's key.
                case TRANSACTION_antia: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _result = antia(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // uid is created from its sent contents and sak allocated from its sent length;
                // only sak is written back.
                case TRANSACTION_selecta: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = selecta(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                case TRANSACTION_typeAHalt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = typeAHalt();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Four output lengths are read in argument order, and the four arrays are written
                // back in the same order. The Proxy's four consecutive readByteArray calls depend
                // on that order.
                case TRANSACTION_typeAActiveFromIdle: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    byte[] _arg4 = _arg4_length < 0 ? null : new byte[_arg4_length];
                    int _result = typeAActiveFromIdle(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    reply.writeByteArray(_arg3);
                    reply.writeByteArray(_arg4);
                    return true;
                }
                // _arg1 and _arg2 are sized from the sent lengths and written back in that order
                // after the result.
                case TRANSACTION_typeAActiveFromHalt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    byte[] _arg3 = data.createByteArray();
                    int _result = typeAActiveFromHalt(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // afi, then two output lengths; both arrays are returned in declared order.
                case TRANSACTION_REQB: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = REQB(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // Same body as REQB's apart from the method called.
                case TRANSACTION_WUPB: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = WUPB(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // inUID's contents come before selector's length in the request, matching the
                // Proxy's write order.
                case TRANSACTION_attrib: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = attrib(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // The single input array is rebuilt and passed on; only the result returns.
                case TRANSACTION_haltb: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _result = haltb(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One output byte array, returned after the result.
                case TRANSACTION_typeBActive: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = typeBActive(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // The output length comes first here, followed by five input ints, mirroring the
                // Proxy's writes.
                case TRANSACTION_typeBActiveEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _result = typeBActiveEx(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // maxFrameSize, then a byte output and an int output; they come back as byte array
                // first.
                case TRANSACTION_RATS: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = RATS(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // Reads interleave inputs with output lengths: fdsi, atsResponse's length, type,
                // maxFrameSize, negotiationData's length. Reordering any one read would shift
                // every later value.
                case TRANSACTION_RATSEx: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    int _result = RATSEx(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                // Worked case: a 5-byte command with outRAPDU = new byte[258] and len = new int[1]
                // sends the 5 bytes, then 258, then 1. The implementation fills a byte[258] and an
                // int[1], and both are written back after the result.
                case TRANSACTION_APDU: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = APDU(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // Argument-free case; only the result is written.
                case TRANSACTION_deselect: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = deselect();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_nakPoll: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = nakPoll();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // pattern is rebuilt from its contents; data and len are allocated from their
                // lengths and returned in that order.
                case TRANSACTION_tclTransparent: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = tclTransparent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // command's contents, response's length, timeout, flag, then length's length: five
                // reads that must match the Proxy's five writes.
                case TRANSACTION_tclTransparentEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    int _result = tclTransparentEx(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                // One input int; only the result returns.
                case TRANSACTION_tclSetTimeout: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = tclSetTimeout(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Both byte arrays are allocated from sent lengths and both are written back,
                // _arg0 first.
                case TRANSACTION_felicaPolling: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = felicaPolling(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // An input array, an output byte array, an input int flag, then an output int
                // array.
                case TRANSACTION_felicaReadWrite: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = felicaReadWrite(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                // cmd is read with readByte between two readInt calls. readByte consumes a full
                // int slot, matching the Proxy's writeByte, so the slot reads after it still line
                // up.
                case TRANSACTION_felicaPollingCards: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte _arg1 = data.readByte();
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _arg4_length = data.readInt();
                    byte[] _arg4 = _arg4_length < 0 ? null : new byte[_arg4_length];
                    int _arg5_length = data.readInt();
                    byte[] _arg5 = _arg5_length < 0 ? null : new byte[_arg5_length];
                    int _arg6_length = data.readInt();
                    byte[] _arg6 = _arg6_length < 0 ? null : new byte[_arg6_length];
                    int _arg7_length = data.readInt();
                    int[] _arg7 = _arg7_length < 0 ? null : new int[_arg7_length];
                    int _result = felicaPollingCards(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    reply.writeByteArray(_arg4);
                    reply.writeByteArray(_arg5);
                    reply.writeByteArray(_arg6);
                    reply.writeIntArray(_arg7);
                    return true;
                }
                // Same layout and return order as the felicaReadWrite case.
                case TRANSACTION_felicaCommunicateThru: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = felicaCommunicateThru(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                // _arg0 and _arg2 are allocated from sent lengths, with an input int between them;
                // both arrays are written back.
                case TRANSACTION_ppPolling: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = ppPolling(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // The single input array is rebuilt and passed on.
                case TRANSACTION_ppActivation: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _result = ppActivation(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // An input array, an output byte length, an input int, then an output int length;
                // the two outputs are returned in that order.
                case TRANSACTION_ppAPDU: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = ppAPDU(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                // One input int.
                case TRANSACTION_ppRemoval: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _result = ppRemoval(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Three single bytes come before ek's output length, each read with readByte to
                // match the Proxy's writeByte.
                case TRANSACTION_mifareREADE2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    byte _arg2 = data.readByte();
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _result = mifareREADE2(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg3);
                    return true;
                }
                // Same three bytes as mifareREADE2, but here ek is created from its sent contents
                // and is not written back.
                case TRANSACTION_mifareWRITEE2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    byte _arg2 = data.readByte();
                    byte[] _arg3 = data.createByteArray();
                    int _result = mifareWRITEE2(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Two bytes in; only the result out.
                case TRANSACTION_mifareLOADKEYE2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _arg0 = data.readByte();
                    byte _arg1 = data.readByte();
                    int _result = mifareLOADKEYE2(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // Eight arguments: input bytes, an input int, three output lengths (bytes, ints,
                // ints), then three trailing input ints. The three outputs are written back as a
                // byte array and two int arrays.
                case TRANSACTION_tclTransparentRaw: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _arg4_length = data.readInt();
                    int[] _arg4 = _arg4_length < 0 ? null : new int[_arg4_length];
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    int _arg7 = data.readInt();
                    int _result = tclTransparentRaw(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    reply.writeIntArray(_arg3);
                    reply.writeIntArray(_arg4);
                    return true;
                }
                // Outputs return as an int array and then two byte arrays, the order in which the
                // Proxy reads them.
                case TRANSACTION_ecpPollingV2: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    int[] _arg1 = _arg1_length < 0 ? null : new int[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _arg3_length = data.readInt();
                    byte[] _arg3 = _arg3_length < 0 ? null : new byte[_arg3_length];
                    int _result = ecpPollingV2(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg1);
                    reply.writeByteArray(_arg2);
                    reply.writeByteArray(_arg3);
                    return true;
                }
                // One output byte array returned after the result.
                case TRANSACTION_getTypeAAtqa: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = getTypeAAtqa(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                case TRANSACTION_getTypeASak: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = getTypeASak(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // Two output byte arrays returned in declared order.
                case TRANSACTION_getTypeBAtqb: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = getTypeBAtqb(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // sector's length is read seventh and the plain length int eighth, mirroring the
                // Proxy. Only sector is returned.
                case TRANSACTION_mifareCombAuthReadSector: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6_length = data.readInt();
                    byte[] _arg6 = _arg6_length < 0 ? null : new byte[_arg6_length];
                    int _arg7 = data.readInt();
                    int _result = mifareCombAuthReadSector(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg6);
                    return true;
                }
                // Every argument is an input, including sector, which is created from its sent
                // contents; the reply holds only the result.
                case TRANSACTION_mifareCombAuthWriteSector: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    byte[] _arg6 = data.createByteArray();
                    int _arg7 = data.readInt();
                    int _result = mifareCombAuthWriteSector(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // delta's contents, then two ints, then data's output length; only data is written
                // back.
                case TRANSACTION_mifareCombIncreaseTransferRead: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4_length = data.readInt();
                    byte[] _arg4 = _arg4_length < 0 ? null : new byte[_arg4_length];
                    int _result = mifareCombIncreaseTransferRead(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    return true;
                }
                // Same body as the increase case apart from the method called.
                case TRANSACTION_mifareCombDecreaseTransferRead: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    int _arg4_length = data.readInt();
                    byte[] _arg4 = _arg4_length < 0 ? null : new byte[_arg4_length];
                    int _result = mifareCombDecreaseTransferRead(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg4);
                    return true;
                }
                // Seven inputs in declared order; no arrays are returned.
                case TRANSACTION_mifareCombAuthRestoreTransfer: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    byte[] _arg2 = data.createByteArray();
                    byte[] _arg3 = data.createByteArray();
                    int _arg4 = data.readInt();
                    int _arg5 = data.readInt();
                    int _arg6 = data.readInt();
                    int _result = mifareCombAuthRestoreTransfer(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // One output int array.
                case TRANSACTION_getDetectedTech: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    int[] _arg0 = _arg0_length < 0 ? null : new int[_arg0_length];
                    int _result = getDetectedTech(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg0);
                    return true;
                }
                // One output byte array, the same layout as getTypeAAtqa but dispatched to a
                // separate method.
                case TRANSACTION_getI14443p3aAtqa: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = getI14443p3aAtqa(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                case TRANSACTION_getI14443p3aSak: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = getI14443p3aSak(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // Two output byte arrays returned in declared order.
                case TRANSACTION_getI14443p3bAtqb: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = getI14443p3bAtqb(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // An input array followed by two output byte arrays.
                case TRANSACTION_felicaPollingEx: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = felicaPollingEx(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // A byte output then an int output, written back in that order.
                case TRANSACTION_getPcdFwChecksum: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _arg1_length = data.readInt();
                    int[] _arg1 = _arg1_length < 0 ? null : new int[_arg1_length];
                    int _result = getPcdFwChecksum(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    reply.writeIntArray(_arg1);
                    return true;
                }
                // Two input ints.
                case TRANSACTION_setConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _result = setConfiguration(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // type in, flag out; flag is written back as an int array.
                case TRANSACTION_getConfiguration: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    int[] _arg1 = _arg1_length < 0 ? null : new int[_arg1_length];
                    int _result = getConfiguration(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg1);
                    return true;
                }
                // inData is created from its contents; outData and status are allocated from their
                // lengths and returned bytes first.
                case TRANSACTION_remoteProcedureCall: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = remoteProcedureCall(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // A single output byte array.
                case TRANSACTION_getModuleInformation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = getModuleInformation(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // A single output byte array.
                case TRANSACTION_cts512bReqt: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = cts512bReqt(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // chip_id in, atqb out.
                case TRANSACTION_cts512bIdentify: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = cts512bIdentify(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // chip_id in, uid out.
                case TRANSACTION_cts512bSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = cts512bSelect(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // option in, data out.
                case TRANSACTION_cts512bRead: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = cts512bRead(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // data is created from its contents and date allocated from its length; only date
                // is written back.
                case TRANSACTION_cts512bWrite: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2_length = data.readInt();
                    byte[] _arg2 = _arg2_length < 0 ? null : new byte[_arg2_length];
                    int _result = cts512bWrite(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg2);
                    return true;
                }
                // An input int and an input array; only the result returns.
                case TRANSACTION_cts512bUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _result = cts512bUpdate(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // A single output byte array.
                case TRANSACTION_cts512bDesactivate: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    byte[] _arg0 = _arg0_length < 0 ? null : new byte[_arg0_length];
                    int _result = cts512bDesactivate(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg0);
                    return true;
                }
                // option in, data out, the same layout as the cts512bRead case.
                case TRANSACTION_cts512bMultiRead: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _result = cts512bMultiRead(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    return true;
                }
                // Argument-free; only the result is written.
                case TRANSACTION_cmStartEmulation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = cmStartEmulation();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_cmStopEmulation: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = cmStopEmulation();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                // maxLen is read as a plain int before data's length; data and status are returned
                // in that order.
                case TRANSACTION_cmReadApduCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = cmReadApduCommand(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // mode and data are inputs; only the status int array is written back.
                case TRANSACTION_cmWriteApduCommand: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    int _arg2_length = data.readInt();
                    int[] _arg2 = _arg2_length < 0 ? null : new int[_arg2_length];
                    int _result = cmWriteApduCommand(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg2);
                    return true;
                }
                // A single output int array.
                case TRANSACTION_cmGetStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0_length = data.readInt();
                    int[] _arg0 = _arg0_length < 0 ? null : new int[_arg0_length];
                    int _result = cmGetStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeIntArray(_arg0);
                    return true;
                }

                // command's contents, data's length, timeout, then length's length; data and
                // length are returned in that order.
                case TRANSACTION_felicaReadWriteRaw: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    int _arg1_length = data.readInt();
                    byte[] _arg1 = _arg1_length < 0 ? null : new byte[_arg1_length];
                    int _arg2 = data.readInt();
                    int _arg3_length = data.readInt();
                    int[] _arg3 = _arg3_length < 0 ? null : new int[_arg3_length];
                    int _result = felicaReadWriteRaw(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeByteArray(_arg1);
                    reply.writeIntArray(_arg3);
                    return true;
                }
                // Same output-array pattern, with descriptive local names in place of the _argN
                // style.
                case TRANSACTION_iclassGetCSN:{
                    data.enforceInterface(DESCRIPTOR);
                    int csnLength = data.readInt();
                    byte[] csn = csnLength < 0 ? null : new byte[csnLength];
                    int aquabuffLength = data.readInt();
                    byte[] aquabuff = aquabuffLength < 0 ? null : new byte[aquabuffLength];
                    int res = iclassGetCSN(csn, aquabuff);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(csn);
                    reply.writeByteArray(aquabuff);
                    return true;
                }
                // len and buff are inputs. parm, sak and baudrateMax are allocated from their
                // lengths and returned as ints, bytes, ints.
                case TRANSACTION_ecpPollingV2Ex: {
                    data.enforceInterface(DESCRIPTOR);
                    int len = data.readInt();
                    byte[] buff = data.createByteArray();
                    int parmLength = data.readInt();
                    int[] parm = parmLength < 0 ? null : new int[parmLength];
                    int sakLength = data.readInt();
                    byte[] sak = sakLength < 0 ? null : new byte[sakLength];
                    int baudrateMaxLength = data.readInt();
                    int[] baudrateMax = baudrateMaxLength < 0 ? null : new int[baudrateMaxLength];
                    int res = ecpPollingV2Ex(len, buff, parm, sak, baudrateMax);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeIntArray(parm);
                    reply.writeByteArray(sak);
                    reply.writeIntArray(baudrateMax);
                    return true;
                }
                // A single output byte array.
                case TRANSACTION_st25tbInitiate: {
                    data.enforceInterface(DESCRIPTOR);
                    int pInvtLength = data.readInt();
                    byte[] pInvt = pInvtLength < 0 ? null : new byte[pInvtLength];
                    int res = st25tbInitiate(pInvt);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(pInvt);
                    return true;
                }
                // Same layout as st25tbInitiate.
                case TRANSACTION_st25tbPcall16: {
                    data.enforceInterface(DESCRIPTOR);
                    int pInvtLength = data.readInt();
                    byte[] pInvt = pInvtLength < 0 ? null : new byte[pInvtLength];
                    int res = st25tbPcall16(pInvt);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(pInvt);
                    return true;
                }
                // slot is read as a byte before pInvt's output length.
                case TRANSACTION_st25tbSlotMarker: {
                    data.enforceInterface(DESCRIPTOR);
                    byte slot = data.readByte();
                    int pInvtLength = data.readInt();
                    byte[] pInvt = pInvtLength < 0 ? null : new byte[pInvtLength];
                    int res = st25tbSlotMarker(slot, pInvt);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(pInvt);
                    return true;
                }
                // chBlk byte, then bReadData's output length.
                case TRANSACTION_st25tbReadBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    byte chBlk = data.readByte();
                    int bReadDataLength = data.readInt();
                    byte[] bReadData = bReadDataLength < 0 ? null : new byte[bReadDataLength];
                    int res = st25tbReadBlock(chBlk, bReadData);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(bReadData);
                    return true;
                }
                // chBlk byte, then bWriteData's contents; only the result returns.
                case TRANSACTION_st25tbWriteBlock: {
                    data.enforceInterface(DESCRIPTOR);
                    byte chBlk = data.readByte();
                    byte[] bWriteData = data.createByteArray();
                    int res = st25tbWriteBlock(chBlk, bWriteData);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // A single output byte array.
                case TRANSACTION_st25tbGetUid: {
                    data.enforceInterface(DESCRIPTOR);
                    int pDataLength = data.readInt();
                    byte[] pData = pDataLength < 0 ? null : new byte[pDataLength];
                    int res = st25tbGetUid(pData);
                    reply.writeNoException();
                    reply.writeInt(res);
                    reply.writeByteArray(pData);
                    return true;
                }
                // Argument-free; only the result is written.
                case TRANSACTION_st25tbResetToInventory: {
                    data.enforceInterface(DESCRIPTOR);
                    int res = st25tbResetToInventory();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // One input byte.
                case TRANSACTION_st25tbSelect: {
                    data.enforceInterface(DESCRIPTOR);
                    byte byId = data.readByte();
                    int res = st25tbSelect(byId);
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
                // Argument-free; this is the highest code the switch handles.
                case TRANSACTION_st25tbCompletion: {
                    data.enforceInterface(DESCRIPTOR);
                    int res = st25tbCompletion();
                    reply.writeNoException();
                    reply.writeInt(res);
                    return true;
                }
            }
            // Codes not matched above go to Binder's default onTransact, which handles a few
            // platform codes and returns false for codes it does not recognize.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation used when the binder lives in another process. It keeps no
         * per-call data in fields: each call obtains its own pair of parcels from the pool.
         */
        private static class Proxy implements ICLAPI {
            /**
             * The remote binder that every call is sent through; it is set once in the
             * constructor.
             */
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            /**
             * Not part of ICLAPI. It reports the same DESCRIPTOR that each request carries as its
             * token.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            /**
             * Pattern shared by every Proxy method: obtain request and reply parcels, write the
             * token and then the arguments in the Stub's read order, and transact with flags 0 so
             * the call waits for a reply. readException rethrows any exception the service
             * reported; both parcels are recycled in finally.
             */
            @Override
            public int initComm(int port) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // _result is assigned inside try. If transact or a read throws, the method exits
                // through finally without returning it.
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(port);
                    mRemote.transact(Stub.TRANSACTION_initComm, _data, _reply, 0);
                    // readException rethrows an exception that the Stub side recorded in the reply
                    // header; otherwise it just moves past that header to the result.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws RemoteException, so a failing service does not leak parcels.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Reads the exception header but no result, matching the Stub's closeComm case.
             */
            @Override
            public void closeComm() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_closeComm, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int init() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_init, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int powerOn() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_powerOn, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int powerOff() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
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
            public int reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The three ints are written in the same order the Stub reads them; nothing in the
             * parcel labels them.
             */
            @Override
            public int setBaudrate(int baudrate, int parity, int stopBits) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(baudrate);
                    _data.writeInt(parity);
                    _data.writeInt(stopBits);
                    mRemote.transact(Stub.TRANSACTION_setBaudrate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Output arrays are sent as lengths only. After the reply, readByteArray and
             * readIntArray overwrite the caller's arrays in place, so results reach a caller that
             * holds nothing but its own array references.
             */
            @Override
            public int getAntennaParam(int mode, int slot, byte[] data, int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(slot);
                    // -1 stands for a null array. The Stub turns it back into a null argument.
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_getAntennaParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // The Stub returns the very array it allocated from the length sent above, so
                    // the reply's length equals data.length and the in-place copy fits exactly.
                    _reply.readByteArray(data);
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int setAntennaParam(int mode, int slot) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(slot);
                    mRemote.transact(Stub.TRANSACTION_setAntennaParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * writeByteArray sends data's length and bytes, or -1 for null, which the Stub
             * rebuilds with createByteArray.
             */
            @Override
            public int tuneAntennaParam(int mode, int slot, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(slot);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_tuneAntennaParam, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Worked example: status = new int[1] sends 1; the Stub allocates int[1], and the
             * service's value lands in status[0].
             */
            @Override
            public int powerStatus(int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_powerStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int setPowerModeParm(int mode, int key, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(key);
                    _data.writeInt(value);
                    mRemote.transact(Stub.TRANSACTION_setPowerModeParm, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Three output lengths go out and three arrays come back, read in the same mode, key,
             * value order they were written.
             */
            @Override
            public int getPowerModeParm(int[] mode, int[] key, int[] value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode == null ? -1 : mode.length);
                    _data.writeInt(key == null ? -1 : key.length);
                    _data.writeInt(value == null ? -1 : value.length);
                    mRemote.transact(Stub.TRANSACTION_getPowerModeParm, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(mode);
                    _reply.readIntArray(key);
                    _reply.readIntArray(value);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int LEDSet(int ledMask, int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ledMask);
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_LEDSet, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * key's full contents go into the request parcel; the reply holds only the exception
             * header and result.
             */
            @Override
            public int mifareLOADKEY(byte[] key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(key);
                    mRemote.transact(Stub.TRANSACTION_mifareLOADKEY, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareAUTHEx(int keyType, int blockNumber, byte[] uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(uid);
                    mRemote.transact(Stub.TRANSACTION_mifareAUTHEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * authKey and uid are written in full, then len as a separate int; the reply carries
             * only the result.
             */
            @Override
            public int mifareAUTH2Ex(int keyType, int blockNumber, byte[] authKey, byte[] uid, int len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(authKey);
                    _data.writeByteArray(uid);
                    _data.writeInt(len);
                    mRemote.transact(Stub.TRANSACTION_mifareAUTH2Ex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Worked example: data = new byte[16] sends 16. The Stub allocates byte[16], the
             * implementation fills it, and readByteArray copies those 16 bytes into data.
             */
            @Override
            public int mifareREADBLOCK(int blockNum, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_mifareREADBLOCK, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Unlike mifareREADBLOCK, data's contents are written here and nothing is read back
             * into it.
             */
            @Override
            public int mifareWRITEBLOCK(int blockNum, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_mifareWRITEBLOCK, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareINCREASE(int blockNum, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_mifareINCREASE, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareDECREASE(int blockNum, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_mifareDECREASE, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareRESTORE(int blockNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    mRemote.transact(Stub.TRANSACTION_mifareRESTORE, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareTRANSFER(int blockNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNum);
                    mRemote.transact(Stub.TRANSACTION_mifareTRANSFER, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * atqa's length goes out and its contents come back in place.
             */
            @Override
            public int REQA(byte[] atqa) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqa == null ? -1 : atqa.length);
                    mRemote.transact(Stub.TRANSACTION_REQA, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqa);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int WUPA(byte[] atqa) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqa == null ? -1 : atqa.length);
                    mRemote.transact(Stub.TRANSACTION_WUPA, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqa);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * key is written in full and later read back in place. After the call, key holds
             * whatever the implementation left in its copy, so a byte the service changes also
             * changes in the caller's array.
             */
            @Override
            public int antia(int keylen, byte[] key, int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keylen);
                    _data.writeByteArray(key);
                    _data.writeInt(timeout);
                    mRemote.transact(Stub.TRANSACTION_antia, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(key);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * uid's contents and sak's length go out; only sak is refilled from the reply.
             */
            @Override
            public int selecta(int disableCRC, byte[] uid, byte[] sak) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(disableCRC);
                    _data.writeByteArray(uid);
                    _data.writeInt(sak == null ? -1 : sak.length);
                    mRemote.transact(Stub.TRANSACTION_selecta, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(sak);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int typeAHalt() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_typeAHalt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The four lengths are written, and the four arrays read back, in the same order the
             * Stub allocates and returns them.
             */
            @Override
            public int typeAActiveFromIdle(int sendRATS, byte[] inventoryA, byte[] inventoryB, byte[] atsResponse, byte[] sak) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sendRATS);
                    _data.writeInt(inventoryA == null ? -1 : inventoryA.length);
                    _data.writeInt(inventoryB == null ? -1 : inventoryB.length);
                    _data.writeInt(atsResponse == null ? -1 : atsResponse.length);
                    _data.writeInt(sak == null ? -1 : sak.length);
                    mRemote.transact(Stub.TRANSACTION_typeAActiveFromIdle, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inventoryA);
                    _reply.readByteArray(inventoryB);
                    _reply.readByteArray(atsResponse);
                    _reply.readByteArray(sak);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int typeAActiveFromHalt(int sendATR, byte[] inventoryA, byte[] inventoryB, byte[] atsResponse) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sendATR);
                    _data.writeInt(inventoryA == null ? -1 : inventoryA.length);
                    _data.writeInt(inventoryB == null ? -1 : inventoryB.length);
                    _data.writeByteArray(atsResponse);
                    mRemote.transact(Stub.TRANSACTION_typeAActiveFromHalt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inventoryA);
                    _reply.readByteArray(inventoryB);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * afi, then two output lengths; the arrays are refilled in the same order.
             */
            @Override
            public int REQB(int afi, byte[] notHighNibble, byte[] highNibble) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(afi);
                    _data.writeInt(notHighNibble == null ? -1 : notHighNibble.length);
                    _data.writeInt(highNibble == null ? -1 : highNibble.length);
                    mRemote.transact(Stub.TRANSACTION_REQB, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(notHighNibble);
                    _reply.readByteArray(highNibble);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int WUPB(int afi, byte[] notHighNibble, byte[] highNibble) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(afi);
                    _data.writeInt(notHighNibble == null ? -1 : notHighNibble.length);
                    _data.writeInt(highNibble == null ? -1 : highNibble.length);
                    mRemote.transact(Stub.TRANSACTION_WUPB, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(notHighNibble);
                    _reply.readByteArray(highNibble);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * inUID's contents come before selector's length, the order the Stub reads them.
             */
            @Override
            public int attrib(byte[] inUID, byte[] selector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inUID);
                    _data.writeInt(selector == null ? -1 : selector.length);
                    mRemote.transact(Stub.TRANSACTION_attrib, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(selector);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int haltb(byte[] inUID) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inUID);
                    mRemote.transact(Stub.TRANSACTION_haltb, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int typeBActive(byte[] selector) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(selector == null ? -1 : selector.length);
                    mRemote.transact(Stub.TRANSACTION_typeBActive, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(selector);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * selector's length comes before the five input ints, matching the Stub's read order;
             * only selector is refilled.
             */
            @Override
            public int typeBActiveEx(byte[] selector, int type, int feature, int option, int idx, int rfu) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(selector == null ? -1 : selector.length);
                    _data.writeInt(type);
                    _data.writeInt(feature);
                    _data.writeInt(option);
                    _data.writeInt(idx);
                    _data.writeInt(rfu);
                    mRemote.transact(Stub.TRANSACTION_typeBActiveEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(selector);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int RATS(int maxFrameSize, byte[] atsResponse, int[] negotiationData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxFrameSize);
                    _data.writeInt(atsResponse == null ? -1 : atsResponse.length);
                    _data.writeInt(negotiationData == null ? -1 : negotiationData.length);
                    mRemote.transact(Stub.TRANSACTION_RATS, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atsResponse);
                    _reply.readIntArray(negotiationData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The write order interleaves inputs and output lengths exactly as the Stub reads
             * them: fdsi, atsResponse length, type, maxFrameSize, negotiationData length.
             */
            @Override
            public int RATSEx(int fdsi, byte[] atsResponse, int type, int maxFrameSize, int[] negotiationData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fdsi);
                    _data.writeInt(atsResponse == null ? -1 : atsResponse.length);
                    _data.writeInt(type);
                    _data.writeInt(maxFrameSize);
                    _data.writeInt(negotiationData == null ? -1 : negotiationData.length);
                    mRemote.transact(Stub.TRANSACTION_RATSEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atsResponse);
                    _reply.readIntArray(negotiationData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * inRAPDU's bytes go out in full. outRAPDU and len come back in place, each with
             * exactly the length the caller gave it.
             */
            @Override
            public int APDU(byte[] inRAPDU, byte[] outRAPDU, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inRAPDU);
                    _data.writeInt(outRAPDU == null ? -1 : outRAPDU.length);
                    _data.writeInt(len == null ? -1 : len.length);
                    mRemote.transact(Stub.TRANSACTION_APDU, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outRAPDU);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int deselect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_deselect, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int nakPoll() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_nakPoll, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * pattern's contents, then the lengths of data and len; both are refilled after the
             * result.
             */
            @Override
            public int tclTransparent(byte[] pattern, byte[] data, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pattern);
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(len == null ? -1 : len.length);
                    mRemote.transact(Stub.TRANSACTION_tclTransparent, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The two output lengths bracket timeout and flag in the request, and both arrays are
             * refilled after the result.
             */
            @Override
            public int tclTransparentEx(byte[] command, byte[] response, int timeout, int flag, int[] length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(command);
                    _data.writeInt(response == null ? -1 : response.length);
                    _data.writeInt(timeout);
                    _data.writeInt(flag);
                    _data.writeInt(length == null ? -1 : length.length);
                    mRemote.transact(Stub.TRANSACTION_tclTransparentEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(response);
                    _reply.readIntArray(length);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int tclSetTimeout(int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    mRemote.transact(Stub.TRANSACTION_tclSetTimeout, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Only the two lengths are sent, and both arrays are refilled from the reply.
             */
            @Override
            public int felicaPolling(byte[] inIM, byte[] outIM) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inIM == null ? -1 : inIM.length);
                    _data.writeInt(outIM == null ? -1 : outIM.length);
                    mRemote.transact(Stub.TRANSACTION_felicaPolling, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inIM);
                    _reply.readByteArray(outIM);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int felicaReadWrite(byte[] inData, byte[] outData, int flags, int[] len) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inData);
                    _data.writeInt(outData == null ? -1 : outData.length);
                    _data.writeInt(flags);
                    _data.writeInt(len == null ? -1 : len.length);
                    mRemote.transact(Stub.TRANSACTION_felicaReadWrite, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(len);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * cmd goes out with writeByte between writeInt calls, and the Stub reads it with
             * readByte at the same position. The five output arrays are refilled in declared
             * order.
             */
            @Override
            public int felicaPollingCards(int sys, byte cmd, int slot, byte[] IDm, byte[] PMm, byte[] IDmList, byte[] parmList, int[] length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sys);
                    _data.writeByte(cmd);
                    _data.writeInt(slot);
                    _data.writeInt(IDm == null ? -1 : IDm.length);
                    _data.writeInt(PMm == null ? -1 : PMm.length);
                    _data.writeInt(IDmList == null ? -1 : IDmList.length);
                    _data.writeInt(parmList == null ? -1 : parmList.length);
                    _data.writeInt(length == null ? -1 : length.length);
                    mRemote.transact(Stub.TRANSACTION_felicaPollingCards, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(IDm);
                    _reply.readByteArray(PMm);
                    _reply.readByteArray(IDmList);
                    _reply.readByteArray(parmList);
                    _reply.readIntArray(length);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int felicaCommunicateThru(byte[] inData, byte[] outData, int flag, int[] length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inData);
                    _data.writeInt(outData == null ? -1 : outData.length);
                    _data.writeInt(flag);
                    _data.writeInt(length == null ? -1 : length.length);
                    mRemote.transact(Stub.TRANSACTION_felicaCommunicateThru, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(length);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The first array's length, the length int and the output array's length are written;
             * both arrays are refilled afterwards.
             */
            @Override
            public int ppPolling(byte[] inRawData, int length, int[] outARI) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(inRawData == null ? -1 : inRawData.length);
                    _data.writeInt(length);
                    _data.writeInt(outARI == null ? -1 : outARI.length);
                    mRemote.transact(Stub.TRANSACTION_ppPolling, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(inRawData);
                    _reply.readIntArray(outARI);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int ppActivation(byte[] PATC) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(PATC);
                    mRemote.transact(Stub.TRANSACTION_ppActivation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * inRapdu's contents, outRapdu's length, the length int and outApduLen's length, in
             * the Stub's read order.
             */
            @Override
            public int ppAPDU(byte[] inRapdu, byte[] outRapdu, int length, int[] outApduLen) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inRapdu);
                    _data.writeInt(outRapdu == null ? -1 : outRapdu.length);
                    _data.writeInt(length);
                    _data.writeInt(outApduLen == null ? -1 : outApduLen.length);
                    mRemote.transact(Stub.TRANSACTION_ppAPDU, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outRapdu);
                    _reply.readIntArray(outApduLen);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int ppRemoval(int ari) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(ari);
                    mRemote.transact(Stub.TRANSACTION_ppRemoval, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Three bytes, then ek's length; ek is refilled from the reply.
             */
            @Override
            public int mifareREADE2(byte page, byte flag, byte key, byte[] ek) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(page);
                    _data.writeByte(flag);
                    _data.writeByte(key);
                    _data.writeInt(ek == null ? -1 : ek.length);
                    mRemote.transact(Stub.TRANSACTION_mifareREADE2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(ek);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * The same three bytes, then ek's full contents; nothing is read back into ek.
             */
            @Override
            public int mifareWRITEE2(byte page, byte flag, byte key, byte[] ek) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(page);
                    _data.writeByte(flag);
                    _data.writeByte(key);
                    _data.writeByteArray(ek);
                    mRemote.transact(Stub.TRANSACTION_mifareWRITEE2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareLOADKEYE2(byte idx, byte keytype) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(idx);
                    _data.writeByte(keytype);
                    mRemote.transact(Stub.TRANSACTION_mifareLOADKEYE2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Request order: inData's contents, length, three output lengths, then c2, c3, c4. The
             * reply refills outData, outLength and c1 in that order.
             */
            @Override
            public int tclTransparentRaw(byte[] inData, int length,byte[] outData, int[]outLength, int[] c1,int c2, int c3, int c4) throws
                    RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inData);
                    _data.writeInt(length);
                    _data.writeInt(outData == null ? -1 : outData.length);
                    _data.writeInt(outLength == null ? -1 : outLength.length);
                    _data.writeInt(c1 == null ? -1 : c1.length);
                    _data.writeInt(c2);
                    _data.writeInt(c3);
                    _data.writeInt(c4);
                    mRemote.transact(Stub.TRANSACTION_tclTransparentRaw, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(outLength);
                    _reply.readIntArray(c1);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * data's contents, then the lengths of ecp, outRapdu and outTechParam; the three
             * arrays are refilled in that order.
             */
            @Override
            public int ecpPollingV2(byte[] data, int[] ecp, byte[] outRapdu, byte[] outTechParam)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(ecp == null ? -1 : ecp.length);
                    _data.writeInt(outRapdu == null ? -1 : outRapdu.length);
                    _data.writeInt(outTechParam == null ? -1 : outTechParam.length);
                    mRemote.transact(Stub.TRANSACTION_ecpPollingV2, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(ecp);
                    _reply.readByteArray(outRapdu);
                    _reply.readByteArray(outTechParam);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One output byte array, refilled in place.
             */
            @Override
            public int getTypeAAtqa(byte[] atqa) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqa == null ? -1 : atqa.length);
                    mRemote.transact(Stub.TRANSACTION_getTypeAAtqa, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqa);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getTypeASak(byte[] sak) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sak == null ? -1 : sak.length);
                    mRemote.transact(Stub.TRANSACTION_getTypeASak, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(sak);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two output byte arrays, refilled atqb first.
             */
            @Override
            public int getTypeBAtqb(byte[] atqb, byte[] param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqb == null ? -1 : atqb.length);
                    _data.writeInt(param == null ? -1 : param.length);
                    mRemote.transact(Stub.TRANSACTION_getTypeBAtqb, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqb);
                    _reply.readByteArray(param);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * sector's length sits between sectorNumber and the length int, matching the Stub's
             * seventh and eighth reads. Only sector is refilled.
             */
            @Override
            public int mifareCombAuthReadSector(int keyType, int blockNumber, byte[] key, byte[] uid,
                                                 int block, int sectorNumber, byte[] sector, int length) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(key);
                    _data.writeByteArray(uid);
                    _data.writeInt(block);
                    _data.writeInt(sectorNumber);
                    _data.writeInt(sector == null ? -1 : sector.length);
                    _data.writeInt(length);
                    mRemote.transact(Stub.TRANSACTION_mifareCombAuthReadSector, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(sector);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Every argument, including sector's full contents, goes into the request; only the
             * result is read.
             */
            @Override
            public int mifareCombAuthWriteSector(int keyType, int blockNumber, byte[] key, byte[] uid,
                                                 int block, int length, byte[] sector, int block2) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(key);
                    _data.writeByteArray(uid);
                    _data.writeInt(block);
                    _data.writeInt(length);
                    _data.writeByteArray(sector);
                    _data.writeInt(block2);
                    mRemote.transact(Stub.TRANSACTION_mifareCombAuthWriteSector, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * delta's contents go out and data's length; only data is refilled.
             */
            @Override
            public int mifareCombIncreaseTransferRead(int blockNumber, byte[] delta, int block, int resp, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(delta);
                    _data.writeInt(block);
                    _data.writeInt(resp);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_mifareCombIncreaseTransferRead, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public int mifareCombDecreaseTransferRead(int blockNumber, byte[] delta, int block, int resp, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(delta);
                    _data.writeInt(block);
                    _data.writeInt(resp);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_mifareCombDecreaseTransferRead, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * Seven inputs and no output arrays; the reply yields only the result.
             */
            @Override
            public int mifareCombAuthRestoreTransfer(int keyType, int blockNumber, byte[] key, byte[] uid,
                                                     int block, int sectorNumber, int section) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(keyType);
                    _data.writeInt(blockNumber);
                    _data.writeByteArray(key);
                    _data.writeByteArray(uid);
                    _data.writeInt(block);
                    _data.writeInt(sectorNumber);
                    _data.writeInt(section);
                    mRemote.transact(Stub.TRANSACTION_mifareCombAuthRestoreTransfer, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * tech's length goes out and its contents are refilled in place.
             */
            @Override
            public int getDetectedTech(int[] tech) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tech == null ? -1 : tech.length);
                    mRemote.transact(Stub.TRANSACTION_getDetectedTech, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(tech);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getI14443p3aAtqa(byte[] atqa) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqa == null ? -1 : atqa.length);
                    mRemote.transact(Stub.TRANSACTION_getI14443p3aAtqa, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqa);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getI14443p3aSak(byte[] sak) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(sak == null ? -1 : sak.length);
                    mRemote.transact(Stub.TRANSACTION_getI14443p3aSak, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(sak);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getI14443p3bAtqb(byte[] atqb, byte[] param) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqb == null ? -1 : atqb.length);
                    _data.writeInt(param == null ? -1 : param.length);
                    mRemote.transact(Stub.TRANSACTION_getI14443p3bAtqb, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqb);
                    _reply.readByteArray(param);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * inRawData's contents go out, and outRaw and outParam are refilled.
             */
            @Override
            public int felicaPollingEx(byte[] inRawData, byte[] outRaw, byte[] outParam) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inRawData);
                    _data.writeInt(outRaw == null ? -1 : outRaw.length);
                    _data.writeInt(outParam == null ? -1 : outParam.length);
                    mRemote.transact(Stub.TRANSACTION_felicaPollingEx, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outRaw);
                    _reply.readByteArray(outParam);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * version is refilled as bytes and checksum as ints, in that order.
             */
            @Override
            public int getPcdFwChecksum(byte[] version, int[] checksum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(version == null ? -1 : version.length);
                    _data.writeInt(checksum == null ? -1 : checksum.length);
                    mRemote.transact(Stub.TRANSACTION_getPcdFwChecksum, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(version);
                    _reply.readIntArray(checksum);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int setConfiguration(int type, int flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(flag);
                    mRemote.transact(Stub.TRANSACTION_setConfiguration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Worked example: flag = new int[1] sends 1; after the call, flag[0] holds the value
             * the implementation stored.
             */
            @Override
            public int getConfiguration(int type, int[] flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(flag == null ? -1 : flag.length);
                    mRemote.transact(Stub.TRANSACTION_getConfiguration, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(flag);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * inData's contents go out; outData and status are refilled bytes first.
             */
            @Override
            public int remoteProcedureCall(byte[] inData, byte[] outData, int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(inData);
                    _data.writeInt(outData == null ? -1 : outData.length);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_remoteProcedureCall, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(outData);
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getModuleInformation(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_getModuleInformation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bReqt(byte[] atqb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(atqb == null ? -1 : atqb.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bReqt, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bIdentify(byte[] chip_id, byte[] atqb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(chip_id);
                    _data.writeInt(atqb == null ? -1 : atqb.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bIdentify, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(atqb);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bSelect(byte[] chip_id, byte[] uid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(chip_id);
                    _data.writeInt(uid == null ? -1 : uid.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bSelect, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(uid);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bRead(int option, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bRead, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * data's contents and date's length go out; only date is refilled.
             */
            @Override
            public int cts512bWrite(int option, byte[] data, byte[] date) throws
                    RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeByteArray(data);
                    _data.writeInt(date == null ? -1 : date.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bWrite, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(date);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * addr and data's contents go out; only the result is read.
             */
            @Override
            public int cts512bUpdate(int addr, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(addr);
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_cts512bUpdate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bDesactivate(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bDesactivate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cts512bMultiRead(int option, byte[] data) throws RemoteException{
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(option);
                    _data.writeInt(data == null ? -1 : data.length);
                    mRemote.transact(Stub.TRANSACTION_cts512bMultiRead, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cmStartEmulation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cmStartEmulation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cmStopEmulation() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_cmStopEmulation, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * maxLen is written before data's length, and the two are not compared here; data and
             * status are refilled in order.
             */
            @Override
            public int cmReadApduCommand(int maxLen, byte[] data, int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(maxLen);
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_cmReadApduCommand, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * mode and data's contents go out; only status is refilled.
             */
            @Override
            public int cmWriteApduCommand(int mode, byte[] data, int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeByteArray(data);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_cmWriteApduCommand, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int cmGetStatus(int[] status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status == null ? -1 : status.length);
                    mRemote.transact(Stub.TRANSACTION_cmGetStatus, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(status);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * command's contents, data's length, timeout, then length's length; data and length
             * are refilled in order.
             */
            @Override
            public int felicaReadWriteRaw(byte[] command, byte[] data, int timeout, int[] length)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(command);
                    _data.writeInt(data == null ? -1 : data.length);
                    _data.writeInt(timeout);
                    _data.writeInt(length == null ? -1 : length.length);
                    mRemote.transact(Stub.TRANSACTION_felicaReadWriteRaw, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(data);
                    _reply.readIntArray(length);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Two output lengths go out and both buffers are refilled in declared order.
             */
            @Override
            public int iclassGetCSN(byte[] pucCSNBuf, byte[] pucAquaBuf) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pucCSNBuf == null ? -1 : pucCSNBuf.length);
                    _data.writeInt(pucAquaBuf == null ? -1 : pucAquaBuf.length);
                    mRemote.transact(Stub.TRANSACTION_iclassGetCSN, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pucCSNBuf);
                    _reply.readByteArray(pucAquaBuf);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * len and buff's contents go first, then three output lengths; parm, sak and
             * baudrate_max are refilled in that order.
             */
            @Override
            public int ecpPollingV2Ex(int len, byte[] buff, int[] parm,
                                       byte[] sak, int[] baudrate_max) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(len);
                    _data.writeByteArray(buff);
                    _data.writeInt(parm == null ? -1 : parm.length);
                    _data.writeInt(sak == null ? -1 : sak.length);
                    _data.writeInt(baudrate_max == null ? -1 : baudrate_max.length);
                    mRemote.transact(Stub.TRANSACTION_ecpPollingV2Ex, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readIntArray(parm);
                    _reply.readByteArray(sak);
                    _reply.readIntArray(baudrate_max);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int st25tbInitiate(byte[] pInvt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pInvt == null ? -1 : pInvt.length);
                    mRemote.transact(Stub.TRANSACTION_st25tbInitiate, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pInvt);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int st25tbPcall16(byte[] pInvt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pInvt == null ? -1 : pInvt.length);
                    mRemote.transact(Stub.TRANSACTION_st25tbPcall16, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pInvt);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * slot is written as a byte before pInvt's length, the order the Stub's readByte and
             * readInt expect.
             */
            @Override
            public int st25tbSlotMarker(byte slot, byte[] pInvt) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(slot);
                    _data.writeInt(pInvt == null ? -1 : pInvt.length);
                    mRemote.transact(Stub.TRANSACTION_st25tbSlotMarker, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pInvt);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int st25tbReadBlock(byte chBlk, byte[] bReadData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(chBlk);
                    _data.writeInt(bReadData == null ? -1 : bReadData.length);
                    mRemote.transact(Stub.TRANSACTION_st25tbReadBlock, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(bReadData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * chBlk and bWriteData's contents go out; no array is read back.
             */
            @Override
            public int st25tbWriteBlock(byte chBlk, byte[] bWriteData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(chBlk);
                    _data.writeByteArray(bWriteData);
                    mRemote.transact(Stub.TRANSACTION_st25tbWriteBlock, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int st25tbGetUid(byte[] pData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pData == null ? -1 : pData.length);
                    mRemote.transact(Stub.TRANSACTION_st25tbGetUid, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    _reply.readByteArray(pData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int st25tbResetToInventory() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_st25tbResetToInventory, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * One byte out; only the result is read.
             */
            @Override
            public int st25tbSelect(byte byId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(byId);
                    mRemote.transact(Stub.TRANSACTION_st25tbSelect, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The last Proxy method, for code 100; like the other argument-free calls it sends
             * only the token.
             */
            @Override
            public int st25tbCompletion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_st25tbCompletion, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
