/*
 * Stand-in for the platform layer (device HAL) of the maker's own taxi terminals (ATOMO family),
 * which is not part of this source tree. On any other hardware, this one included, no such
 * platform is present: it reports no product family, no GPIO, no serial port and no ComTax
 * service.
 */
package com.gardaria.android.libplatforms;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ComTaxManagerFactory {

    /**
     * Gives a service with no taximeter line: every message sent is reported back as not
     * delivered, it cannot be paused, and nothing is ever received.
     */
    public static ComTaxManagerInterface get(Context context) {
        return new ComTaxManagerInterface() {
            private final List<ComTaxUserListener> _listeners = new ArrayList<>();

            @Override
            public synchronized void register(ComTaxUserListener listener) {
                _listeners.add(listener);
            }

            @Override
            public synchronized void unregister(ComTaxUserListener listener) {
                _listeners.remove(listener);
            }

            @Override
            public void sendComTax2Message(ComTax2MessageInterface message) {
                List<ComTaxUserListener> listeners;
                synchronized (this) {
                    listeners = new ArrayList<>(_listeners);
                }
                for (ComTaxUserListener l : listeners)
                    l.onMessageSendResultReceived(message.getCommand(), message.getSubCommand(), false);
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public boolean isPaused() {
                return false;
            }

            @Override
            public int rawRead(byte[] buffer) {
                throw new IllegalStateException("No ComTax service on " + Platforms.current());
            }

            @Override
            public void rawWrite(byte[] buffer) {
                throw new IllegalStateException("No ComTax service on " + Platforms.current());
            }

            @Override
            public void setBaudRate(int rate) {
            }

            @Override
            public void resetBaudRate() {
            }
        };
    }
}
