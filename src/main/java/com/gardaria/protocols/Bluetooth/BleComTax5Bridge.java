/*
 * Runs a BLE GATT server and gives each connected central its own BleComTax5Client, which relays
 * ComTax5 traffic between that device and a local TCP port. The constructor picks one of two
 * service and characteristic sets, admits only devices that pass the paired-device filter,
 * registers _list and starts the server. _list creates a client on connect, removes and disposes
 * it on disconnect, and routes received bytes to the client whose device address matches. Clients
 * send data back through _listBrdg, which writes it via the server. Every access to _clients is
 * synchronized on the list itself.
 */
package com.gardaria.protocols.Bluetooth;

import android.content.Context;

import com.gardaria.protocols.DataSource.BridgeDataSource;
import com.gardaria.protocols.IDisposable;
import com.gardaria.protocols.SendDataResult;

import java.util.ArrayList;
import java.util.List;

class BleComTax5Bridge implements IDisposable
{
    BleServer _srv;
    private int _port;

    /**
     * Clients are looked up by Bluetooth address, and at most one client per address is added
     * because the connect handler checks under the lock first.
     */
    List<BleComTax5Client> _clients = new ArrayList<>();

    /**
     * Shared by all clients; sender must be the BluetoothDeviceClient to write to, which is what
     * BleComTax5Client passes.
     */
    BridgeDataSource.IBridgeDataSourceDataSend _listBrdg = new BridgeDataSource.IBridgeDataSourceDataSend()
    {
        @Override
        public SendDataResult OnDataToSend(Object sender, byte[] data)
        {
            SendDataResult result = SendDataResult.INTERNAL_EXCEPTION;

            BleServerBase.BluetoothDeviceClient dv = (BleServerBase.BluetoothDeviceClient) sender;

            try
            {
                // A false return from the server maps to MESSAGE_FAILED and an exception to
                // INTERNAL_EXCEPTION.
                if (_srv.SendData(dv, data))
                    result = SendDataResult.OK;
                else
                    result = SendDataResult.MESSAGE_FAILED;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                result = SendDataResult.INTERNAL_EXCEPTION;
            }

            return result;
        }
    };

    BleServerBase.IBleServerListener _list = new BleServerBase.IBleServerListener()
    {

        @Override
        public void OnBleClientConnectionStatusChanged(BleServerBase.BluetoothDeviceClient client, boolean connected)
        {
            if (connected)
            {
                synchronized (_clients)
                {
                    BleComTax5Client c = null;
                    for (BleComTax5Client ctm : _clients)
                    {
                        if (ctm.Device.Device.getAddress().equals(client.Device.getAddress()))
                        {
                            c = ctm;
                            break;
                        }
                    }

                    // A repeated connect event for a known address keeps the existing client
                    // instead of creating a second relay.
                    if (c == null)
                    {
                        // The client gets no logger, the local TCP port and the shared send
                        // callback.
                        c = new BleComTax5Client(null, _port, client, _listBrdg);
                        _clients.add(c);
                    }
                }
            }
            else
            {
                synchronized (_clients)
                {
                    BleComTax5Client c = null;
                    for (BleComTax5Client ctm : _clients)
                    {
                        if (ctm.Device.Device.getAddress().equals(client.Device.getAddress()))
                        {
                            c = ctm;
                            break;
                        }
                    }

                    // A disconnect for an unknown address is ignored; a known client leaves the
                    // list before it is disposed.
                    if (c != null)
                    {
                        _clients.remove(c);
                        c.Dispose();
                    }
                }
            }
        }

        // Read requests need no action here.
        @Override
        public void OnBleClientRead(BleServerBase.BluetoothDeviceClient client)
        {
        }

        @Override
        public void OnBleClientDataRx(BleServerBase.BluetoothDeviceClient client, byte[] data)
        {
            synchronized (_clients)
            {
                for (BleComTax5Client c : _clients)
                {
                    // Data from a device that has no client is dropped.
                    if (c.Device.Device.getAddress().equals(client.Device.getAddress()))
                    {
                        c.DataRx(data);
                        break;
                    }
                }
            }
        }
    };

    /**
     * Initializes a new instance of the class.
     */
    public BleComTax5Bridge(Context context, int port, boolean isTaxBridge)
    {
        _port = port;

        if (isTaxBridge)
        {
            _srv = new BleServer(context,
                    BleServer.GATT_TAXBRIDGE_SERVICE,
                    BleServer.GATT_TAXBRIDGE_READ_CHARACTERISTIC,
                    BleServer.GATT_TAXBRIDGE_WRITE_CHARACTERISTIC,
                    true, true);
            _srv.SetTag("BLECT5TB");
        }
        else
        {
            _srv = new BleServer(context,
                    BleServer.GATT_INTERNALTAX_SERVICE,
                    BleServer.GATT_INTERNALTAX_READ_CHARACTERISTIC,
                    BleServer.GATT_INTERNALTAX_WRITE_CHARACTERISTIC,
                    true, true);
            _srv.SetTag("BLECT5AT");
        }

        // The filter and listener are installed before Start so that every connection is handled
        // with them.
        _srv.ClientConnectionFilterSet(BleServer.PairedDeviceFilterGet());
        _srv.BleServerListenerAdd(_list);
        _srv.Start();
    }

    @Override
    public void Dispose()
    {
        // The server stops first; then every client is disposed and the list is cleared under the
        // lock.
        _srv.Stop();

        synchronized (_clients)
        {
            for (BleComTax5Client c : _clients)
            {
                c.Dispose();
            }

            _clients.clear();
        }
    }
}
