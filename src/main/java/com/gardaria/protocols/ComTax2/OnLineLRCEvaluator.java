package com.gardaria.protocols.ComTax2;

/**
 * This class take a stream of bytes and evaluates the LRC
 * <p>
 * Each byte is added to the running LRC, which is then XOR-ed with the position of the byte in the stream.
 * </p>
 * <p>
 * Stream is sent to the Evaluator one byte at a time
 * </p>
 */
class OnLineLRCEvaluator
{
    /**
     * Static function to evaluate the LRC of a byte array
     * @param inputArray
     * The array of byte from which calculate the LRC
     * @param indexStart
     * The index in the array from where it evaluates the LRC
     * @param length
     * The length of the array on wich the LRC is calculated
     */
    public static byte EvaluateLRC(byte[] inputArray, int indexStart, int length)
    {
        // Worked example for {0x10, 0x20}: 0x10 ^ 1 = 0x11, then 0x11 + 0x20 = 0x31, then 0x31 ^ 2
        // = 0x33.
        byte _position = 1;
        byte _lrc = 0;
        // indexStart + length must not exceed the array length. A length of 0 returns 0.
        for (int i=0; i<length; i++)
        {
            // Compound addition on a byte wraps modulo 256.
            _lrc +=inputArray[i+indexStart];
            _lrc = (byte) (_lrc ^ _position);
            // _position is a byte, so it wraps: the 256th byte is XOR-ed with 0.
            _position++;
        }
        return _lrc;
    }

    /**
     * Current running value of the LRC
     */
    private byte _lrc = 0;
    /**
     * This value keeps track of the position of the byte for which the LRC is calculated.
     * <p>
     * Counters starts dypically from value 1 and increased on each byte calculated
     * </p>
     */
    private byte _position = 1;

    public OnLineLRCEvaluator()
    {

    }

    /**
     * Get the current value of LRC evaluated up to the current call
     * @return The lrc value
     */
    public byte LRC()
    {
        return _lrc;
    }

    /**
     * Reset the internal counters and value used
     */
    public void ResetEvaluator()
    {
        _lrc = 0;
        _position = 1;
    }

    /**
     * This is the function to be called at eache iteration to recalculate the LRC value
     * @param currentValue
     * The byte to be added to the LRC calculation
     * @return The LRC value
     */
    public byte LRCEvalStep(byte currentValue)
    {
        // Gives the same result as EvaluateLRC over the same bytes, provided the evaluator is new
        // or was reset before the first byte.
        _lrc +=currentValue;
        _lrc = (byte) (_lrc ^ _position);
        _position++;
        return _lrc;
    }

    /**
     * This is the function to be called at eache iteration to recalculate the LRC value
     * <p>
     *     It works the same way of "LRCEvalStep" but works with array of bytes
     * </p>
     * @param currentValue
     * Specifies the array of bytes that must be taken into account for the calculation of the LRC
     * @return The LRC value
     */
    public byte LRCEvalStep(byte[] currentValue)
    {
        // An empty array leaves the state unchanged and returns the current LRC.
        for (int i = 0; i < currentValue.length; i++)
        {
            _lrc +=currentValue[i];
            _lrc = (byte) (_lrc ^ _position);
            _position++;
        }
        return _lrc;
    }


}
