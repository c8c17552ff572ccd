/*
 * Describes each step a print job asks for as an Action: a Command kind, a delay in milliseconds
 * and a factory for the MessageV3 to send. Job creates these one step at a time, and
 * PrinterSpooler hands them out, keeping the command as pending until a reply or timeout arrives.
 * The private constructor limits subclasses to the nested ones.
 */
package at.hale.tms3lib.device.spooler;

import at.hale.tms3lib.model.MessageV3;
import at.hale.tms3lib.model.print.PrintV3;
import at.hale.tms3lib.model.print.PrinterFlushV3;
import at.hale.tms3lib.model.print.PrinterGetLockV3;
import at.hale.tms3lib.model.print.PrinterStatusV3;
import at.hale.tms3lib.model.print.TurnOffEcho;

public abstract class Action {

    public enum Command {
        ECHO_OFF,
        PRINT,
        WAIT,
        FLUSH,
        GET_LOCK,
        COMPLETE,
    }

    private final Command command;
    /**
     * Only Wait and Flush set a nonzero delay; every other kind passes 0.
     */
    private long delayMs;

    private Action(Command command, int delayMs) {
        this.command = command;
        this.delayMs = delayMs;
    }

    public Command getCommand() {
        return command;
    }

    public long getDelayMs() {
        return delayMs;
    }

    /**
     * Builds a new message on each call, so each step gets its own instance; Complete returns null
     * because it only marks the end of a job and sends nothing.
     */
    public abstract MessageV3 getMessageV3();

    public static class EchoOff extends Action {
        EchoOff() {
            super(Command.ECHO_OFF, 0);
        }

        @Override
        public MessageV3 getMessageV3() {
            return new TurnOffEcho();
        }
    }

    public static class GetLock extends Action {
        GetLock() {
            super(Command.GET_LOCK, 0);
        }

        @Override
        public MessageV3 getMessageV3() {
            return new PrinterGetLockV3();
        }
    }

    public static class Flush extends Action {
        public Flush(int delayFinishedMs) {
            super(Command.FLUSH, delayFinishedMs);
        }

        @Override
        public MessageV3 getMessageV3() {
            return new PrinterFlushV3();
        }
    }

    public static class Print extends Action {
        private final byte[] rawData;

        public Print(byte[] rawData) {
            super(Command.PRINT, 0);
            this.rawData = rawData;
        }

        @Override
        public MessageV3 getMessageV3() {
            return new PrintV3(rawData);
        }
    }

    /**
     * A wait is carried out by requesting printer status; the spooler parses that reply to size
     * the next chunk.
     */
    public static class Wait extends Action {
        public Wait(int delayMs) {
            super(Command.WAIT, delayMs);
        }

        @Override
        public MessageV3 getMessageV3() {
            return new PrinterStatusV3();
        }
    }

    public static class Complete extends Action {
        private final int jobId;

        Complete(int jobId) {
            super(Command.COMPLETE, 0);
            this.jobId = jobId;
        }

        public int getJobId() {
            return jobId;
        }

        @Override
        public MessageV3 getMessageV3() {
            return null;
        }
    }
}
