/*
 * Checks that an IPCMutexClient for mutex 1 does not count a grant addressed to mutex 2 as
 * ownership.
 */
package com.gardaria.protocols.ComTax5.IPC;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IPCMutexClientTest {

    @Test
    public void grantForAnotherMutexIsNotOwnership() {
        // The array lets the lambda reach the client it belongs to, which has not yet been
        // assigned when the lambda is written.
        IPCMutexClient[] client = new IPCMutexClient[1];
        // The peer answers the request with a grant for mutex 2.
        client[0] = new IPCMutexClient((short) 1, (item, command) -> {
            client[0].DataRx(new ComTax5Body_IPCCommandData((short) 2, ComTax5Body_IPCCommandData.Command_OwnershipGiven, null));
            return true;
        });

        assertFalse(client[0].Wait(0));
    }
}
