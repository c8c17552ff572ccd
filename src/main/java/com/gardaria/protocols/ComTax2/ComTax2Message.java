/*
 * Holds one ComTax2 message: 16-bit source and destination IDs, a two-byte ASCII command and a
 * byte body. Constructors hand off to the Init overloads, which set every field and swap a null
 * body for an empty array. GetCopy builds a duplicate that shares no arrays with the original.
 */
package com.gardaria.protocols.ComTax2;

import com.gardaria.android.libcomtax2.messages.DestinationDevices;

import java.nio.charset.StandardCharsets;

class ComTax2Message implements IComTax2Message
{

    public int ID;
    /**
     * Header of message content, always present
     */
    public short Source;                   // Source of message
    public short Destination;              // Destination of message
    /**
     * Byte 0 is the command and byte 1 the sub-command, as Ct2CommandGet and Ct2SubCommandGet read
     * them.
     */
    public byte CommandArray[] = new byte[2];         // Command type of message (two ASCII characters)
    /**
     * Body of message content, can be void
     */
    public byte Body[];

    @Override
    public byte Ct2CommandGet()
    {
        return CommandArray[0];
    }

    @Override
    public byte Ct2SubCommandGet()
    {
        return CommandArray[1];
    }

    @Override
    public  byte[] Ct2CommandArrayGet() { return CommandArray; }

    @Override
    public String Ct2CommandStringGet()
    {
        // Decodes with the platform default charset; the bytes 'A','K' give "AK".
        return new String(CommandArray);
    }

    public boolean Ct2CommandStringSet(String newCommandString)
    {
        // Rejects null and any string that is not exactly two characters; on failure CommandArray
        // is left unchanged.
        if (newCommandString != null && newCommandString.length() == 2)
        {
            byte[] bb = newCommandString.getBytes(StandardCharsets.US_ASCII);

            // Checked again because the encoded byte count can differ from the character count.
            if (bb.length==2)
            {
                // The new array replaces the old one, so an array returned earlier by
                // Ct2CommandArrayGet no longer tracks this message.
                CommandArray = bb; // Here the length is the same
                return true;
            }
        }

        return false;
    }

    @Override
    public byte[] Ct2BodyGet()
    { return Body; }

    @Override
    public short SourceIDGet() {return Source;}
    @Override
    public short DestinationIDGet() {return Destination;}

    public ComTax2Message()
    {
        Body = new byte[0];
    }

    public ComTax2Message(byte command1, byte command2, DestinationDevices _from, DestinationDevices _to, byte[] body)
    {
        Init(command1, command2, _from, _to, body);
    }

    public ComTax2Message(byte command1, byte command2, short _from, short _to, byte[] body)
    {
        Init(command1, command2, _from, _to, body);
    }

    public ComTax2Message(String command, DestinationDevices _from, DestinationDevices _to, byte[] body)
    {
        Init(command, _from.getValue(), _to.getValue(), body);
    }

    public ComTax2Message(String command, short _from, short _to, byte[] body)
    {
        Init(command, _from, _to, body);
    }

    /**
     * Source, Destination and Body are set before the command is checked, so a false result still
     * leaves them updated.
     */
    public boolean Init(String command, short _from, short _to, byte[] body)
    {
        Source = _from;
        Destination = _to;
        if (body == null)
        {
            Body = new byte[0];
        }
        else
        {
            Body = body;
        }
        return Ct2CommandStringSet(command);
    }

    public boolean Init(String command, DestinationDevices _from, DestinationDevices _to, byte[] body)
    {
        Source = _from.getValue();
        Destination = _to.getValue();
        if (body == null)
        {
            Body = new byte[0];
        }
        else
        {
            Body = body;
        }
        return Ct2CommandStringSet(command);
    }

    public void Init(byte command1, byte command2, short _from, short _to, byte[] body)
    {
        // Recreates the array if the public field was set to null or to a wrong-length array, so
        // the two writes below cannot fail.
        if (CommandArray == null || CommandArray.length!=2)
            CommandArray = new byte[2];

        CommandArray[0] = command1;
        CommandArray[1] = command2;

        Source = _from;
        Destination = _to;
        if (body == null)
        {
            Body = new byte[0];
        }
        else
        {
            Body = body;
        }
    }

    public void Init(byte command1, byte command2, DestinationDevices _from, DestinationDevices _to, byte[] body)
    {
        if (CommandArray == null || CommandArray.length!=2)
            CommandArray = new byte[2];

        CommandArray[0] = command1;
        CommandArray[1] = command2;

        Source = _from.getValue();
        Destination = _to.getValue();
        if (body == null)
        {
            Body = new byte[0];
        }
        else
        {
            Body = body;
        }
    }

    /**
     * Unlike the constructors and Init, this leaves Body null, and GetCopy reads Body.length, so
     * Init must run again before the message is copied.
     */
    public void Reset()
    {
        Source = 0;
        Destination = 0;
        CommandArray = new byte[]{0,0};
        Body = null;
    }

    // Return a deep copy of the object
    public ComTax2Message GetCopy()
    {
        // ID is not copied, so the duplicate keeps the default 0.
        ComTax2Message returnObj = new ComTax2Message();

        returnObj.Source = Source;
        returnObj.Destination = Destination;
        returnObj.CommandArray = new byte[2];
        System.arraycopy(CommandArray, 0, returnObj.CommandArray, 0, 2);
        returnObj.Body = new byte[Body.length];
        System.arraycopy(Body, 0, returnObj.Body, 0, Body.length);

        return returnObj;
    }
}
