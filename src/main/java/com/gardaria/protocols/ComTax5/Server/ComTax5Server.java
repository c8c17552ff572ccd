/*
 * Accepts TCP connections on a server socket and wraps each one in a manager built by the
 * subclass, keeping the connected managers in a shared list. Init must run before StartListen,
 * which starts one background accept loop. Each client that OnAccept returns gets the server's
 * auto-ack setting, joins the list, has ClientEvents hooked to it, may get a message-id range, and
 * then has its protocol started. ClientEvents drops a client from the list when it reports a
 * disconnect and passes connection and message events on to the server-level listeners.
 */
package com.gardaria.protocols.ComTax5.Server;

import com.gardaria.protocols.ComTax5.ComTax5Body_Ack;
import com.gardaria.protocols.ComTax5.ComTax5Manager;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ComTax5.ComTax5Parser;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.SendDataResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public abstract class ComTax5Server<T extends ComTax5Manager> {
    ServerSocket _sSoc;
    /**
     * The accept loop runs only while this is false and the socket is non-null, checked before
     * each accept call.
     */
    boolean _closing = false;
    boolean _started = false;
    boolean _autoAck = false;

    /**
     * Message-id range handed to each new client's parser; equal bounds, including both left at
     * zero, mean no range is applied.
     */
    short _idxMin;
    short _idxMax;

    /**
     * Connected devices.
     */
    protected List<T> _cliList = new ArrayList<T>(10);


    /**
     * Own events.
     */
    protected ClientEvents _ce = new ClientEvents();

    /**
     * Listener for client conn changes
     */
    protected List<IProtocolConnectionStatusHandler> _evClientConnChangeListenerList =
            new ArrayList<IProtocolConnectionStatusHandler>();

    /**
     * Message event listeners.
     */

    protected List<ComTax5Manager.IComTax5MessageListener> _ct5Ev = new ArrayList<>();

    protected ComTax5Server() {

    }

    /**
     * Init stuff and create server socket.
     *
     * @throws IOException
     */
    protected void Init(int port, boolean autoAck) throws IOException {
        // Binds the port on all local interfaces; port 0 lets the system pick a free port.
        _sSoc = new ServerSocket(port);
        _autoAck = autoAck;
    }

    protected void Init(int port, boolean useDefaultAutoAck, String host) throws IOException {
        InetAddress addr = InetAddress.getByName(host);
        // Backlog of 50 pending connections, bound to the address resolved from host; an
        // unresolvable host fails with an IOException subtype.
        _sSoc = new ServerSocket(port, 50, addr);
        _autoAck = useDefaultAutoAck;
    }

    /**
     * Only clients accepted after this call get the range, and only when max differs from min,
     * e.g. (1, 100).
     */
    public void SetMsgIdx(short min, short max) {
        _idxMin = min;
        _idxMax = max;
    }

    /**
     * Kill server.
     */
    @Override
    public void finalize() {
        // On garbage collection, stops any clients still in the list.
        if (!_cliList.isEmpty()) {
            DisconnectAll();
        }
    }

    public void StartListen() {
        // Start another thread to accept connections
        synchronized (_sSoc) {
            if (_started) {
                return;
            }

            _started = true;
            new Thread(new AcceptThread()).start();

        }
    }

    /**
     * Clients getters
     */
    public List<T> ClientListGet() {
        // Returns the live list, which the accept thread and ClientEvents change, so callers that
        // iterate it should lock it.
        return _cliList;
    }


    public void ClientConnectionStatusChangedListenerAdd(
            IProtocolConnectionStatusHandler listener) {
        _evClientConnChangeListenerList.add(listener);
    }

    public void ClientConnectionStatusChangedListenerRemove(
            IProtocolConnectionStatusHandler listener) {

        _evClientConnChangeListenerList.remove(listener);

    }


    /**
     * Disconnect all clients.
     */
    public void DisconnectAll() {

        // A client whose stop throws is logged and skipped so the rest are still stopped; the list
        // is emptied afterwards.
        synchronized (_cliList) {
            for (T client : _cliList) {
                try {
                    client.DataSourceGet().ProtocolStop(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            _cliList.clear();
        }
    }

    public void Disconnect(ComTax5Manager cliMgr) throws IOException {
        // The stop runs outside the lock; removal is a no-op if a disconnect event already removed
        // the client.
        cliMgr.DataSourceGet().ProtocolStop(true);

        synchronized (_cliList) {
            _cliList.remove(cliMgr);
        }
    }

    // region Event
    public void ComTax5DataServerListenerAdd(
            ComTax5Manager.IComTax5MessageListener listener) {
        _ct5Ev.add(listener);
    }

    public void ComTax5DataServerListenerRemove(
            ComTax5Manager.IComTax5MessageListener listener) {
        _ct5Ev.remove(listener);
    }
    // endregion

    protected abstract T OnAccept(Socket soc);

    // region Data Senders. Only if needed
    protected void SetClientEvents(T client) {
        // Each client is its own sender; the server's ClientEvents then receives its connection
        // and message events before the subclass adds its own.
        client.SenderSet(client);

        client.DataSourceGet().ConnectionStatusChangedListenerAdd(_ce);
        client.MessageReceivedListenerAdd(_ce);
        OnSettingClientEvents(client);
    }

    protected abstract void OnSettingClientEvents(T client);

    // endregion

    /**
     * @param destCli
     * @param msg
     * @return result of the send
     */
    public SendDataResult SendMessage(ComTax5Manager destCli,
                                      ComTax5MessageBase msg) {
        return destCli.SendMessage(msg);
    }

    /**
     * Send the message to every client.
     *
     * @param msg
     * @return true if all sends succeeded
     */
    public boolean SendBroadcast(ComTax5MessageBase msg) {
        // The &= keeps sending to every client after a failure; the result is false if any send
        // was not OK, and true for an empty list.
        boolean allSent = true;

        synchronized (_cliList) {
            for (T cli : _cliList)
                allSent &= (SendMessage(cli, msg) == SendDataResult.OK);
        }

        return allSent;
    }

    public boolean SendBroadcast(ComTax5MessageBase msg,
                                 ComTax5Manager excludeClient) {
        boolean sendOk = true;

        synchronized (_cliList) {
            for (T cli : _cliList) {

                // Excluded by reference identity, so only that exact manager instance is skipped.
                if (cli != excludeClient) {
                    sendOk &= (SendMessage(cli, msg) == SendDataResult.OK);
                }
            }
        }

        return sendOk;
    }

    // region internal class
    class ClientEvents implements IProtocolConnectionStatusHandler, ComTax5Manager.IComTax5MessageListener {
        /**
         * ///////////////////// PROTOCOL CALLBACK////////////////////////////////
         */
        @Override
        public void OnConnectionStatusChanged(Object sender, boolean conn) {

            // Only disconnects are handled here; connects are announced by the accept loop once
            // the client has started.
            synchronized (_cliList) {
                if (!conn)
                    _cliList.remove(sender);
            }

            if (!conn) {
                // Listeners are called after the lock is released, with the disconnected manager
                // as sender.
                for (IProtocolConnectionStatusHandler handler : _evClientConnChangeListenerList)
                    handler.OnConnectionStatusChanged(sender, false);
            }
        }

        @Override
        public void OnCt5MessageReceived(Object sender, ComTax5MessageBase msg, boolean redirect) {
            // Relays each event unchanged to every server-level listener in the order they were
            // added.
            for (ComTax5Manager.IComTax5MessageListener evCallBack : _ct5Ev)
                evCallBack.OnCt5MessageReceived(sender, msg, redirect);
        }

        @Override
        public void OnCt5MessageSent(Object sender, ComTax5MessageBase msg, SendDataResult result) {
            for (ComTax5Manager.IComTax5MessageListener evCallBack : _ct5Ev)
                evCallBack.OnCt5MessageSent(sender, msg, result);
        }

        @Override
        public void OnCt5AckReceived(Object sender, ComTax5Message<ComTax5Body_Ack> msgAck) {
            for (ComTax5Manager.IComTax5MessageListener evCallBack : _ct5Ev)
                evCallBack.OnCt5AckReceived(sender, msgAck);
        }


    }
    // endregion

    public interface ClientDisconnectedListener {
        void OnClientDisconnected(Object socket);
    }

    // region Accept
    private class AcceptThread implements
            Runnable {

        /**
         * Accept connections and revert to corresponding class
         * implementation.
         */
        @Override
        public void run() {
            Socket s;
            // Continue until server closes

            while (!_closing && _sSoc != null) {

                // Reset so a failed accept leaves null and the loop just tries again.
                s = null;
                try {
                    // Wait and accept connection
                    s = _sSoc.accept();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                if (s == null)
                    continue; // Didn't accept connection

                // Revert receiving data to implementation
                T addedClient = OnAccept(s);
                // A null from OnAccept rejects the connection, so nothing is registered for it.
                if (addedClient == null)
                    continue;

                // Just connected
                addedClient.AutoAckSet(_autoAck); // Behaviour by Server
                // Added before events are hooked and the protocol starts, so a disconnect raised
                // during start finds the client in the list.
                synchronized (_cliList) {
                    _cliList.add(addedClient);
                }

                // Subscribe for data received of server
                SetClientEvents(addedClient);
                // If indexes changed
                if (_idxMax != _idxMin) {
                    // Assumes the inner reference is a ComTax5Parser; any other type throws
                    // ClassCastException here.
                    ComTax5Parser prs = (ComTax5Parser) addedClient.InnerRef();
                    prs.MessageIdRangeSet(_idxMin, _idxMax);
                }

                // Started last, so messages arriving right away already reach the hooked
                // listeners.
                addedClient.DataSourceGet().ProtocolStart();

                for (IProtocolConnectionStatusHandler handler : _evClientConnChangeListenerList)
                    handler.OnConnectionStatusChanged(addedClient, true);

            }

        }
    }
    // endregion
}
