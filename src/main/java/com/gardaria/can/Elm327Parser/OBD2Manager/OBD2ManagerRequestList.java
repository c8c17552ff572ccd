/*
 * Collects OBD2ManagerRequest entries in insertion order, and OBD2RequestListSet hands the whole
 * list to the channel. Each overload builds its request through the same period clamping, and
 * duplicates are kept.
 */
package com.gardaria.can.Elm327Parser.OBD2Manager;

import com.gardaria.can.Elm327Parser.OBDData.PIDEnum;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.Utilities;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class OBD2ManagerRequestList {
    List<OBD2ManagerRequest> _req = new ArrayList<OBD2ManagerRequest>();

    /**
     * Returns the live list, so changes made through it affect what is later sent.
     */
    public List<OBD2ManagerRequest> RequestList() { return _req; }

    public void AddRequest(PIDEnum pid, short period) { _req.add(new OBD2ManagerRequest(pid, period)); }
    public void AddRequest(byte pid, short period){
        _req.add(new OBD2ManagerRequest(pid, period));
    }
    public void AddRequest(byte mode, byte pid, short period) { _req.add(new OBD2ManagerRequest(mode, pid, period)); }
    public void AddRequest(String req, short period){
        // A non-hex string throws before anything is added.
        if (!Utilities.StringIsHex(req)) throw new InvalidParameterException("data must be an hexadecimal string");
        _req.add(new OBD2ManagerRequest(SerializeData.HexString2ByteArray(req), period));
    }
    public void AddRequest(byte[] req, short period) { _req.add(new OBD2ManagerRequest(req, period)); }
    public void AddRequest(OBD2ManagerRequest req){ _req.add(req); }
}
