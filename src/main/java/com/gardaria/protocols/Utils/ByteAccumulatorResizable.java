/*
 * Byte accumulator that doubles its buffer instead of returning -1 when data does not fit; it
 * starts at 128 bytes unless a size is given.
 */
package com.gardaria.protocols.Utils;

public class ByteAccumulatorResizable extends ByteAccumulator
{
    public ByteAccumulatorResizable()
    {
        super(128);
    }

    public ByteAccumulatorResizable(int size)
    {
        super(size);
    }

    @Override
    public int Add(byte data)
    {
        if (_idx >= _buff.length)
            Expand();

        _buff[_idx++] = data;
        return _idx;
    }

    @Override
    public int Add(byte[] data)
    {
        return Add(data, 0, data.length);
    }

    @Override
    public int Add(byte[] data, int index, int count)
    {
        // The >= test also expands when the data would fill the buffer exactly, and the recursive
        // call doubles again until count fits: size 128, Index 100 and 200 bytes give 256, then
        // 512, then the copy.
        if (_idx + count >= _buff.length)
        {
            Expand();
            return Add(data, index, count);
        }
        else
        {
            System.arraycopy(data, index, _buff, _idx, count);
            _idx += count;
            return _idx;
        }
    }

    private void Expand()
    {
        byte[] temp = new byte[_buff.length * 2];
        Utilities.ArrayCopy(_buff, 0, temp, 0, _buff.length);
        _buff = temp;
    }
}
