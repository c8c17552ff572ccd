package com.gardaria.android.libcomtax2.serialization;

/**
 * ComTax2 wire types of a message field. ComTax2Serializer keeps one IFieldSerializer per type.
 */
public enum FieldType {
    CT2Byte,
    CT2SByte,
    CT2HexByte,
    CT2Bool,
    CT2Int16,
    CT2UInt16,
    CT2UInt24,
    CT2Int32,
    CT2UInt32,
    CT2UintString,
    CT2StringFixed,
    CT2StringNumeric,
    CT2StringVariable,
    CT25CharFixedStringArray,
    CT2ByteArray,
    CT2ByteArrayWithLenght,
    CT2Uint16Array,
    CT2Uint3ByteArray,
    CT2Date6ByteFormat,
    CT2DateTextFormat8_4
}
