/*
 * Builds a named mutex from the name each subclass's MutexName() returns.
 */
package com.gardaria.protocols.ComTax5.IPC2;

abstract class NamedMutexShared extends NamedMutexBase
{
    protected abstract String MutexName();

    protected NamedMutexShared()
    {
        Init(MutexName());
    }


}
