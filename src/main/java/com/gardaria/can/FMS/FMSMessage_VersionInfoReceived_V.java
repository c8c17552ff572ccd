package com.gardaria.can.FMS;

class  FMSMessage_VersionInfoReceived_V extends FMSMessage
{
	/**
	 * Filled by Decode: the first parameter is the protocol, the second the version. A missing
	 * parameter stays "".
	 */
	public VersionInfoData VersionInfo = new VersionInfoData();
	
	public FMSMessage_VersionInfoReceived_V (byte[] rawMessage) 
	{
		_rawMessage = rawMessage;
		_fromDevice = true;
		_encoded = true;
	}
	
	@Override
	public void Decode()
	{
		String[] parameters = this.GetStringParametersArray(this._rawMessage, false);
		
		if (parameters.length > 0 && parameters[0] != null)
			VersionInfo.Protocol = parameters[0];
		if (parameters.length > 1 && parameters[1] != null)
			VersionInfo.Version = parameters[1];
		_decoded = true;
	}

}
