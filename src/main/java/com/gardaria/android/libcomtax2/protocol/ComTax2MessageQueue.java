/*
 * Tracks synchronous sends that are waiting for a platform send result. A caller queues a handle
 * before sending. The result callback completes the oldest pending handle with the same command
 * and subcommand, and the caller blocks on that handle until it is set or times out. Every access
 * to the queue is synchronized on the queue.
 */
package com.gardaria.android.libcomtax2.protocol;

import com.gardaria.android.libcomtax2.messages.ComTax2Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.Queue;

public class ComTax2MessageQueue {

	private static final String TAG = "ComTax2MessageQueue";
	protected final Queue<Ct2MessageTransmissionHandle> _synchronousWaitingMessages = new ArrayDeque<>();

	protected Ct2MessageTransmissionHandle createSendHandle(ComTax2Message msg, int timeout) {
		Ct2MessageTransmissionHandle mth = new Ct2MessageTransmissionHandle(msg, timeout);
		synchronized (_synchronousWaitingMessages) {
			_synchronousWaitingMessages.add(mth);
		}
		return mth;
	}

	protected void processMessageSendResult(byte command, byte subcommand, boolean result) {
		synchronized (_synchronousWaitingMessages) {
			for(Iterator<Ct2MessageTransmissionHandle> it = _synchronousWaitingMessages.iterator(); it.hasNext();) {
				Ct2MessageTransmissionHandle mth = it.next();
				// Matching uses only command and subcommand, so two pending sends with the same
				// pair are resolved in the order they were queued.
				if(mth.message.getCommand() == command
						&& mth.message.getSubCommand() == subcommand
						&& mth.result == null) {
					mth.result = result ? MessageTransmissionResult.SUCCESS : MessageTransmissionResult.FAILURE;
					mth.sendWaitHandle.set();
					it.remove();
					// One result completes exactly one handle.
					break;
				}
			}
		}
	}

	protected MessageTransmissionResult waitSendResult(Ct2MessageTransmissionHandle mth) {
		// A timeout of 0 or less returns SUCCESS at once without waiting for the platform.
		if (mth.timeout <= 0) {
			return MessageTransmissionResult.SUCCESS;
		}

		try {
			if (!mth.sendWaitHandle.waitOne(mth.timeout)) {
				synchronized (_synchronousWaitingMessages) {
					// The timed-out handle is removed under the lock, so a later result for the
					// same pair goes to the next pending handle.
					mth.result = MessageTransmissionResult.TIMEOUT;
					_synchronousWaitingMessages.remove(mth);
				}
			}
		} catch (InterruptedException e) {
			synchronized (_synchronousWaitingMessages) {
				_synchronousWaitingMessages.remove(mth);
			}
			// The interrupt flag is restored, and the caller gets whatever result was recorded,
			// which is null if none arrived.
			Thread.currentThread().interrupt();
		}
		return mth.result;
	}
}
