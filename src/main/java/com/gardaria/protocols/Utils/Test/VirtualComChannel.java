/*
 * Simulates a two-ended serial link in memory by cross-wiring two data sources, so bytes sent by
 * one arrive, byte by byte, at the other's receive handler. SendData logs the bytes as hex and
 * hands them to a background thread, which waits briefly and then feeds them into the peer's
 * RxData. Delivery is therefore asynchronous: SendData returns OK before the peer has seen
 * anything. The channel state queries report an open, started link.
 */
package com.gardaria.protocols.Utils.Test;

import android.util.Log;

import com.gardaria.protocols.DataSource.DataSourceBase;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.ProtocolChannelType;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.SerializeData;
import com.gardaria.protocols.Utils.UtilitiesAndroid;

public class VirtualComChannel {

    TestDataSource _ds1 = new TestDataSource("DS1");
    TestDataSource _ds2 = new TestDataSource("DS2");

    /**
     * Each end must know its peer before any SendData; without this wiring _dest stays null and
     * SendData fails on the log line.
     */
    public VirtualComChannel() {
        _ds1.SetDest(_ds2);
        _ds2.SetDest(_ds1);
    }

    public IProtocolData DS1() {
        return _ds1;
    }
    public IProtocolData DS2() {
        return _ds2;
    }

    class TestDataSource extends DataSourceBase {
        TestDataSource _dest;
        String _tag;
        /**
         * Counts RxData calls, not bytes, so a single 10-byte send adds 1.
         */
        int _cnt = 0;
        TestDataSource(String tag)
        {
            super();
            _tag = tag;
        }
        void SetDest(TestDataSource dest)
        {
            _dest = dest;
        }
        @Override
        public String TAG() {
            return _tag;
        }

        @Override
        public SendDataResult SendData(byte[] content) {
            Log.d(_tag, _tag + " -> " + _dest._tag + " " + SerializeData.ByteArray2Hex( content));
            // The lambda captures the same array reference, so changing content after SendData
            // returns alters what the peer later receives.
            UtilitiesAndroid.ThreadRun(() -> {
                UtilitiesAndroid.ThreadSleep(2);
                _dest.RxData(content);

            });
            return SendDataResult.OK;
        }

        public void RxData(byte[] content)
        {
            _cnt++;
            for (int i=0; i<content.length; i++)
            {
                // Each byte is raised through the base class handler one at a time, in array
                // order.
                NewByteReceivedHandlerRaise(content[i]);
            }
        }

        @Override
        public ProtocolChannelType ProtocolChannelGet() {
            return ProtocolChannelType.ShortCut;
        }

        @Override
        public boolean ProtocolComChannelIsOpen() {
            return true;
        }

        @Override
        public boolean ProtocolStart() {
            return true;
        }

        @Override
        public boolean ProtocolStop(boolean forced) {
            return true;
        }

        @Override
        public int EventThreadIDGet() {
            return -1;
        }

        @Override
        public boolean ProtocolStartedGet() {
            return true;
        }
    }
}
