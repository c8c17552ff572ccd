/*
 * Pairs a typed body with the frame bytes; the one-argument constructor uses the body's own raw
 * bytes as the frame.
 */
package com.gardaria.protocols.ComTax6;

class ComTax6Message<T extends ComTax6Body> extends ComTax6MessageBase {

	T _body;
		
	@Override
	ComTax6Body BodyObjGet(){
		return _body;
	}
	
	public ComTax6Message(T body, byte[] raw) {
		_rawData = raw;
		_body = body;
	}
	
	public ComTax6Message(T body) {
		_rawData = body._rawData;
		_body = body;
	}
	
	public T BodyGet() {		
		return _body;
	}

}
