/*
 * Base for every IPC item: it holds the id, the IIPCCom link, the read/write permissions and
 * _rawData, the bytes that go out with each command. Subclasses therefore update _rawData before
 * calling SendCommand, and they implement DataRx to react to received commands.
 */
package com.gardaria.protocols.ComTax5.IPC;

public abstract class IPCItem {
    short _id;
    IIPCCom _com;
    boolean _canRead, _canWrite;
    byte[] _rawData;

    protected void Init(short id, int length, IIPCCom com, boolean canRead, boolean canWrite) {
        _rawData = new byte[length];
        _com = com;
        _id = id;
        _canRead = canRead;
        _canWrite = canWrite;
    }
    /**
     * Returns whatever the link reports; with IPCManager that is true only when the send result is
     * OK.
     */
    protected boolean SendCommand(short cmd){
        return _com.SendCommand(this, cmd);
    }

    public Boolean CanRead(){return _canRead;}
    public Boolean CanWrite(){return _canWrite;}
    public short ID(){return _id;}

    public abstract boolean DataRx(ComTax5Body_IPCCommandData cd);

    /**
     * Checks arrays for equality
     * @param first Byte array
     * @param second Byte array
     * @return  1 = equal<br>
     * 0 = not equal<br>
     * -1 = null<br>
     * -2 = different lengths
     */
    static int ArrayCheck(byte[] first, byte[] second){
        if(first == null || second == null)
           return -1;

        if (first.length != second.length)
            return -2;

        for(int i=0;i<first.length; i++){
            if(first[i] != second[i])
                return 0;
        }
        return 1;
    }

}
