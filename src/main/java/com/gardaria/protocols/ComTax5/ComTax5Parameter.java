/*
 * Reads and writes typed, tag-prefixed values in a shared byte buffer, and splits, checks and
 * rebuilds lists of them. Each ComTax5Parameter is a view over a buffer at an index: the first
 * byte is a type code, followed either by a fixed-size value or, for strings and arrays, by a
 * 2-byte length and that many bytes. DecodeParameters walks a buffer using LengthTotalGet to build
 * the views. ParameterListCheck then finds the header's length and CRC parameters by summing
 * sizes, and EncodeParameters copies the contiguous bytes back out. Init must bind a buffer before
 * any read or write, and the writers expect the buffer to have room.
 */
package com.gardaria.protocols.ComTax5;

import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.Utilities;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 class to manage parameters for communication protocol
 *
 */
public class ComTax5Parameter {

    /**
     * Type codes stored in the first byte of every parameter; LengthTotalGet, LengthGet,
     * GetParameterLengthFromType and the Read_ type checks all switch on these values.
     */
    public static final byte CT5DataType_Bool = 0;
    public static final byte CT5DataType_Byte = 1;
    public static final byte CT5DataType_SByte = 2;
    public static final byte CT5DataType_Short = 3;
    public static final byte CT5DataType_UShort = 4;
    public static final byte CT5DataType_Int = 5;
    public static final byte CT5DataType_UInt = 6;
    public static final byte CT5DataType_Long = 7;
    public static final byte CT5DataType_ULong = 8;
    public static final byte CT5DataType_Float = 9;
    public static final byte CT5DataType_Double = 10;
    public static final byte CT5DataType_DateTime = 11;
    public static final byte CT5DataType_String = 12;
    public static final byte CT5DataType_Array = 13;
    public static final byte CT5DataType_Guid = 16;

    /**
     * Maps a type code to a two-letter tag used by toString and ParameterListPrint; any code
     * without a case here yields "UK".
     */
    public static String ParameterTypeToString(byte type) {
        switch (type) {
            case CT5DataType_Bool: return "BO";
            case CT5DataType_Byte: return "U1";
            case CT5DataType_SByte: return "S1";
            case CT5DataType_Short: return "S2";
            case CT5DataType_UShort: return "U2";
            case CT5DataType_Int: return "S4";
            case CT5DataType_UInt: return "U4";
            case CT5DataType_Long: return "S8";
            case CT5DataType_ULong: return "U8";
            case CT5DataType_Float: return "FL";

            case CT5DataType_DateTime: return "DT";
            case CT5DataType_String: return "ST";
            case CT5DataType_Array: return "AR";
            case CT5DataType_Guid: return "GU";
            default: return "UK";
        }
    }

    /**
     * Backing buffer, possibly shared by many parameters; null until Init or a binding constructor
     * runs, and the getters that check it return -1 or "null" in that state.
     */
    private byte[] _array = null;
    /**
     * Offset of this parameter's type byte inside _array; the value starts at _idx + 1, and for
     * strings and arrays the payload starts at _idx + 3.
     */
    private int _idx = 0;

    public ComTax5Parameter() {}

    /**
     Init ct5parameter with an existing parameter located in the array
     */
    public ComTax5Parameter(byte[] array, int idx) {
        // Binds to bytes already present, without writing anything, so the existing type byte
        // decides how later reads behave.
        Init(array, idx);
    }

    /**
     *
     Init ct5parameter and allocate space in the array for
     @param array must have enough space
     @param idx where available
     @param ctType of the inizialized parameter
     */

    public ComTax5Parameter(byte[] array, int idx, byte ctType) {
        // Writes ctType at idx and then a default value, which for String and Array is an empty
        // payload with length 0.
        Init(array, idx, ctType);
    }

    /**
     * Only rebinds the view; the caller is responsible for idx pointing at a valid type byte
     * before any read.
     */
    public void Init(byte[] array, int idx) {
        _array = array;
        _idx = idx;
    }

    public void Init(byte[] array, int idx, byte ctType) {
        _array = array;
        _idx = idx;

        // The type byte is written first because Write_Default() dispatches on whatever byte is
        // already at _idx.
        _array[_idx] = ctType;
        Write_Default();
    }

