package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.SerializeData;

public abstract class ComTax5MessageBase extends ComTax5Header {

    /**
     * true if an ack has been received
     */
    private boolean _ackReceived = false;
    /**
     * Set by the ack handler or WaitAck, and read by the sender after its wait ends.
     */
    public boolean AckReceivedGet(){return _ackReceived;}
    public void AckReceivedSet(boolean s){_ackReceived = s;}

    /**
     * actual specific message body
     */
    protected IComTax5Body _body;
    public IComTax5Body BodyInterfaceGet(){return  _body;}

    /**
     * return array containing message
     * @return message (byte array)
     */
    public byte[] ArrayGet(){return _array;}

    @Override
    public String toString(){
        try {
            // Shows the command, the 20 header bytes, then the body; any exception falls back to
            // Object.toString.
            return "[" + SerializeData.ToHexString(this.Header_CommandGet()) + "]:" + SerializeData.ByteArray2Hex(_array, 0, 20) + '.' + SerializeData.ByteArray2Hex(_array, 20, this.Header_BodyLengthGet());
        } catch (Exception e)
        {
            return super.toString();
        }
    }
}
