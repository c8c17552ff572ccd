package com.gardaria.android.libcomtax2.serialization;

import com.gardaria.android.libcomtax2.messages.MessageField;

/**
 * Converts the value of one message field of a given ComTax2 type to and from its wire bytes.
 * @param <T> Data type of the field value
 */
public interface IFieldSerializer<T> {

    FieldType getSupportedType();

    byte[] serialize(MessageField<T> field);

    /**
     * Reads the field value from data starting at offset. A serializer that works out the field
     * length from the data stores it in field.length.
     */
    void deserialize(byte[] data, int offset, MessageField<T> field);
}
