/*
 * Models a message holding one long alive value, sent under ALIVE_TAG and marked as expecting no
 * response.
 */
package at.hale.tms3lib.model.alive;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

public class AliveMessage extends MessageV3 {

    long alive;
    
    /**
     * Leaves alive at its default of 0.
     */
    public AliveMessage() {

    }

    public AliveMessage(long alive) {
        this.alive = alive;
    }

    @Override
    public MessageTag getRequestTag() {
        return MessageTag.ALIVE_TAG;
    }

    @Override
    public String getName() {
        return "Alive Message";
    }

    @Override
    public boolean expectedResponse() {
        return false;
    }

}
