/*
 * Holds print jobs in a FIFO queue and drives the head job one Action at a time. getNextAction
 * returns a step only while no earlier command is waiting for its reply. A reply or timeout of a
 * printing-tag message clears the pending command, and replies to WAIT or FLUSH also refresh the
 * stored PrinterStatus that the job's next step depends on.
 */
package at.hale.tms3lib.device.spooler;

import android.util.Log;

import at.hale.tms3lib.device.Tms3Listener;
import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.Tms3Request;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PrinterSpooler implements Tms3Listener {

    public static final String TAG = "Spooler";
    /**
     * Static, so every spooler instance draws ids from one shared counter starting at 0.
     */
    private static int currentJobId;
    private final Queue<Job> queue = new ConcurrentLinkedQueue<>();

    private Action.Command pending = null;
    protected PrinterStatus status = null;

    public PrinterSpooler() {
    }

    public Action getNextAction() {
        Job currentJob = queue.peek();
        Action nextAction;
        if (currentJob != null && pending == null) {
            nextAction = currentJob.getNextAction(status);
            // A COMPLETE step drops the finished job and leaves pending unset, so the next call
            // moves straight on to the following job.
            if (nextAction.getCommand() == Action.Command.COMPLETE) {
                queue.remove();
                Log.i(TAG, "Job is complete");
                return nextAction;
            }
            pending = nextAction.getCommand();
            Log.i(TAG, "next command: " + pending.name());
            return nextAction;
        }
        return null;
    }

    public int createJob(byte[] printoutBytes, int delayMs) {
        int spoolerId = getNextJobId();
        addToQueue(new Job(printoutBytes, delayMs, spoolerId));
        return spoolerId;
    }

    private void addToQueue(Job job) {
        queue.add(job);
    }

    protected int getNextJobId() {
        return currentJobId++;
    }

    @Override
    public void onTmsPrintComplete(Integer requestId) {
        // NOOP
    }

    public void onTms3MessageTimeout(Tms3Request requests) {
        if (requests.requestMessage.getRequestTag() == MessageTag.PRINTING_TAG) {
            pending = null;
        }
    }

    @Override
    public void onTms3MessageReceived(MessageV3 requestMessage, byte[] responseData, Exception ex) {
        if (requestMessage != null && requestMessage.getRequestTag() == MessageTag.PRINTING_TAG) {
            if(pending == Action.Command.FLUSH || pending == Action.Command.WAIT) {
                // Only replies longer than 6 bytes are parsed as extended status; a shorter reply
                // leaves status null, and the job then issues another Wait(0). A PRINT reply
                // clears status so the next chunk is sized from a fresh status request.
                status = responseData.length > 6 ? PrinterStatus.fromExtended(responseData) : null;
            } else if(pending == Action.Command.PRINT){
                status = null;
            }
            Log.d(TAG, "xx-zz " + status);
            pending = null;
        }
    }

    @Override
    public void onTms3MessageSent(MessageV3 requestMessage, byte[] responseData) {
        // nothing
    }

    @Override
    public void onTmsConnected() {
        // nothing
    }

    @Override
    public void onTmsConnectionFailed() {
        // nothing
    }

    @Override
    public void onTmsConnectionLost(String message) {
        // nothing
    }
}