    public void Init(byte[] array, int idx, byte ctType, int length) {
        _array = array;
        _idx = idx;

        _array[_idx] = ctType;
        // Passing length reserves a zero-filled payload for String or Array, for example Array
        // with length 10 occupies 13 bytes; fixed-size types ignore length.
        Write_Default(ctType, length);
    }

    public byte TypeGet(){
        // -1 signals an unbound view; a real type byte is never negative for the defined codes.
        if (_array == null)
            return -1;
        return _array[_idx];
    }

    /**
        return header length and parameter length
     */

    public int LengthTotalGet(){
        if (_array == null)
            return -1;

        // Sizes include the 1-byte type tag, so an Int gives 1 + 4 = 5.
        switch (_array[_idx]) {
            case CT5DataType_Bool:
            case CT5DataType_Byte:
            case CT5DataType_SByte:
                return 2;
            case CT5DataType_Short:
            case CT5DataType_UShort:
                return 3;
            case CT5DataType_Int:
            case CT5DataType_UInt:
            case CT5DataType_Float:
                return 5;
            case CT5DataType_Long:
            case CT5DataType_ULong:
            case CT5DataType_Double:
            case CT5DataType_DateTime:
                return 9;
            case CT5DataType_String:
            case CT5DataType_Array:
                // array has no type or length limitation you must check space
                return SerializeData.UshortDeSer(_array, _idx + 1) + 3;
            case CT5DataType_Guid:
                return 1 + 16;
            default:
                // -2 marks an unknown type code, which callers such as DecodeParameters treat as
                // the end of a list.
                return -2;
        }
    }

    /**
     return parameter valueLenght
     */
    public int LengthGet(){
        if (_array == null)
            return -1;

        // Same switch as LengthTotalGet but without the header bytes, so a String holding 5 bytes
        // reports 5 here and 8 there.
        switch (_array[_idx]) {
            case CT5DataType_Bool:
            case CT5DataType_Byte:
            case CT5DataType_SByte:
                return 1;
            case CT5DataType_Short:
            case CT5DataType_UShort:
                return 2;
            case CT5DataType_Int:
            case CT5DataType_UInt:
            case CT5DataType_Float:
                return 4;
            case CT5DataType_Long:
            case CT5DataType_ULong:
            case CT5DataType_Double:
            case CT5DataType_DateTime:
                return 8;
            case CT5DataType_String:
            case CT5DataType_Array:
                return SerializeData.UshortDeSer(_array, _idx + 1);
            case CT5DataType_Guid:
                return 16;
            default:
                return -2;
        }
    }

    public void Write_Default()
    {
        // Rewrites the default for the type currently stored, so for String or Array it resets the
        // stored length to 0.
        Write_Default(_array[_idx]);
    }

    // Scrive valore default con lunghezza fissa
    public void Write_Default(byte ctType) {
        Write_Default(ctType, 0);
    }

    // Scrive valore default con lunghezza variabile
    public void Write_Default(byte ctType, int length) {
        // An unbound view is ignored here rather than failing, unlike the individual Write_
        // methods.
        if (_array == null)
            return;
        switch (ctType) {
            case CT5DataType_Bool:
                Write_Bool(false);
                break;
            case CT5DataType_Byte:
                Write_Byte((byte)0);
                break;
            case CT5DataType_Double:
                Write_Double(0);
                break;
            case CT5DataType_Float:
                Write_Float(0);
                break;
            case CT5DataType_Guid:
                Write_Guid(new byte[16]);
                break;
            case CT5DataType_Int:
                Write_Int(0);
                break;
            case CT5DataType_Long:
                Write_Long(0);
                break;
            case CT5DataType_SByte:
                Write_SByte((byte)0);
                break;
            case CT5DataType_Short:
                Write_Short((short)0);
                break;
            case CT5DataType_UInt:
                Write_UInt(0);
                break;
            case CT5DataType_ULong:
                Write_ULong(0);
                break;
            case CT5DataType_UShort:
                Write_UShort((short)0);
                break;
            case CT5DataType_DateTime:
                Write_DateTime(0);
                break;
            case CT5DataType_String:
                // Builds a string of length zero bytes, so the reserved payload is filled with
                // zero bytes.
                Write_String(new String(new byte[length]));
                break;
            case CT5DataType_Array:
                Write_Array(new byte[length]);
                break;
            default:
                break;
        }
    }

