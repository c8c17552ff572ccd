package com.gardaria.protocols.ComTax5.IPC;

/**
 * Sends the command of an IPC item to the other process.
 */
public interface IIPCCom {
    boolean SendCommand(IPCItem item, short command);
}
