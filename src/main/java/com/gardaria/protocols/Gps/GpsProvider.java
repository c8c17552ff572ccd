/*
 * Turns the bytes of an IProtocolData source into NMEA sentences and delivers them to Android
 * OnNmeaMessageListener callbacks. The constructor attaches a StringWithCrcParser to the source's
 * byte handler. Each complete message reaches the anonymous listener in _list, which passes its
 * text with timestamp 0 to NmeaMessageFire, and that calls each registered listener in turn.
 * Because the list is copy-on-write, listeners can be added or removed while a message is being
 * delivered.
 */
package com.gardaria.protocols.Gps;

import android.location.OnNmeaMessageListener;
import android.os.Build;

import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.GenericProtocols.StringWithCrcParser;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SerializeData;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GpsProvider implements IDataSourceContainer {
    private List<OnNmeaMessageListener> _evList = new CopyOnWriteArrayList<OnNmeaMessageListener>();

    /**
     * Each listener runs in its own try block, so one that throws is logged and the rest still get
     * the message. Below API level 24 no listener is called, because OnNmeaMessageListener exists
     * only from that level.
     */
    private void NmeaMessageFire(String message, long timestamp) {
        Iterator<OnNmeaMessageListener> iterator = this._evList.iterator();

        while(iterator.hasNext()) {
            OnNmeaMessageListener o = iterator.next();

            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    o.onNmeaMessage(message, timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private IProtocolData _ds;
    StringWithCrcParser _parser;
    StringWithCrcParser.IStringWithCRCMessageListener _list = new StringWithCrcParser.IStringWithCRCMessageListener() {
        public void OnMessageReceived(Object sender, StringWithCrcParser.StringWithCRCDataReceivedEventArgs e) {
            GpsProvider.this.NmeaMessageFire(e.toString(), 0L);
        }
    };

    public GpsProvider(IProtocolData ds) {
        this._ds = ds;
        // The parser frames a message from "$" to "\n", with '*' before the checksum. It is kept
        // in _parser while it stays registered on the data source.
        this._ds.NewByteReceivedHandlerAdd(this._parser = new StringWithCrcParser(this._list, false, SerializeData.ToByteArray("$"), SerializeData.ToByteArray("\n"), (byte)'*', true, true));
    }

    public void NmeaMessageListenerAdd(OnNmeaMessageListener l) {
        this._evList.add(l);
    }

    public void NmeaMessageListenerRemove(OnNmeaMessageListener l) {
        this._evList.remove(l);
    }

    public IProtocolData DataSourceGet() {
        return this._ds;
    }
}
