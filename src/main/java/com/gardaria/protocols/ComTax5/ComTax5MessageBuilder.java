package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.Utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * helper class for building Messages from scratch
 */
public class ComTax5MessageBuilder {


    /**
     * Array of bytes representing the message
     */
    byte[] _array;
    /**
     * List of Parameters
     */
    java.util.ArrayList<ComTax5Parameter> _paramList;

    public ComTax5MessageBuilder(int bytes) {
        _array = new byte[bytes];
        _paramList = new java.util.ArrayList<ComTax5Parameter>();
    }

    /**
     * clear the parameter list
     */
    public void Clear() {
        _paramList.clear();
    }
    /**
     * Add header: update parameters list. Specify data of header
     * @param Command
     * @param CommandVersion
     * @param MsgId
     * @param AckRequired
     */
    public void AddHeaderData(short Command, byte CommandVersion, short MsgId, boolean AckRequired){
        // Clearing first keeps the header parameters at list indexes 0 to 6, which GetMessage
        // relies on.
        Clear();
       _paramList.add( new ComTax5Parameter(_array, 0));//"0xC5"
        _paramList.add( new ComTax5Parameter(_array, 2));//CommandID
        _paramList.add(new ComTax5Parameter(_array, 5));//CommandVersion
        _paramList.add(new ComTax5Parameter(_array, 7));//MessageID
        _paramList.add(new ComTax5Parameter(_array, 10));//AckField
        _paramList.add( new ComTax5Parameter(_array, 12));//BodyLength
        _paramList.add( new ComTax5Parameter(_array, 17));//CRC HEADER

        _paramList.get(0).Write_Byte((byte) 0xC5);
        _paramList.get(1).Write_UShort(Command);
        _paramList.get(2).Write_Byte(CommandVersion);
        _paramList.get(3).Write_UShort(MsgId);
        _paramList.get(4).Write_Bool(AckRequired);
        //Body Length is written at end
        //crc is written at end
    }

    /**
     * Add a new Parameter of unknown type and length (starting after last parameter)
     * return null if the last parameter has unknown length
     * @return the added parameter or null
     */
    public ComTax5Parameter AddBodyParameter(){

        //get the last parameter
        ComTax5Parameter lp = _paramList.get(_paramList.size() - 1);
        // Needs AddHeaderData first, since on an empty list the get above throws. A negative total
        // length means the last parameter's size is unknown, so no start index can follow it.
        int l = lp.LengthTotalGet();
        if(l<0)return null;
        ComTax5Parameter newpar = new ComTax5Parameter(_array, lp.ArrayIndexGet()+l);
        _paramList.add(newpar);
        return newpar;
    }

    /**
     * get ready message, calculating body length and initializing all internal data
     * @return
     * @throws Exception
     */
    public ComTax5Message<ComTax5Body> GetMessage() throws Exception {
        int BodyLength;
        ComTax5Parameter[] parArray;
        byte[] dataArray;

        //if there are also body parameter
        if(_paramList.size()>7){

            //update body length
            //parameter order is the Insertion order
            ComTax5Parameter bodyCrc   = AddBodyParameter();//same as addBodyParameter but more readable in this particular case
            // More than 7 entries means body parameters exist; the body CRC is appended as one
            // more parameter after them.
            if(bodyCrc==null)throw new Exception("parameter not correctly set");
            ComTax5Parameter lastPar   = _paramList.get(_paramList.size()-2);
            // Example: one body parameter at index 20 with total length 5 gives BodyLength
            // 20-20+5+3 = 8, the CRC at index 25 and a body CRC over bytes 20 to 24.
            BodyLength = lastPar.ArrayIndexGet()-20+lastPar.LengthTotalGet()+3;//+3 because of crc length
            bodyCrc.Write_UShort(Utilities.EvaluateCrc16(_array, 20, BodyLength-3));

        }else BodyLength = 0;

        //create message starting with the "exact" array of message
        //(so to remove extra bytes created with previous commands sent)
        //then cast the list into parameters[]
        dataArray = java.util.Arrays.copyOf(_array, 20+BodyLength);
        // The parameters are then repointed to the copy, so the remaining writes land in the
        // returned message and not in the builder buffer.
        parArray = new ComTax5Parameter[_paramList.size()];
        parArray = _paramList.toArray(parArray);

        //now dataArray is correctly defined: update all parameters arrays to the new one arrays
        for(int ii=0; ii<parArray.length;ii++)
            parArray[ii].ArraySet(dataArray);

        //write missing fields and generate message
        parArray[5].Write_UInt(BodyLength);//body length.

        // Body length at index 12 is written before the header CRC, which covers bytes 0 to 16.
        parArray[6].Write_UShort(Utilities.EvaluateCrc16(parArray[0].ArrayGet(), 0, 17));
        ComTax5Message<ComTax5Body> m = new ComTax5Message<ComTax5Body>(parArray, dataArray, new ComTax5Body_Generic(parArray[1].Read_Short()));

        // Leaves the builder ready for the next AddHeaderData; its byte buffer is reused as is.
        this.Clear();
        return m;
    }
}
