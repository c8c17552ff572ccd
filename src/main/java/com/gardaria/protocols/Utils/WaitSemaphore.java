package com.gardaria.protocols.Utils;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The permit count is kept at 0 or 1, so the semaphore acts as a one-shot signal.
 */
public class WaitSemaphore {

    Semaphore _sem=new Semaphore(0) ;

    /**
     * Several releases before a wait collapse into a single permit.
     */
    public synchronized void Release() {
        if (_sem.availablePermits() == 0)
            _sem.release();
    }

    public void Reset() {
        if (_sem.availablePermits() == 1)
            _sem.drainPermits();
    }

    /// <summary>
    /// Wait until the semaphore is released. 
    /// This will also reset the semaphore state
    /// </summary>
    public boolean WaitToAcquire()
    {
        // Integer.MAX_VALUE ms is about 24.8 days, not an unbounded wait.
        return WaitToAcquire(Integer.MAX_VALUE);
    }

    /// <summary>
    /// Wait until the semaphore is released. 
    /// This will also reset the semaphore state
    /// </summary>
    /// <param name="timeout">If the semaphore is not released within this timelimit, exits</param>
    /// <returns>TRUE if it was released, FALSE if it timed out or error</returns>
    public boolean WaitToAcquire(int timeout)
    {
        try {
            return _sem.tryAcquire(timeout, TimeUnit.MILLISECONDS);
        }
        catch(InterruptedException ex){
            ex.printStackTrace();
            return false;
        }
    }
}
