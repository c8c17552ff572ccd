/*
 * Checks two fallbacks on the model: an error without desc reported as its JSON, and a for-hire
 * light status lacking the finalized flag.
 */
package at.hale.tms3lib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import org.junit.Test;

import at.hale.tms3lib.model.status.StatusV3Light;

public class MessageV3Test {

    @Test
    public void errorWithoutDescIsReportedAsItsJson() {
        MessageV3 msg = new MessageV3.Dummy(0);
        msg.error = new JsonObject();
        msg.error.addProperty("code", 5);
        assertEquals("{\"code\":5}", msg.getErrorMessage());
    }

    @Test
    public void lightStatusForHireWithoutFinalizedFlagIsNotFinalized() {
        StatusV3Light light = new StatusV3Light();
        // StatusBody is an inner class, so it needs the outer instance.
        light.status = light.new StatusBody();
        light.status.mode = 3; // FOR_HIRE, flags 0
        assertFalse(light.isFinalized());
    }
}
