/*
 * Gives a subclass a fixed-size byte buffer tied to a named file mapping shared with other
 * processes. The constructor sizes the buffer and opens the mapping and its view from MapNameGet
 * and MapSizeGet. ReadRawData and WriteRawData move data between the view and that buffer, and
 * subclasses fill or parse the buffer through RawDataGet. Dispose unmaps the view and closes the
 * mapping.
 */
package com.gardaria.protocols.ComTax5.IPC2;

import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.Utils.RefBoolean;

abstract class FileMappedObject implements IDisposable
{
	protected abstract String MapNameGet();
	protected abstract int MapSizeGet();

	/**
	 * The abstract getters run inside the base constructor, before any subclass field is assigned,
	 * so their results must not depend on instance state.
	 */
	protected FileMappedObject() throws Exception
	{
		RefBoolean refExists = new RefBoolean(false);
		_rawData = new byte[MapSizeGet()];
		fileMapping = IPC2Wrapper.FileMappingCreate(MapNameGet(), MapSizeGet(), refExists);
		_mappedFileAlreadyExist = refExists.V;
		if (fileMapping == -1)
			throw new Exception("Faled creating File Mapping");
		fileMappingView = IPC2Wrapper.FileMappingViewCreate(fileMapping);
		if (fileMappingView == 0)
			throw new Exception("Faled creating File Mapping View");
	}

	byte[] _rawData;
	protected byte[] RawDataGet() { return _rawData; }	

	public boolean MappedFileAlreadyExist()
	{
		return _mappedFileAlreadyExist;
	}
	private boolean _mappedFileAlreadyExist;

	protected boolean ReadRawData()
	{
		if (fileMappingView == 0 || fileMapping == -1)
			return false;
		try {
			return IPC2Wrapper.ReadFileMap(fileMappingView, _rawData);
		} 
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected boolean WriteRawData()
	{
		if (fileMappingView == 0 || fileMapping == -1)
			return false;
		try {
			return IPC2Wrapper.WriteFileMap(fileMappingView, _rawData);
		} 
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void ResetData()
	{
		for(int i = 0; i < _rawData.length; i++)
			_rawData[i] = 0;
	}

	/**
	 * -1 and 0 mark a missing handle, and while either is unset, ReadRawData and WriteRawData
	 * return false without touching the view.
	 */
	private int fileMapping = -1;
	private int fileMappingView = 0;

	@Override
	public void Dispose() 
	{
		try {
			IPC2Wrapper.FileMappingViewUnmap(fileMappingView);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			IPC2Wrapper.CloseHandle(fileMapping);
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
