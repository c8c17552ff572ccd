/*
 * Data source with no channel of its own. Bytes are pushed in through DataRx and fanned out by the
 * base class receive events. Outgoing frames go to the callback given at construction. The
 * lifecycle and state methods do nothing and report success, open and started.
 */
package com.gardaria.protocols.DataSource;

import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;

public class BridgeDataSource extends DataSourceBase {
    IBridgeDataSourceDataSend _cbkSend;

    /**
     * Bytes arriving from the other side of the bridge reach both per-byte and whole-array
     * handlers registered on this source.
     */
    public void DataRx(byte[] data)
    {
        NewByteReceivedHandlerRaise(data);
    }

    public BridgeDataSource(IBridgeDataSourceDataSend cbkTx) {
        super();
        _cbkSend = cbkTx;
    }

    public String TAG() {return "DSBRDG"; }

    public SendDataResult SendData(byte[] data) {
        // The field is read once into a local, so the null check and the call use the same
        // reference. With no callback, every send fails with INTERNAL_EXCEPTION.
        IBridgeDataSourceDataSend cbkSend = _cbkSend;
        if( cbkSend != null )
            return cbkSend.OnDataToSend(BridgeDataSource.this, data );
        return SendDataResult.INTERNAL_EXCEPTION;
    }
    public ProtocolChannelType ProtocolChannelGet() {
        return ProtocolChannelType.ShortCut;
    }
    public boolean ProtocolStart() { return true; }
    public boolean ProtocolStop(boolean shutdown) { return true;}
    public boolean ProtocolComChannelIsOpen() { return true; }
    public boolean ProtocolStartedGet() { return true; }
    public int EventThreadIDGet() { return -3; }

    public interface IBridgeDataSourceDataSend {
        SendDataResult OnDataToSend(Object source, byte[] data );
    }
}
