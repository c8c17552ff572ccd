/*
 * Generic TCP server whose clients are containers of type T that both send and carry a data
 * source; subclasses supply OnAccept to build a container from each socket and
 * OnSettingClientEvents to hook their own handlers. A subclass must call one of the Init overloads
 * to create the server socket before StartListen, which synchronizes on that socket. The accept
 * thread lists each new container, hooks its events, starts its data-source protocol and notifies
 * connection-status listeners, while ClientEvents removes disconnected senders from the list and
 * forwards the disconnect.
 */
package com.gardaria.protocols.Net;

import com.gardaria.protocols.ComTax5.ComTax5Manager;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.DataSource.IDataSourceContainer;
import com.gardaria.protocols.IProtocolConnectionStatusHandler;
import com.gardaria.protocols.SendDataResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * T must implement both ISenderContainer and IDataSourceContainer, which give the SenderSet and
 * DataSourceGet calls used below.
 */
public abstract class TcpServer<T extends ISenderContainer & IDataSourceContainer> {
    ServerSocket _sSoc;
    boolean _closing = false;
    boolean _started = false;
    protected List<T> _cliList = new ArrayList<T>(10);
    protected List<IProtocolConnectionStatusHandler> _evClientConnChangeListenerList = new ArrayList<IProtocolConnectionStatusHandler>();
    protected ClientEvents _ce = new ClientEvents();

    /**
     * Empty, so the server socket stays null until a subclass calls Init.
     */
    protected TcpServer()
    {
    }


    protected void Init(int p)  throws IOException
    {
        _sSoc = new ServerSocket(p);
    }

    protected void Init(int p, String ip) throws IOException
    {
        InetAddress a = InetAddress.getByName(ip);
        // 50 is the backlog of pending connections; the socket listens only on the address
        // resolved from ip.
        _sSoc = new ServerSocket(p, 50, a);
    }

    public void finalize()
    {
        if (!_cliList.isEmpty())
        {
            DisconnectAll();
        }
    }

    abstract protected T OnAccept(Socket s);

    //listener accept thread
    private class AcceptThread implements Runnable
    {
        @Override
        public void run()
        {
            // The loop ends when _closing is set or no server socket exists; a failed accept is
            // printed and retried.
            while (!_closing && _sSoc != null)
            {
                Socket ao = null;
                try
                {
                    ao = _sSoc.accept();
                } catch (IOException e)
                {
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (ao != null)
                {
                    T c = OnAccept(ao);
                    if (c != null)
                    {
                        synchronized (_cliList)
                        {
                            // Listed before events are hooked and the protocol started, so a
                            // disconnect during start-up can remove it.
                            _cliList.add(c);
                        }
                        SetClientEvents(c);
                        c.DataSourceGet().ProtocolStart();
                        for (IProtocolConnectionStatusHandler l : _evClientConnChangeListenerList)
                        {
                            l.OnConnectionStatusChanged(c, true);
                        }
                    }
                }
            }
        }
    }

    public void StartListen()
    {
        synchronized (_sSoc)
        {
            if (!_started)
            {
                _started = true;
                Thread t = new Thread(new AcceptThread());
                t.start();
            }
        }
    }

    public List<T> ClientListGet()
    {
        return _cliList;
    }

    public void ClientConnectionStatusChangedListenerAdd(IProtocolConnectionStatusHandler p)
    {
        _evClientConnChangeListenerList.add(p);
    }

    public void ClientConnectionStatusChangedListenerRemove(IProtocolConnectionStatusHandler p)
    {
        _evClientConnChangeListenerList.remove(p);
    }

    public void DisconnectAll()
    {
        synchronized (_cliList)
        {
            for (T c : _cliList)
            {
                try
                {
                    c.DataSourceGet().ProtocolStop(true);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            _cliList.clear();
        }
    }

    public void Disconnect(T c) throws IOException
    {
        // Stops the data source first; if that throws, the container stays listed.
        c.DataSourceGet().ProtocolStop(true);
        synchronized (_cliList)
        {
            _cliList.remove(c);
        }
    }

    protected void SetClientEvents(T c)
    {
        // Registers the container as its own sender, then subscribes _ce to its data source's
        // connection changes, then lets the subclass add more handlers.
        c.SenderSet(c);
        c.DataSourceGet().ConnectionStatusChangedListenerAdd(_ce);
        OnSettingClientEvents(c);
    }

    /**
     * Sends through the given manager only; neither the client list nor the server socket is used.
     */
    public SendDataResult SendMessage(ComTax5Manager manager, ComTax5MessageBase msg)
    {
        return manager.SendMessage(msg);
    }

    protected abstract void OnSettingClientEvents(T client);

    class ClientEvents implements IProtocolConnectionStatusHandler
    {
        public void OnConnectionStatusChanged(Object sender, boolean connected)
        {
            synchronized (_cliList)
            {
                if (!connected)
                {
                    _cliList.remove(sender);
                }
            }
            if (!connected)
            {
                for (IProtocolConnectionStatusHandler l : _evClientConnChangeListenerList)
                {
                    l.OnConnectionStatusChanged(sender, false);
                }
            }
        }
    }


}