    public byte[] ArrayGet() {
        return  _array;
    }
    /**
     * Swaps the buffer while keeping _idx, so the same offset is read in the new array.
     */
    void ArraySet(byte[] arr) {
        _array = arr;
    }

    public int ArrayIndexGet(){
        return _idx;
    }

    public int NextParameterIndexGet() {
        // Offset where the following parameter begins, for example an Int at index 10 gives 15;
        // this relies on LengthTotalGet succeeding for the current type.
        return _idx + LengthTotalGet();
    }

    /**
     * Every writer stamps its own type byte before the value, so writing changes the parameter's
     * type whatever it was before.
     */
    public void Write_Bool(boolean val) {
        _array[_idx] = CT5DataType_Bool;
        _array[_idx + 1] = (byte) (val ? 1 : 0);
    }

    public void Write_Byte(byte val) {
        _array[_idx] = CT5DataType_Byte;
        _array[_idx + 1] = val;
    }

    public void Write_SByte(byte val) {
        _array[_idx] = CT5DataType_SByte;
        _array[_idx + 1] = val;
    }

    public void Write_Short(short val) {
        _array[_idx] = CT5DataType_Short;
        SerializeData.ShortSer(val, _array, _idx + 1);
    }

    /**
     * Unsigned variants share the signed serializer; only the type byte distinguishes them on the
     * wire.
     */
    public void Write_UShort(short val) {
        _array[_idx] = CT5DataType_UShort;
        SerializeData.ShortSer(val, _array, _idx + 1);
    }

    public void Write_Int(int val) {
        _array[_idx] = CT5DataType_Int;
        SerializeData.IntSer(val, _array, _idx + 1);
    }

    public void Write_UInt(int val) {
        _array[_idx] = CT5DataType_UInt;
        SerializeData.IntSer(val, _array, _idx + 1);
    }

    public void Write_Long(long val) {
        _array[_idx] = CT5DataType_Long;
        SerializeData.LongSer(val, _array, _idx + 1);
    }

    public void Write_ULong(long val) {
        _array[_idx] = CT5DataType_ULong;
        SerializeData.LongSer(val, _array, _idx + 1);
    }

    public void Write_Float(float val) {
        _array[_idx] = CT5DataType_Float;
        SerializeData.FloatSer(val, _array, _idx + 1);
    }

    public void Write_Double(double val) {
        _array[_idx] = CT5DataType_Double;
        SerializeData.DoubleSer(val, _array, _idx + 1);
    }

    public void Write_DateTime(long datetimeAndroid) {
        _array[_idx] = CT5DataType_DateTime;
        // The time is converted by Utilities.DateTimeAndroid2DotNet before being stored as 8
        // bytes, and Read_AndroidDateTime applies the reverse conversion.
        SerializeData.LongSer(Utilities.DateTimeAndroid2DotNet(datetimeAndroid), _array, _idx + 1);
    }

    public void Write_String(String val) {
        _array[_idx] = CT5DataType_String;
        // A null string is written as length 0 with no payload; the length field counts characters
        // of val.
        short len = val == null ? 0 : Utilities.ToUnsigned(val.length());
        SerializeData.ShortSer(len, _array, _idx + 1);
        if (len > 0)
            System.arraycopy(val.getBytes(), 0, _array, _idx + 3, val.length());
    }

    public void Write_Array(byte[] bytes) {
        _array[_idx] = CT5DataType_Array;
        // The 2-byte length limits the payload to what fits in an unsigned short, and the caller
        // must have left 3 + bytes.length bytes free at _idx.
        short len = bytes == null ? 0 : Utilities.ToUnsigned(bytes.length);
        SerializeData.ShortSer(len, _array, _idx + 1);
        if (len > 0)
            System.arraycopy(bytes, 0, _array, _idx + 3, bytes.length);
    }

