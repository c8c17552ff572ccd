package com.gardaria.protocols.ComTax2;

import com.gardaria.protocols.Utils.ByteAccumulator;

import java.util.List;

/**
 * Receive-engine state kept between incoming bytes.
 */
class RXStatus
{
    public enum RXTask
    {
        WaitNewMessage,         // Task of the RX engine is to wait for a new Message
        WaitPacket,             // Task of the RX engine is to wait for a new packet
        ReceivingData,          // RX machine is in receiving body status
    };

    public RXTask CurrentRxTask;            // Which part of the message we are currently in the stream
    public boolean LastCharEscape;          // Check if previous char was escape
    public  ComTax2Message Ct2CurrMsg;      // Message being formed for reception
    public  ComTax2Message Ct2CurrPacket;   // Packet being formed for reception
    public ByteAccumulator BuffPacket;
    public ByteAccumulator BuffMsg;
    public byte PacketCounterRX;            // Counter of incoming packets
    public int PacketCounterMsg;            // Counter of received messages
    /**
     * Boxed Boolean; it is initialised so that unboxing does not throw.
     */
    public Boolean BinaryBody;              // Check if incoming message declare binary body



    public RXStatus()
    {
        CurrentRxTask = RXTask.WaitNewMessage;
        LastCharEscape = false;
        Ct2CurrMsg = new ComTax2Message();
        Ct2CurrPacket = new ComTax2Message();
        // Initial ByteAccumulator sizes: 512 for a packet and 256*1024 = 262144 for a whole
        // message.
        BuffPacket = new ByteAccumulator(512);
        BuffMsg = new ByteAccumulator(256*1024);
        PacketCounterRX = -1;
        PacketCounterMsg = 0;
        BinaryBody = false;
    }

    private static byte[] ToByteArray (List<Byte> list)
    {
        // A null list gives null. A null element throws NullPointerException on unboxing.
        if (list != null)
        {
            byte[] ret = new byte[list.size()];
            int pos = 0;
            for (Byte s : list)
            {
                ret[pos++] = s;
            }
            return ret;
        }
        return null;
    }

}
