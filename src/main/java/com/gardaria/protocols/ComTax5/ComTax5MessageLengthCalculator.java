package com.gardaria.protocols.ComTax5;

/**
 * Object to calculate the length (in bytes) of a Message
 */
public class ComTax5MessageLengthCalculator {

    /**
     * Tracks parameter count and byte length of a message being sized, starting from the 20-byte
     * header with its 7 header parameters.
     */
    int _params = 0, _len = 0;

    /**
     * constructor
     */
    public ComTax5MessageLengthCalculator(){
        Reset();
    }

    /**
     * return number of parameters
     * @return
     */
    public int ParametersGet() { return _params; }

    /**
     * return length of array message
     * @return
     */
    public int LengthGet(){return _len;}

    private void IncParams(){
        // The first body parameter also accounts for the 3-byte body CRC, so the count jumps by 2.
        // Example: one body parameter of 5 bytes gives 9 parameters and 20+3+5 = 28 bytes.
        if (this._params == 7) {
            this._params+=2;
            this._len+=3;
        } else {
            this._params++;
        }
    }

    /**
     * reset data to init
     */
    public void Reset(){
        // Reset also drops the body CRC, since it is counted only when the count first leaves 7.
        _len=20;
        _params= 7;//3 = cmd id; cmd ver; crc header + 4 = msgid; ackfield; body length int
    }

    /**
     * add new parameter From TYPE
     * @param type
     */
    public void AddParameterFromType(int type){
        IncParams();
        _len+=ComTax5Parameter.GetParameterLengthFromType(type);
    }

    /**
     * add new parameter FromType with defined length
     * @param type
     * @param len
     */
    public void AddParameterFromType(int type, int len){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromType(type, len);
    }

    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(byte value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(short value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(int value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(long value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(float value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(double value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(byte[] value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }
    /**
     * add new parameter From Value
     * @param value
     */
    public void AddParameterFromValue(String value){
        IncParams();
        _len+= ComTax5Parameter.GetParameterLengthFromValue(value);
    }

}
