package com.gardaria.can.Generic;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

/**
 * Class representing Can filter
 * The structure of filter is following:
 * [ Extended | All Different | Send Data After Request | Filter Index(4bits)], [Polling time], [32bit filter], [32bit mask]
 *
 */
public class CanFilter {

    /**
     * Value of first mask when filtering CAN data
     */
    public static final int MASK_FILTER_0 = 0xFFFFFFFF;

    /**
     * Value of 2nd mask when filtering CAN datat
     */
    public static final int MASK_FILTER_1 = 0xFFFFFF00;
    /**
     * Value of 3rd mask  when filtering CAN data
     */
    public static final int MASK_FILTER_2 = 0xFFFF0000;

    /**
     * Leaves _f all zero, so a subclass has to call one of the Init overloads.
     */
    protected CanFilter(){

    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     */
    public CanFilter (int filter, int myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs ){
        Init(filter,myFilterMask,filterIndex, extendedFrame,pollingTimeMs,false);
    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     * @param requestAllDifferent
     */
    public CanFilter (int filter, int myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs, boolean requestAllDifferent ){
        Init(filter,myFilterMask, filterIndex,extendedFrame,pollingTimeMs,requestAllDifferent);
    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     * @param requestAllDifferent
     * @param sendDataAfterRequest
     */
    public CanFilter (int filter, int myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs, boolean requestAllDifferent, boolean sendDataAfterRequest ){
        Init(filter,myFilterMask,filterIndex,extendedFrame,pollingTimeMs,requestAllDifferent,sendDataAfterRequest);
    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     */
    public CanFilter (byte[] filter, byte[] myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs ){
        Init(filter,myFilterMask,filterIndex,extendedFrame,pollingTimeMs,false);
    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     * @param requestAllDifferent
     */
    public CanFilter (byte[] filter, byte[] myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs, boolean requestAllDifferent ){
        Init(filter,myFilterMask,filterIndex,extendedFrame,pollingTimeMs,requestAllDifferent);
    }

    /**Constructor
     *
     * @param filter first filter value
     * @param myFilterMask CAN Mask
     * @param filterIndex filter index/message ID/ between 0 - 13
     * @param extendedFrame Extended frame type CAN frame
     * @param pollingTimeMs in Miliseconds. Will be rounded down to a multiple of 200
     * @param requestAllDifferent
     * @param sendDataAfterRequest
     */
    public CanFilter (byte[] filter, byte[] myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs, boolean requestAllDifferent, boolean sendDataAfterRequest ){
        Init(filter,myFilterMask,filterIndex,extendedFrame,pollingTimeMs,requestAllDifferent,sendDataAfterRequest);
    }

    /**
     * Layout: byte 0 holds the flags and index, byte 1 holds the polling time divided by 200,
     * bytes 2 to 5 hold the filter and bytes 6 to 9 hold the mask.
     */
    byte[] _f = new byte[10];

    /**
     * This constains the actual 10 bytes used when setting up data in CANbus interface
     * @return raw filter bytes
     */
    public byte[] RawFilterData(){
        return _f;
    }

    /**
     * First filter as byte array
     * @return Array with length of 4 containing filter
     */
    public byte[] Filter1(){
        byte[]ret = new byte[4];
        Utilities.ArrayCopy(_f, 2, ret, 0, 4);
        return ret;
    }

    /**
     * Value of Filter1
     * @return Filter1() as int
     */
    public int Filter1Int(){
        return SerializeData.IntDeSer(_f, 2);
    }

    /**
     * Return filter value as byte array of length 4
     * @return second filter
     */
    public byte[] Filter2(){
        byte[]ret = new byte[4];
        Utilities.ArrayCopy(_f, 6, ret, 0, 4);
        return ret;
    }

    /**
     * Filter value as int
     * @return Filter2() as int
     */
    public int Filter2Int(){
        return SerializeData.IntDeSer(_f, 6);
    }


    /**
     * Filter index in range of 0-13 inclusive
     * @return filter index
     */
    public byte Index(){return Utilities.SubByte(_f[0], 0, 4);}


    /**
     * is this filter is filterng extended frame or non extended
     * @return true for extended frame
     */
    public boolean Extended(){return Utilities.MaskFlagCheck(_f[0], 0x80); }

    /**
     * Request all different flag
     * @return true if the flag is set
     */
    public boolean RequestAllDifferent(){return Utilities.MaskFlagCheck(_f[0], 0x40);}

    /**
     * how often this filter should be send to CAN outputs
     * @return polling time in ms
     */
    public int PollingTime(){
        // The byte is read unsigned, so the range is 0 to 255*200 = 51000 ms.
        return Utilities.Unsigned2Int(_f[1]) * 200; }

    public void PollingTime(int time){
        // Integer division truncates, so 450 is stored as 2 and reads back as 400. Only quotients
        // from 0 to 255 fit in the byte.
        _f[1] = Utilities.ToUnsigned (Utilities.ToUnsigned(time / 200));
    }


    /**
     * The int forms are turned into 4-byte arrays with ToByteArray before validation.
     */
    protected void Init (int filter, int myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs , boolean requestAllDifferent) {
        Init(SerializeData.ToByteArray(filter),
            SerializeData.ToByteArray(myFilterMask),
            filterIndex,
            extendedFrame,
            pollingTimeMs,
            requestAllDifferent);
    }

    /**
     * The six-argument form always leaves the send-data-after-request flag clear.
     */
    protected void Init (byte[] filter, byte[] myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs , boolean requestAllDifferent) {
        Init(filter, myFilterMask, filterIndex, extendedFrame, pollingTimeMs, requestAllDifferent, false);
    }

    protected void Init (int filter, int myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs , boolean requestAllDifferent, boolean sendDataAfterRequest) {
        Init(SerializeData.ToByteArray(filter),
            SerializeData.ToByteArray(myFilterMask),
            filterIndex,
            extendedFrame,
            pollingTimeMs,
            requestAllDifferent, sendDataAfterRequest);
    }

    protected void Init(byte[] filter, byte[] myFilterMask, byte filterIndex, boolean extendedFrame, int pollingTimeMs, boolean requestAllDifferent, boolean sendDataAfterRequest) {
        // An index of 13 or less fits in the low 4 bits and leaves the flag bits 0x80, 0x40 and
        // 0x20 free.
        if(filterIndex < 0 ||filterIndex > 13)
            throw new RuntimeException("filter index must be between 0 and 13");

        // A null filter or mask leaves those four bytes unchanged, which is zero on a new object.
        if((filter != null && filter.length != 4)||(myFilterMask != null && myFilterMask.length != 4))
            throw new RuntimeException("filter has to be 4 byte array or null, intending [0,0,0,0]");

        if(filter != null)
            Utilities.ArrayCopy(filter, 0, _f, 2, 4);

        if(myFilterMask != null)
            Utilities.ArrayCopy(myFilterMask, 0, _f, 6, 4);

        // The index must be written first because it overwrites the whole byte. The flags are then
        // ORed in.
        _f[0] = filterIndex;
        if(extendedFrame)
            _f[0] = (byte) (filterIndex | 0x80);

        if(requestAllDifferent)
            _f[0] = (byte) (_f[0] | 0x40);

        // There is no getter for this 0x20 flag. It is only readable through RawFilterData().
        if(sendDataAfterRequest)
            _f[0] = (byte) (_f[0] | 0x20);


        _f[1] = Utilities.ToUnsigned (Utilities.ToUnsigned(pollingTimeMs / 200));

    }

    @Override
    public String toString()
    {
        // Example output: "03> 18FEF100 - FFFFFF00 1000 ms".
        return String.format("%02d> %08X - %08X %d ms",Index(),Filter1Int(),Filter2Int(),PollingTime());
    }

    /**
     * Accepts exactly 8 hex characters and returns the parsed bytes in reverse order. Any other
     * input, including null, returns null.
     */
    public static byte[] ParseCanId(String canId) {
        if(canId != null && canId.length() == 8 && Utilities.StringIsHex(canId)) {
            byte[]ret = SerializeData.HexString2ByteArray(canId);
            Utilities.ArrayReverse(ret);
            return ret;
        }
        return null;
    }
}
