package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.ProtocolChannelType;

/**
 * Data source base implementation to cater for containing other data source and propagating all
 * IProtocolData interface methods to that contained data source. Derived from DataSourceBase, it
 * gives the benefit of having a default implementation for IProtocolData error and event handling
 * related members
 */
public abstract class DataSourceBaseWithContainer extends DataSourceBase implements IDataSourceContainer {


    /**
     * Only lifecycle queries are forwarded, and the contained source is looked up on every call.
     * Receive handlers, connection listeners and SendData stay on this object's own DataSourceBase
     * lists. Bytes arriving on the contained source reach them only if a subclass raises them
     * here.
     */
    @Override
    public ProtocolChannelType ProtocolChannelGet() {
        return DataSourceGet().ProtocolChannelGet();
    }

    @Override
    public boolean ProtocolStart() {
        return DataSourceGet().ProtocolStart();
    }

    @Override
    public boolean ProtocolStop(boolean shutdown) {
        return DataSourceGet().ProtocolStop(shutdown);
    }

    @Override
    public boolean ProtocolComChannelIsOpen() {
        return DataSourceGet().ProtocolComChannelIsOpen();
    }

    @Override
    public boolean ProtocolStartedGet() {
        return DataSourceGet().ProtocolStartedGet();
    }

    @Override
    public int EventThreadIDGet() {
        return DataSourceGet().EventThreadIDGet();
    }

}
