/*
 * Client side of a mutex held elsewhere. Wait sends an ownership request carrying the timeout and
 * blocks until DataRx receives OwnershipGiven or OwnershipRequestFail for its id; ReleaseOwnership
 * sends the release.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.WaitSemaphore;

public class IPCMutexClient extends IPCItem {

    private WaitSemaphore _mre = new WaitSemaphore();
    private short _lastCmd = 0;

    public IPCMutexClient(short id, IIPCCom com){
        // Four bytes hold the requested timeout. The read and write flags are set false and are
        // not checked by DataRx or Wait.
        _rawData = new byte[4];
        _com = com;
        _id = id;
        _canRead = false;
        _canWrite = false;
    }

    @Override
    public boolean DataRx(ComTax5Body_IPCCommandData cd) {
        // Other ids return false so the caller can offer the message to other items; any command
        // with this id is claimed.
        if (_id != cd.IDGet())
            return false;
        switch (cd.IPCCommandGet()){
            case ComTax5Body_IPCCommandData.Command_OwnershipGiven:
                _lastCmd = ComTax5Body_IPCCommandData.Command_OwnershipGiven;
                _mre.Release();
                break;
            case ComTax5Body_IPCCommandData.Command_OwnershipRequestFail:
                _lastCmd = ComTax5Body_IPCCommandData.Command_OwnershipRequestFail;
                _mre.Release();
                break;
        }
        return true;
    }

    public boolean Wait(){
        // Integer.MAX_VALUE is above 3600000, so no 100 ms margin is added and the wait limit does
        // not overflow.
        return Wait(Integer.MAX_VALUE);
    }
    public boolean Wait(int timeoutFromServer){
        SerializeData.IntSer(timeoutFromServer, _rawData, 0);
        _mre.Reset();
        SendCommand(ComTax5Body_IPCCommandData.Command_OwnershipRequest);
        // A timeout of up to one hour (3600000 ms) gets 100 ms extra for the server's reply, so
        // 5000 gives a 5100 ms wait; larger values are used as they are.
        if(_mre.WaitToAcquire((timeoutFromServer <= 3600000) ? timeoutFromServer + 100 : timeoutFromServer)){
            if(_lastCmd != ComTax5Body_IPCCommandData.Command_OwnershipGiven)
                return false;
            _lastCmd = 0;
            return true;
        }
        return false;
    }

    public boolean ReleaseOwnership(){
        return SendCommand(ComTax5Body_IPCCommandData.Command_OwnershipRelease);
    }

}
