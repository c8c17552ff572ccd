package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolData;

/**
 * An object that holds and exposes another data source.
 */
public interface IDataSourceContainer {
	IProtocolData DataSourceGet();
}
