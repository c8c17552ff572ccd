package at.hale.tms3lib.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import org.junit.Test;

public class MessageV3Test {

    @Test
    public void errorWithoutDescIsReportedAsItsJson() {
        MessageV3 msg = new MessageV3.Dummy(0);
        msg.error = new JsonObject();
        msg.error.addProperty("code", 5);
        assertEquals("{\"code\":5}", msg.getErrorMessage());
    }
}
