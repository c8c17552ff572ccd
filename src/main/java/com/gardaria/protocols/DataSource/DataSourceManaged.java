/*
 * Pairs a data source with a ConnectionManager built on that same source. DataSourceGet2 returns
 * the source with its own type, and DataSourceGet returns it as IProtocolData.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.Utils.ConnectionManager;

public class DataSourceManaged<T extends IProtocolData> implements IDataSourceContainer
{
    T _ds;
    ConnectionManager _cm;

    public com.gardaria.protocols.Utils.ConnectionManager ConnectionManagerGet() {
        return _cm;
    }

    public T DataSourceGet2()
    {
        return _ds;
    }

    @Override
    public IProtocolData DataSourceGet() {
        return _ds;
    }

    /**
     * The package-private constructor leaves both fields null, so every getter returns null unless
     * code in this package assigns them.
     */
    DataSourceManaged()
    {

    }

    public DataSourceManaged(T ds)
    {
        _ds = ds;
        _cm = new ConnectionManager(ds);
    }

    public DataSourceManaged(T ds, boolean autoConnect, int reconnectDelay)
    {
        _ds = ds;
        _cm = new ConnectionManager(ds);
        // The reconnect delay is set before EnableSet, so the manager already holds it when
        // auto-connection is switched on or off.
        _cm.ReconnectDelaySet(reconnectDelay);
        _cm.EnableSet(autoConnect);
    }
}
