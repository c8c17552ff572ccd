/*
 * Connects the IPC items to a ComTax5 link. When the connection comes up it sends a Login with the
 * process name. Incoming Login, LoginAnswer and IPCCommand messages are wrapped in typed bodies
 * and passed to every IIPCServiceListener. Items send through SendCommand, which builds an IPC
 * command body from the item's id and _rawData and sends it with SendMessageOnSeparateThread. That
 * method makes callers take turns on a lock and hands each message to the single sender thread.
 */
package com.gardaria.protocols.ComTax5.IPC;

import com.gardaria.protocols.ComTax5.ComTax5Body;
import com.gardaria.protocols.ComTax5.ComTax5Header;
import com.gardaria.protocols.ComTax5.ComTax5ManagerEx;
import com.gardaria.protocols.ComTax5.ComTax5Message;
import com.gardaria.protocols.ComTax5.ComTax5MessageBase;
import com.gardaria.protocols.ILoggerHandler;
import com.gardaria.protocols.IProtocolData;
import com.gardaria.protocols.SendDataResult;
import com.gardaria.protocols.Utils.RefType;
import com.gardaria.protocols.Utils.WaitSemaphore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public class IPCManager extends ComTax5ManagerEx implements IIPCCom {
    public final static short ProtocolVersion = 0;

    public final static short IPCCmd_None = 0;
    public final static short IPCCmd_Ack = 1;
    public final static short IPCCmd_Login = 3;
    public final static short IPCCmd_LoginAnswer = 4;
    public final static short IPCCmd_IPCCommand = 5;

    /**
     * Process name sent in the Login message each time the connection comes up.
     */
    private String _processName = "";


    public static String CommandToString(short command){
        switch(command){
            case IPCCmd_None:
                return "None";
            case IPCCmd_Ack:
                return "Ack";
            case IPCCmd_Login:
                return "Login";
            case IPCCmd_LoginAnswer:
                return "LoginAnswer";
            case IPCCmd_IPCCommand:
                return "IPCCommand";
            default:
                return "Unknown";
        }
    }

    //<editor-fold desc="Sender">
    //Messages are sent on a single worker thread; the caller waits up to one second for the result
    private ExecutorService _thPoolSender;
    /**
     * Replaced on every send while _lckSender is held, and each DataSend keeps its own reference
     * to the semaphore it must release.
     */
    private WaitSemaphore _mreSender;
    private Object _lckSender;

    /**
     * Runs on the sender thread: it stores the data source's send result in the shared RefType,
     * then releases the semaphore the caller is waiting on.
     */
    class DataSend implements Runnable {
        byte[] _data;
        RefType<SendDataResult> _res;
        WaitSemaphore _mre;

        DataSend(byte[] data, RefType<SendDataResult> res, WaitSemaphore mre){
            _mre = mre;
            _data = data;
            _res = res;
        }
        @Override
        public void run() {
            _res.V = DataSourceGet().SendData(_data);
            // Release comes after the assignment, so a caller woken by it sees the result.
            _mre.Release();
        }
    }
    //</editor-fold>

    public IPCManager(ILoggerHandler logger, IProtocolData datasource, String processName){
        super();

        //<editor-fold desc="Sender">
        _thPoolSender = Executors.newSingleThreadExecutor();
        _mreSender = new WaitSemaphore();
        _lckSender = new Object();
        //</editor-fold>

        _processName = processName;
        Init(3000, 327679, logger, datasource);
    }

    /**
     * Login request body whose parameter 7 carries the process name; the no-argument constructor
     * leaves it empty for wrapping received bytes.
     */
    public class ComTax5Body_Login extends ComTax5Body {
        ComTax5Body_Login(){
            super();
        }
        ComTax5Body_Login(String processname){
            super();
            _array = new byte[17 + processname.length() + 1 + 8];
            _params = ComTax5Header.CreateParameterList(9, _array);

            InitParameter(7).Write_String(processname);
        }
        public String ProcessNameGet(){return _params[7].Read_String("");}
        @Override
        public short CommandGet() {
            return IPCCmd_Login;
        }
    }
    /**
     * Login reply body whose parameter 7 carries whether the login was accepted; AllowedGet falls
     * back to false.
     */
    public class ComTax5Body_LoginAnswer extends ComTax5Body {
        ComTax5Body_LoginAnswer(){
            super();
        }
        ComTax5Body_LoginAnswer(boolean allowed){
            super();
            _array = new byte[25];
            _params = ComTax5Header.CreateParameterList(9, _array);

            InitParameter(7).Write_Bool(allowed);
        }
        public boolean AllowedGet(){return _params[7].Read_Bool(false);}
        @Override
        public short CommandGet() {
            return IPCCmd_LoginAnswer;
        }
    }

    @Override
    protected void OnConnectionStatusChanged(boolean isConnected){
        // Only the change to connected sends a login; a disconnect does nothing here.
        if(isConnected)
            SendLogin(_processName);
    }

    public SendDataResult SendLogin(String processName){
        return SendMessage(new ComTax5Message<ComTax5Body_Login>(new ComTax5Body_Login(processName), _ct5p.NewMsgId(), false));
    }
    public SendDataResult SendLoginAnswer(boolean allowed){
        return SendMessage(new ComTax5Message<ComTax5Body_LoginAnswer>(new ComTax5Body_LoginAnswer(allowed), _ct5p.NewMsgId(), false));
    }
    public SendDataResult SendIPCCommand(IPCItem item, short command){
        // IPC commands use the worker-thread path, while login messages go through SendMessage
        // directly.
        return SendMessageOnSeparateThread(new ComTax5Message<>(new ComTax5Body_IPCCommandData(item._id, command, item._rawData), _ct5p.NewMsgId(), false));
    }
    @Override
    public boolean SendCommand(IPCItem item, short command) {
        // Any result other than OK reports false to the item, including a send still unfinished
        // after the one-second wait, whose result is then still MESSAGE_FAILED.
        return SendIPCCommand(item, command) == SendDataResult.OK;
    }

    @Override
    protected String ToStringHeader() {
        return "IPC";
    }

    @Override
    protected boolean OnCt5MessageReceived(ComTax5MessageBase msg) {
        ComTax5Message<ComTax5Body_Login> resLogin;
        ComTax5Message<ComTax5Body_LoginAnswer> resLA;
        ComTax5Message<ComTax5Body_IPCCommandData> resIPC;

        // Each known command is wrapped by pairing the received parameters and array with a fresh
        // empty body of the matching type. Every listener is then called in turn, with exceptions
        // logged so one failure does not skip the rest. Known commands, None and Ack included,
        // return false; only unrecognised commands return true.
        switch(msg.Header_CommandGet()){
            case IPCCmd_None:
            case IPCCmd_Ack:
                return false;
            case IPCCmd_Login:
                resLogin = new ComTax5Message<>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_Login());
                for (IIPCServiceListener handler : _ipcList)
                    try {
                        handler.OnLoginReceived(SenderGet(), resLogin);
                    } catch (Exception e) {
                        Log(6, "Error handling OnLoginReceived + " + e.getMessage());
                    }
                return false;
            case IPCCmd_LoginAnswer:
                resLA = new ComTax5Message<>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_LoginAnswer());
                for (IIPCServiceListener handler : _ipcList)
                    try {
                        handler.OnLoginAnswerReceived(SenderGet(), resLA);
                    } catch (Exception e) {
                        Log(6, "Error handling OnLoginAnswerReceived + " + e.getMessage());
                    }
                return false;
            case IPCCmd_IPCCommand:
                resIPC = new ComTax5Message<>(msg.ParametersGet(), msg.ArrayGet(), new ComTax5Body_IPCCommandData());
                for (IIPCServiceListener handler : _ipcList)
                    try {
                        handler.OnIPCCommandReceived(SenderGet(), resIPC);
                    } catch (Exception e) {
                        Log(6, "Error handling OnIPCCommandReceived + " + e.getMessage());
                    }
                return false;
            default:
                return true;
        }
    }

    public interface IIPCServiceListener{
        void OnLoginReceived(Object sender, ComTax5Message<ComTax5Body_Login> msg);
        void OnLoginAnswerReceived(Object sender, ComTax5Message<ComTax5Body_LoginAnswer> msg);
        void OnIPCCommandReceived(Object sender, ComTax5Message<ComTax5Body_IPCCommandData> msg);
    }
    /**
     * Listeners are called in the order they were added.
     */
    protected List<IIPCServiceListener> _ipcList = new ArrayList<>();
    public void IPCServiceListenerAdd(IIPCServiceListener handler) {
        _ipcList.add(handler);
    }
    public void IPCServiceListenerRemove(IIPCServiceListener handler) {
        _ipcList.remove(handler);
    }

    @Override
    public SendDataResult SendMessageOnSeparateThread(ComTax5MessageBase msg){
        // Starts as MESSAGE_FAILED, so a rejected or unfinished send reports failure.
        RefType<SendDataResult> res = new RefType<>(SendDataResult.MESSAGE_FAILED);
        synchronized (_lckSender){
            // A new semaphore on each call means that a DataSend left over from an earlier
            // timed-out call releases its own semaphore, not this one.
            _mreSender = new WaitSemaphore();
            _mreSender.Reset();
            try {
                _thPoolSender.execute(new DataSend(msg.ArrayGet(), res, _mreSender));
                // Waits at most 1000 ms. The lock is held throughout, so concurrent senders queue
                // behind each other, and each waits up to about a second once it holds the lock.
                _mreSender.WaitToAcquire(1000);
            } catch (RejectedExecutionException e) {
                // Disposed: the sender thread is shut down, so the send stays MESSAGE_FAILED.
            }
        }
        // The outcome, success or failure, is passed to Ct5MessageRaise together with the message
        // after the lock is released.
        Ct5MessageRaise(msg, res.V);
        return res.V;
    }

    @Override
    public void Dispose() {
        // After shutdown the executor rejects later sends, and they return MESSAGE_FAILED.
        super.Dispose();
        _thPoolSender.shutdown();
    }
}
