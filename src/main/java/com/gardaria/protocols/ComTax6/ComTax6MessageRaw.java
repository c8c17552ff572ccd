package com.gardaria.protocols.ComTax6;

/**
 * Message built from raw bytes, without a body object
 *
 */
class ComTax6MessageRaw extends ComTax6MessageBase {
	
	public ComTax6MessageRaw(byte[] raw) {
		// BodyObjGet is always null, so toString prints the body as raw hex.
		_rawData = raw;
	}
	
	@Override
	ComTax6Body BodyObjGet() {		
		return null;//impossible to get body obj for raw type
	}	

}
