package com.gardaria.android.libcomtax2.messages;

import com.gardaria.android.libcomtax2.serialization.FieldType;

/**
 * Message field collects the field type, its length limits and the data value
 * @param <T> Data type of the field
 */
public class MessageField<T> {

	public String name;
	public FieldType type;
	public int length;
	public int minLength;
	public int maxLength;
	public T value;
	
	/**
	 * The first two constructors differ only in argument order. Both leave name null and minLength
	 * and maxLength at 0.
	 */
	public MessageField(FieldType type, int length, T data) {
	
		this.type = type;
		this.length = length;
		this.value = data;
	}
	
	public MessageField(int length, FieldType type, T data) {
		
		this.type = type;
		this.length = length;
		this.value = data;
	}
	
	public MessageField(int length, int minLength, int maxLength, FieldType type, T data) {
	
		this.type = type;
		this.length = length;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.value = data;
	}
}
