package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.can.Elm327Parser.OBDData.PIDEnum;
import com.gardaria.protocols.ComTax6.ComTax6ChannelCTRL;
import com.gardaria.protocols.ComTax6.ComTax6ChannelEnum;
import com.gardaria.protocols.ComTax6.ComTax6Manager;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/***
 * Base class used to communicate with the device over OBD2
 */
public abstract class OBD2Manager implements IDisposable{

    /**
     * Handlers are called in the order added. Adding or removing one from inside a callback while
     * firing makes the for-each throw ConcurrentModificationException.
     */
    private List<IOBD2ManagerHandler> _evList = new ArrayList<IOBD2ManagerHandler>();

    /***
     * Interface used to receive OBD2Manager data
     */
    public interface IOBD2ManagerHandler{
        void OnOBD2DataReceived(Object sender, OBD2Readings data);
    }

    /***
     * Add a handler used to receive OBD2Manager data
     * @param handler Interface to add
     */
    public void OBD2ManagerHandlerAdd(IOBD2ManagerHandler handler) { _evList.add(handler); }
    /***
     * Remove a handler used to receive OBD2Manager data
     * @param handler Interface to remove
     */
    public void OBD2ManagerHandlerRemove(IOBD2ManagerHandler handler) {
        // Removes only the first matching entry. A handler added twice is fired twice and must be
        // removed twice.
        _evList.remove(handler);
    }
    /**
     * Each handler is isolated: an exception is printed and swallowed, so the remaining handlers
     * still receive the same readings.
     */
    protected void OBD2ManagerHandlerFire(Object sender, OBD2Readings data){
        for(IOBD2ManagerHandler h : _evList){
            try {
                h.OnOBD2DataReceived(sender, data);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Bit value 1, the same value as OBD2MessageTxFlags AnswerToAll. Overloads pass either this or
     * 0 as the flags byte.
     */
    protected static final byte OBD2REQUEST_FLAG_TOALL = 1;

    /***
     * Create the correct OBD2Manager based on ComTax6Manager channel
     * @param manager Manager used to communicate with device
     * @param channel Channel used (only CAN1_OBD2 is supported)
     * @return The correct OBD2Manager class
     * @throws Exception If the channel is not supported or the device can't open it
     */
    public static OBD2Manager OBD2ManagerCreate(ComTax6Manager manager, ComTax6ChannelEnum channel) throws Exception {
        // The channel is checked first so an unsupported channel never starts the protocol on the
        // device.
        if (channel != ComTax6ChannelEnum.CAN1_OBD2)
            throw new Exception("Only CAN1_OBD2 channels is allowed");

        // Each step below needs the previous one: protocol started, channel reported as available,
        // then channel added and confirmed open.
        if (!manager.DataSourceGet().ProtocolStart())
            throw new Exception("Can't connect to device");

        UtilitiesAndroid.ThreadSleep(1000);

        // A null result means the device gave no channel list.
        ComTax6ChannelCTRL.CtrlAvailableChannelList chList = manager.ChCTRL().SendAvailableChannelRequestAndWaitResult(2, 1000, 2000);
        if (chList == null)
            throw new Exception("Device is not communicating");
        if (!chList.HasChannel(channel))
            throw  new Exception("Device hasn't CAN_OBD2 channel");

        ComTax6ChannelCTRL.CtrlAvailableChannelList newCh = manager.Channels().ChannelsAddOpen(channel);
        // The list returned after adding must contain the channel and report it open; null,
        // missing or closed all fail.
        if ((newCh == null) || (!newCh.HasChannel(channel)) || !newCh.ChannelGet(channel).IsOpen())
            throw new Exception("Device can't open CAN_OBD2 channel");

        // The returned manager registers itself as a handler on this channel.
        return (OBD2Manager)new OBD2ManagerCT6(manager.Channels().ChCAN1_OBD2());
    }

    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param pid PID to request
     */
    public void OBD2RequestSingle(PIDEnum pid){
        OBD2RequestSingle(pid.Value(), false);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param pid PID to request
     * @param answerToAll If true the request is sent with the answer-to-all flag
     */
    public void OBD2RequestSingle(PIDEnum pid, boolean answerToAll){
        OBD2RequestSingle(pid.Value(), answerToAll);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param pid PID to request
     */
    public void OBD2RequestSingle(byte pid){
        OBD2RequestSingle(pid, false);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param pid PID to request
     * @param answerToAll If true the request is sent with the answer-to-all flag
     */
    public void OBD2RequestSingle(byte pid, boolean answerToAll){
        // Builds a mode 01 request, e.g. pid 0x0C gives bytes 01 0C.
        byte[] data = {0x01, pid};
        OBD2RequestSingle(data, answerToAll ? OBD2REQUEST_FLAG_TOALL : 0);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param hexPid Hexadecimal string to request
     */
    public void OBD2RequestSingle(String hexPid){
        OBD2RequestSingle(hexPid, false);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param hexPid Hexadecimal string to request
     * @param answerToAll If true the request is sent with the answer-to-all flag
     */
    public void OBD2RequestSingle(String hexPid, boolean answerToAll){
        // Rejects non-hex input before anything is sent.
        if (!Utilities.StringIsHex(hexPid))
            throw new InvalidParameterException("data must be an hexadecimal string");
        byte[] data = SerializeData.HexString2ByteArray(hexPid);
        OBD2RequestSingle(data, answerToAll ? OBD2REQUEST_FLAG_TOALL : 0);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param data Byte array of data to request
     */
    public void OBD2RequestSingle(byte[] data){
        OBD2RequestSingle(data, false);
    }
    /***
     * Request manually a OBD single PID, response will be fired on OnOBD2DataReceived
     * @param data Byte array of data to request
     * @param answerToAll If true the request is sent with the answer-to-all flag
     */
    public void OBD2RequestSingle(byte[] data, boolean answerToAll){
        OBD2RequestSingle(data, answerToAll ? OBD2REQUEST_FLAG_TOALL : 0);
    }
    /**
     * flags is a bitmask; the public overloads only ever pass OBD2REQUEST_FLAG_TOALL or 0.
     */
    protected abstract void OBD2RequestSingle(byte[] data, byte flags);

    public abstract void OBD2RequestListSet(OBD2ManagerRequestList list);

}
