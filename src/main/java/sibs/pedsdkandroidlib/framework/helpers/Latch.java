package sibs.pedsdkandroidlib.framework.helpers;

/**
 * Helper class to define a blocking latch.
 *
 * @param <T> The element type that the latch waits for.
 */
public class Latch<T>
{
    private final Object synchObj = new Object();
    private boolean STOP = false;
    private T value;

    /**
     * Constructor of {@link Latch}
     */
    public Latch()
    {
    }

    /**
     * Gets the latch's value. If it was not set, the method blocks until the value is set.
     *
     * @return The value of value that is set in the latch.
     * @throws InterruptedException In case that the method gets interrupted while waiting for the value. This is thrown by {@link Object#wait()}.
     */
    public T get() throws InterruptedException
    {
        // Only this lock guards the flag and the value, and set() notifies on it, so get() must
        // hold it to wait.
        synchronized (synchObj)
        {
            // A value set since the last get() is returned at once. Otherwise wait for the next
            // set().
            if (!STOP)
            {
                synchObj.wait();
            }
            // Taking the value clears the flag, so the next get() waits for a fresh set().
            STOP = false;
            return value;
        }
    }

    /**
     * Resets the latch's status doing the value previously set unavailable.
     */
    public void reset()
    {
        STOP = false;
    }

    /**
     * Sets the latch's value making it available for a future call of the method {@link #get()}.
     *
     * @param value The value that will be set and made available for a future call {@link #get()}.
     */
    public void set(T value)
    {
        synchronized (synchObj)
        {
            this.value = value;
            synchObj.notifyAll();
            // The flag lets a get() arriving after this set() return the value without waiting.
            STOP = true;
        }
    }
}