    public void Write_Array(String s) {
        // Encodes text as UTF-8 bytes and stores them with the Array type, and Read_Array_UTF8
        // reverses this.
        Write_Array(s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8)) ;
    }

    public void Write_Guid(byte[] val) {
        _array[_idx] = CT5DataType_Guid;
        // Always copies exactly 16 bytes from val, so val must hold at least 16.
        System.arraycopy(val, 0, _array, _idx + 1, 16);
    }

    public boolean Read_Bool() throws Exception {
        // Each strict reader throws on a type mismatch, and the matching overload with a default
        // catches this and any out-of-range copy.
        if (_array[_idx] != CT5DataType_Bool)
            throw new Exception("Ct5 type mismatch");
        return _array[_idx + 1] != 0;
    }

    /**
     * Prints the stack trace and returns def on any failure, so callers cannot tell a stored value
     * equal to def from an error.
     */
    public boolean Read_Bool(boolean def) {
        try {
            return Read_Bool();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public byte Read_Byte() throws Exception  {
        // Accepts both signed and unsigned byte types and returns the raw byte, so unsigned values
        // of 128 and above come back negative.
        if (_array[_idx] != CT5DataType_Byte && _array[_idx] != CT5DataType_SByte)
            throw new Exception("Ct5 type mismatch");
        return _array[_idx + 1];
    }

    public byte Read_Byte(byte def) {
        try {
            return Read_Byte();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public short Read_Short() throws Exception {
        // Either short type is accepted and returned as a signed short, so callers must mask
        // UShort values themselves.
        if (_array[_idx] != CT5DataType_Short && _array[_idx] != CT5DataType_UShort)
            throw new Exception("Ct5 type mismatch");
        return SerializeData.ShortDeSer(_array, _idx + 1);
    }

    public short Read_Short(short def) {
        try {
            return Read_Short();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public int Read_Int() throws Exception {
        if (_array[_idx] != CT5DataType_Int && _array[_idx] != CT5DataType_UInt)
            throw new Exception("Ct5 type mismatch");
        return SerializeData.IntDeSer(_array, _idx + 1);
    }

    public int Read_Int(int def) {
        try {
            return Read_Int();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public long Read_Long() throws Exception {
        if (_array[_idx] != CT5DataType_Long && _array[_idx] != CT5DataType_ULong)
            throw new Exception("Ct5 type mismatch");
        return SerializeData.LongDeSer(_array, _idx + 1);
    }

    public long Read_Long(long def) {
        try {
            return Read_Long();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }


    public float Read_Float() throws Exception {
        if (_array[_idx] != CT5DataType_Float)
            throw new Exception("Ct5 type mismatch");
        return SerializeData.FloatDeSer(_array, _idx + 1);
    }

    public float Read_Float(float def) {
        try {
            return Read_Float();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public double Read_Double() throws Exception {
        if (_array[_idx] != CT5DataType_Double)
            throw new Exception("Ct5 type mismatch");
        return SerializeData.DoubleDeSer(_array, _idx + 1);
    }

    public double Read_Double(double def) {
        try {
            return Read_Double();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public long Read_AndroidDateTime() throws Exception {
        if (_array[_idx] != CT5DataType_DateTime)
            throw new Exception("Ct5 type mismatch");
        return Utilities.DateTimeDotNet2Android(SerializeData.LongDeSer(_array, _idx + 1));
    }
    public long Read_AndroidDateTime(long def) {
        try {
            return Read_AndroidDateTime();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public String Read_String() throws Exception {
        if (_array[_idx] != CT5DataType_String)
            throw new Exception("Ct5 type mismatch");
        // The stored length is widened as unsigned, so lengths up to 65535 are copied in full.
        int l = Utilities.Unsigned2Int(SerializeData.ShortDeSer(_array, _idx + 1));
        byte[] sTemp = new byte[l];
        System.arraycopy(_array, _idx + 3, sTemp, 0, l);
        // Bytes are decoded as US-ASCII, so any byte above 127 becomes a replacement character.
        return new String(sTemp, StandardCharsets.US_ASCII);
    }
    public String Read_String(String def) {
        try {
            return Read_String();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public byte[] Read_Array() throws Exception {
        if (_array[_idx] != CT5DataType_Array)
            throw new Exception("Ct5 type mismatch");
        // Returns a fresh copy of the payload, so changing the result does not touch the shared
        // buffer.
        int l = Utilities.Unsigned2Int(SerializeData.ShortDeSer(_array, _idx + 1));
        byte[] sTemp = new byte[l];
        System.arraycopy(_array, _idx + 3, sTemp, 0, l);
        return sTemp;
    }
    public byte[] Read_Array(byte[] def) {
        try {
            return Read_Array();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }
    /**
     * Combines the array read with UTF-8 decoding, falling back to def when the stored type is not
     * Array.
     */
    public String Read_Array_UTF8(String def) {
        try {
            return new String(Read_Array(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public byte[] Read_Guid() throws Exception  {
        if (_array[_idx] != CT5DataType_Guid)
            throw new Exception("Ct5 type mismatch");
        byte[] a = new byte[16];
        System.arraycopy(_array, _idx + 1, a, 0, 16);

        return a;
    }

    public byte[] Read_Guid(byte[] def) {
        try {
            return Read_Guid();
        } catch (Exception ex) {
            ex.printStackTrace();
            return def;
        }
    }

    public String ValueToString(){
        // Each case reads with a fallback value, so a failure prints a sentinel such as -1 or
        // Long.MAX_VALUE in hex instead of throwing.
        switch (_array[_idx]){
            case CT5DataType_Bool:
                return Read_Bool(false) ? "01" : "00";
            case CT5DataType_Byte:
            case CT5DataType_SByte:
                return SerializeData.ToHexString(Read_Byte((byte)-1));
            case CT5DataType_Short:
            case CT5DataType_UShort:
                return SerializeData.ToHexString(Read_Short((short)-1));
            case CT5DataType_Int:
            case CT5DataType_UInt:
                return SerializeData.ToHexString(Read_Int(-1));
            case CT5DataType_Long:
            case CT5DataType_ULong:
                return SerializeData.ToHexString(Read_Long(Long.MAX_VALUE));
            case CT5DataType_Float:
                return Float.valueOf(Read_Float(0f)).toString();
            case CT5DataType_Double:
                return Double.valueOf(Read_Double(0.0)).toString();
            case CT5DataType_DateTime:
                // The stored time goes through the Android conversion and then Utilities
                // formatting for display.
                return Utilities.DateTimePrint(Utilities.DateTimeAndroidGet(Read_AndroidDateTime(0)));
            case CT5DataType_String:
                return Read_String("");
            case CT5DataType_Guid:
                return SerializeData.ToHexString(Read_Guid(new byte[16]));
            case CT5DataType_Array:
                return SerializeData.ToHexString(Read_Array(new byte[0]));
            default:
                return "UK";
        }
    }

    public String ParameterTypeToString() {
        return ParameterTypeToString(_array[_idx]);
    }

    @Override
    public String toString() {
        if (_array == null)
            return "null";
            
        // Produces "index - tag [value length] Value: text", for example "10 - S4 [4] Value: "
        // followed by the hex of the int.
        return String.format("%s - %s [%s] Value: %s", _idx, ParameterTypeToString(), LengthGet(), ValueToString());
    }

    String toString(boolean compact) {
        if (_array == null)
            return "null";
 
        // Compact mode omits the type tag and is used by ParameterListPrint.
        if (compact)
            return String.format("%s", ValueToString());
                
        return String.format("%s:%s", ParameterTypeToString(), ValueToString());
    }

    public static short ParameterListMessageIDGet(List<ComTax5Parameter> list) {
        // Header layout assumed by these getters: index 1 is the command, 2 the command version, 3
        // the message ID and 4 the ack flag; the list must hold at least five entries.
        return list.get(3).Read_Short((short)-1);
    }


    public static short ParameterListCommandGet(List<ComTax5Parameter> list) {
        return list.get(1).Read_Short((short)-1);
    }


    public static byte ParameterListCommandVersionGet(List <ComTax5Parameter> list) {
        return list.get(2).Read_Byte((byte)-1);
    }

    public static boolean ParameterListAckRequiredGet(List <ComTax5Parameter> list) {
        return list.get(4).Read_Bool(false);
    }

    /**
     * Verifica validità lista di parametri tramite controllo CRC e Lenght dell'header e coerenza con il body
     */
    public static boolean ParameterListCheck(List<ComTax5Parameter> list, byte[] buffer) {
        // check header
        if (!CheckCrc(list, 6, 0, 5, buffer))
            return false;
        // The length parameter at index 5 must equal the summed size of everything from index 7 to
        // the end, because the end index is clamped to the last element.
        if (!CheckLenght(list, 5, 7, Integer.MAX_VALUE, buffer))
            return false;

        // check body
        if (list.get(5).Read_Int(0) != 0 || list.size() != 7) {
            // The body CRC is checked only when the header declares a non-zero body length or
            // extra parameters exist; it is the last parameter and covers index 7 up to the one
            // before it.
            if (!CheckCrc(list, list.size() - 1, 7, list.size() - 2, buffer))
                return false;
        }

        // An empty list or one with too few entries makes the checks fall into their catch blocks
        // and return false.
        return true;
    }

    /**
     * Decodifica un array di bytes in una lista di parametri
     */
    public static List<ComTax5Parameter> DecodeParameters(byte[] buffer) {
        // l is the byte offset of the next type tag.
        int l = 0;
        List<ComTax5Parameter> list = new ArrayList<>(200);
        // The buffer is assumed to start with a parameter at offset 0, and every view shares it
        // rather than copying.
        while (l < buffer.length) {
            ComTax5Parameter par = new ComTax5Parameter();
            par.Init(buffer, l);
            // Strings and arrays need 3 bytes to read their length field, so a shorter tail stops
            // decoding before LengthTotalGet reads past the end.
            if ((buffer[l] == CT5DataType_String || buffer[l] == CT5DataType_Array) && buffer.length - l < 3)
                break;
            int len = par.LengthTotalGet();
            // Decoding stops silently at an unknown type or a parameter that would run past the
            // buffer, and the partial list is returned.
            if (len <= 0 || len > buffer.length - l)
                break;
            l += len;
            list.add(par);
        }

        return list;
    }

    public static void DecodeParameters(byte[] buffer, int offset, int length, RefType<List<ComTax5Parameter>> list) {
        // Appends to the caller's list through RefType, creating it only when it is null, so
        // repeated calls accumulate parameters.
        if (list.V == null)
            list.V = new ArrayList<>(200);

        // Clamps the scan end so an offset plus length past the buffer does not overrun it.
        int end = Math.min(offset + length, buffer.length);
        for (int l = offset; l < end; ) {
            ComTax5Parameter par = new ComTax5Parameter();
            par.Init(buffer, l);
            int len = par.LengthTotalGet();
            // Unlike the whole-buffer overload, this loop has no separate 3-byte guard for strings
            // and arrays before LengthTotalGet reads their length field.
            if (len <= 0 || len > end - l)
                break;
            l += len;
            list.V.add(par);
        }
    }

    /**
     * Codifica lista di parametri in array di byte. Si suppone che la lista sia coerente e contigua in memoria
     */
    public static byte[] EncodeParameters(List<ComTax5Parameter> list) {
        int l = GetParameterTotalLength(list);
        byte[] bytes = new byte[l];
        // Copies from position 0 of the first parameter's backing array, not from its index, so
        // the list must begin at the start of that buffer and lie contiguously in it.
        Utilities.ArrayCopy(list.get(0)._array, 0, bytes, 0, l);

        return bytes;
    }

    static int GetParameterTotalLength(List<ComTax5Parameter> list) {
        int tl = 0;
        for (int i = 0; i < list.size(); i++)
            tl += list.get(i).LengthTotalGet();

        return tl;
    }

    static int GetParameterTotalLength(List<ComTax5Parameter> list, int start, int end) {
        // Sums sizes from start to end inclusive, clamping end to the last element; an end below
        // start, such as -1, gives 0, which CheckCrc uses as the offset of index 0.
        if (start >= list.size())
            return 0;

        if (end >= list.size())
            end = list.size() - 1;

        int tl = 0;
        for (int i = start; i <= end; i++)
            tl += list.get(i).LengthTotalGet();

        return tl;
    }

    public static int GetParameterLengthFromType(int ctType) {
        return GetParameterLengthFromType(ctType, 0);
    }

    public static int GetParameterLengthFromType(int ctType, int length) {
        // Static counterpart of LengthTotalGet for building buffers before values exist, but
        // unknown codes return 0 here instead of -2.
        switch (ctType)
        {
            case CT5DataType_Bool: return 2;
            case CT5DataType_Byte: return 2;
            case CT5DataType_SByte: return 2;
            case CT5DataType_Short: return 3;
            case CT5DataType_UShort: return 3;
            case CT5DataType_Int: return 5;
            case CT5DataType_UInt: return 5;
            case CT5DataType_Long: return 9;
            case CT5DataType_ULong: return 9;
            case CT5DataType_Float: return 5;
            case CT5DataType_Double: return 9;
            case CT5DataType_DateTime: return 9;
            case CT5DataType_String: return 3 + length;
            case CT5DataType_Array: return 3 + length;
            case CT5DataType_Guid: return 1 + 16;
            default: return 0;
        }
    }

    public static int GetParameterLengthFromValue(String s) {
        // Matches Write_String's layout: 3 header bytes plus one byte per character, and a null
        // string counts as just the header.
        return s == null ? 3 : 3 + s.length();
    }

    public static int GetParameterLengthFromValue(byte[] buffer) {
        return buffer == null ? 3 : 3 + buffer.length;
    }
    public static int GetParameterLengthFromValue(byte val) {
        return 1 + 1;
    }
    public static int GetParameterLengthFromValue(short val) {
        return 1 + 2;
    }
    public static int GetParameterLengthFromValue(int val) {
        return 1 + 4;
    }
    public static int GetParameterLengthFromValue(long v) {
        return 1 + 8;
    }
    public static int GetParameterLengthFromValue(float v) {
        return 1 + 4;
    }
    public static int GetParameterLengthFromValue(double v) {
        return 1 + 8;
    }

    /**
     * Calcola e confronta con CRC predisposto
     */
    public static boolean CheckCrc(List<ComTax5Parameter> list, int iCrc, int startInc, int endInc, byte[] buffer) {
        try {
            // The byte offset of parameter iCrc is the sum of sizes up to and including it minus
            // its own size, for example sizes 2, 3 and 5 with iCrc 2 give 10 - 5 = 5.
            int p = GetParameterTotalLength(list, 0, iCrc);
            p -= list.get(iCrc).LengthTotalGet();
            // verifica identificativo parametro
            if (buffer[p] != 4)
                return false;

            // verifica crc
            if (SerializeData.ShortDeSer(buffer, p + 1) != Utilities.EvaluateCrc16(buffer, GetParameterTotalLength(list, 0, startInc - 1), GetParameterTotalLength(list, startInc, endInc)))
                return false;

            return true;
        } catch (Exception ex)
        {
            // Any exception, such as an index past the list or buffer, is reported as a failed
            // check rather than thrown.
            return false;
        }
    }

    /**
     * Calcola e confronta con Length predisposta
     */
    public static boolean CheckLenght(List<ComTax5Parameter> list, int iLength, int startInc, int endInc, byte[] buffer) {
        try {
            int p = GetParameterTotalLength(list, 0, iLength);
            p -= list.get(iLength).LengthTotalGet();
            // verifica identificativo parametro
            if (buffer[p] != 6)
                return false;

            // verifica lunghezza
            if (SerializeData.IntDeSer(buffer, p + 1) != GetParameterTotalLength(list, startInc, endInc))
                return false;

            return true;
        } catch (Exception ex)
        {
            return false;
        }
    }

    public static String ParameterListPrint(List<ComTax5Parameter> list, boolean compact, int headerPars){

        // Indices 0 to 6 are treated as the header: each value is followed by "." except after
        // index 6 and the last entry, and " {BODY}:" is inserted after index 6 when more
        // parameters follow.
        StringBuilder sb = new StringBuilder(2046);
        sb.append("{HEADER}:");
        for (int i = 0; i < list.size(); i++)
        {
            sb.append(list.get(i).toString(compact));

            if (i != 6 && i < list.size() -1)
                sb.append(".");

            if (i == 6 && list.size() > 7)
                sb.append(" {BODY}:");
        }

        return sb.toString();
    }
}
