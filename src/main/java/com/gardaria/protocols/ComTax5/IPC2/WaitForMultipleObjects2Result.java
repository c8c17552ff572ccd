/*
 * Plain holder of four public fields describing one wait's outcome.
 */
package com.gardaria.protocols.ComTax5.IPC2;

class WaitForMultipleObjects2Result
{
    public int EventNumber;
    public int RawResult;
    public boolean Failed;
    public boolean TimeOut;
}
