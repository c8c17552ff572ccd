/*
 * Turns a message's fields into bytes and back by giving each field to a serializer chosen by its
 * FieldType. A static map, filled once in the class initializer, holds one serializer per type and
 * is shared by every instance. serialize concatenates each field's bytes in the order getFields
 * returns them. deserialize walks the message body in that same order with a running offset. Both
 * look up serializers through getFieldSerializer, which throws when a field's type has none
 * registered.
 */
package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;
import com.gardaria.android.libcomtax2.messages.MessageField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ComTax2Serializer {
    /**
     * Each FieldType maps to a single serializer, because registration rejects a second one for
     * the same type.
     */
    private static final HashMap<FieldType, IFieldSerializer> _typeSerializers;

    static {
        _typeSerializers = new HashMap<>();
        registerFieldSerializer(FieldType.CT2Byte, new ByteFieldSerializer());
        registerFieldSerializer(FieldType.CT2ByteArray, new ByteArrayFieldSerializer());
        registerFieldSerializer(FieldType.CT2Int16, new Int16FieldSerializer());
        registerFieldSerializer(FieldType.CT2Bool, new BoolFieldSerializer());
        registerFieldSerializer(FieldType.CT2UInt16, new UInt16FieldSerializer());
        registerFieldSerializer(FieldType.CT2Date6ByteFormat, new Date6ByteFormatFieldSerializer());
        registerFieldSerializer(FieldType.CT2StringFixed, new StringFixedFieldSerializer());
        registerFieldSerializer(FieldType.CT2UInt32, new UInt32FieldSerializer());
        registerFieldSerializer(FieldType.CT2Uint16Array, new Uint16ArrayFieldSerializer());
        registerFieldSerializer(FieldType.CT2UInt24, new UInt24FieldSerializer());
        registerFieldSerializer(FieldType.CT2StringNumeric, new StringNumericFieldSerializer());
        registerFieldSerializer(FieldType.CT2UintString, new UintStringFieldSerializer());
        registerFieldSerializer(FieldType.CT2DateTextFormat8_4, new DateTextFormat84FieldSerializer());
        registerFieldSerializer(FieldType.CT2Uint3ByteArray, new Uint3ByteArrayFieldSerializer());
        registerFieldSerializer(FieldType.CT25CharFixedStringArray, new FiveCharFixedStringArrayFieldSerializer());
        registerFieldSerializer(FieldType.CT2ByteArrayWithLenght, new ByteArrayWithLengthFieldSerializer());
        registerFieldSerializer(FieldType.CT2SByte, new SByteFieldSerializer());
        registerFieldSerializer(FieldType.CT2Int32, new Int32FieldSerializer());
        registerFieldSerializer(FieldType.CT2HexByte, new HexByteFieldSerializer());
        registerFieldSerializer(FieldType.CT2StringVariable, new StringVariableFieldSerializer());
    }

    /**
     * Registers a serializer for a ComTax2 type
     *
     * @param type       ComTax2 type
     * @param serializer Serializer
     */
    public static void registerFieldSerializer(FieldType type, IFieldSerializer serializer) {
        // A duplicate type throws instead of replacing the existing serializer, and the error
        // names both classes; raised during the static block, it stops the class from loading.
        if (_typeSerializers.containsKey(type)) {
            String msg = String.format("Could not register field serializer '%1$s': a handler for the type '%2$s' has already been registered (%3$s)",
                    serializer.getClass().toString(),
                    type.toString(),
                    _typeSerializers.get(type).getClass().toString());
            throw new ExceptionInInitializerError(msg);
        }
        _typeSerializers.put(type, serializer);
    }

    public byte[] serialize(ComTax2Message message) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // No length or separator is written between fields, so a reader must know every field's
        // layout in advance.
        for (MessageField messageField : message.getFields()) {
            IFieldSerializer fs = getFieldSerializer(messageField, message.getClass());
            try {
                // ByteArrayOutputStream.write(byte[]) is declared to throw IOException, which is
                // why the call is wrapped.
                buffer.write(fs.serialize(messageField));
            } catch (IOException e) {
                throw new SerializationException("An IO error occurred during serialization", e);
            }
        }
        return buffer.toByteArray();
    }

    public void deserialize(ComTax2Message message) {
        byte[] data = message.getBody();
        int offset = 0;
        for (MessageField messageField : message.getFields()) {
            IFieldSerializer fs = getFieldSerializer(messageField, message.getClass());
            // Each serializer reads at the current offset, which then advances by
            // messageField.length. Some deserializers set that length themselves, as a zero-length
            // byte array field does when it takes the rest of the body. Example: fields of lengths
            // 2, 4 and 1 are read at offsets 0, 2 and 6.
            fs.deserialize(data, offset, messageField);
            offset += messageField.length;
        }
    }

    //region Support subroutines
    @SuppressWarnings("unchecked")
    private <T> IFieldSerializer getFieldSerializer(MessageField messageField, Class<T> type) {
        // The type argument is used only to name the message class in the error text.
        IFieldSerializer fs = _typeSerializers.get(messageField.type);
        if (fs == null)
            throw new SerializationException(String.format("Could not find a suitable serializer for field '%1$s.%2$s' of ComTax2 type '%3$s'",
                    type.getName(),
                    messageField.name,
                    messageField.type.toString()));
        return fs;
    }
    //endregion
}
