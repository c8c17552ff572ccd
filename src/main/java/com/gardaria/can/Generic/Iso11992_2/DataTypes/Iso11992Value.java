/*
 * Base for decoded signal values. Subclasses store a raw byte segment and a unit and supply a
 * range check. This class turns the segment into a number and classifies it as Valid,
 * NotAvailable, Error, Reserved, SpecificIndicator or ValueOutOfRange from its top byte. Only raw
 * lengths of 1, 2 and 4 bytes are decoded.
 */
package com.gardaria.can.Generic.Iso11992_2.DataTypes;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.MeasureUnitEnum;
import com.gardaria.protocols.Utils.Utilities;

public abstract class Iso11992Value {
    MeasureUnitEnum _mu;
    byte[] _rawValue;
    /**
     * Subclasses test their scaled value against their own limits; Validity() calls this only once
     * the raw number lies below the indicator bands.
     */
    protected abstract boolean IsInRange();
    public MeasureUnitEnum MeasureUnit(){return _mu;}
    public boolean IsValid(){return Validity() == ValidSignalEnum.Valid && IsInRange();}
    
    public byte[] RawValue()
    {
       return _rawValue;
    }
    /**
     * The bands sit in the top byte of the decoded number: for one byte, 0xFF is NotAvailable,
     * 0xFE Error, 0xFD and 0xFC Reserved, and 0xFB SpecificIndicator. Two- and four-byte values
     * use the same codes in their high byte, so 0xFE12 decodes as Error.
     */
    public ValidSignalEnum Validity()
    {
        long tmpv = -1;
        ValidSignalEnum ret = ValidSignalEnum.Error;
        
        // Null, empty, three-byte and longer-than-four-byte segments cannot be decoded and are
        // reported as Error.
        if(_rawValue == null || _rawValue.length == 0 || _rawValue.length == 3 || _rawValue.length>4)
            return ret;
        
        if(_rawValue.length == 1)
        {
            tmpv = Utilities.Unsigned2Int(_rawValue[0]);
            
            if(tmpv == 0xFF)
                ret = ValidSignalEnum.NotAvailable;
            else if(tmpv == 0xFE)
                ret = ValidSignalEnum.Error;
            else if(tmpv == 0xFD || tmpv == 0xFC)
                ret = ValidSignalEnum.Reserved;
            else if(tmpv == 0xFB)
                ret = ValidSignalEnum.SpecificIndicator;
            else
                ret = ValidSignalEnum.Valid;                    
        }
        else if(_rawValue.length == 2)
        {
            tmpv = SerializeData.UshortDeSer(_rawValue, 0);
            if(tmpv >= 0XFF00 && tmpv<=0xFFFF  )
                ret = ValidSignalEnum.NotAvailable;
            else if(tmpv >= 0xFE00 && tmpv<=0xFEFF  )
                ret = ValidSignalEnum.Error;
            else if(tmpv >= 0xFC00 && tmpv<=0xFDFF  )
                ret = ValidSignalEnum.Reserved;
            else if(tmpv >= 0xFB00 && tmpv<=0xFBFF  )
                ret = ValidSignalEnum.SpecificIndicator;
            else
                ret = ValidSignalEnum.Valid;                    
        }
        else
        {
            tmpv = SerializeData.UintDeSer(_rawValue, 0);
            if(tmpv >= 0XFF000000L && tmpv<=0xFFFFFFFFL  )
                ret = ValidSignalEnum.NotAvailable;
            else if(tmpv >= 0xFE000000L && tmpv<=0xFEFFFFFFL  )
                ret = ValidSignalEnum.Error;
            else if(tmpv >= 0xFC000000L && tmpv<=0xFDFFFFFFL  )
                ret = ValidSignalEnum.Reserved;
            else if(tmpv >= 0xFB000000L && tmpv<=0xFBFFFFFFL  )
                ret = ValidSignalEnum.SpecificIndicator;
            else
                ret = ValidSignalEnum.Valid;                    
        }
        // Only values below the bands reach the range check; a single byte 0xFA scaled by 1
        // against 0 to 250 stays Valid, while 0xFB was already classed as SpecificIndicator.
        if( ret == ValidSignalEnum.Valid)
        {
            if(IsInRange())
                ret = ValidSignalEnum.Valid;
            else
                ret = ValidSignalEnum.ValueOutOfRange;
        }
        return ret;
    }
    /**
     * Decodes the same number that Validity() inspects, or returns -1 for the lengths Validity()
     * rejects, so a value scaled from such a segment is based on -1.
     */
    public long RawValueNum()
    {
        if(_rawValue ==null || _rawValue.length == 0 || _rawValue.length ==3|| _rawValue.length >4)
            return -1;
        if(_rawValue.length ==1)
            return Utilities.Unsigned2Int(_rawValue[0]);
        else if(_rawValue.length ==2)
            return SerializeData.UshortDeSer(_rawValue, 0);
        else
            return SerializeData.UintDeSer(_rawValue, 0);
    }
}
