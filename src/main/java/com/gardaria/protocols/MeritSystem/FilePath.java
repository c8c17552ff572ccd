/*
 * Carries three file paths as one US-ASCII string with '|' between them; the string is split apart
 * on read and joined on write.
 */
package com.gardaria.protocols.MeritSystem;

import com.gardaria.protocols.ComTax5.IPC.IIPCSerializableObject;
import com.gardaria.protocols.Utils.RefArray;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;

final class FilePath implements IIPCSerializableObject
{
    public String InertialDataPath;
    public String VideoPath;
    public String WarningPath;

    @Override
    public boolean DeSerialize( byte[] packet)
    {
        // trim strips surrounding whitespace and control bytes, such as trailing zero padding,
        // before the split.
        String tmpString = new String(packet, StandardCharsets.US_ASCII).trim();
        String[] path = Utilities.StringSplit(tmpString, new char[]{'|'} );
        
        InertialDataPath = path[0];
        // When later parts are missing, VideoPath and WarningPath keep their previous values.
        if(path.length > 1)
        {
            VideoPath = path[1];
        }

        if(path.length > 2)
        {
            WarningPath = path[2];
        }
        
        return true;
    }

    @Override
    public boolean Serialize( RefArray packet)
    {
        // String concatenation writes a null field as the text null.
        String tmpString =  InertialDataPath + "|" + VideoPath + "|" + WarningPath; 
        packet.V =  tmpString.getBytes(StandardCharsets.US_ASCII);        
        return true;
    }

    @Override
    public int BuffLenGet()
    {
        return 0; //no fixed buffer length
    }
}
