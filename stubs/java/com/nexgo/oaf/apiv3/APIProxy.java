// Stand-in for the Nexgo OAF v3 SDK entry point (com.nexgo.oaf.apiv3.APIProxy), which no registry
// serves. Every caller gets the same stand-in device engine.
package com.nexgo.oaf.apiv3;

import android.content.Context;

public class APIProxy {
    private static DeviceEngine engine;

    public static synchronized DeviceEngine getDeviceEngine(Context context) {
        if (engine == null) engine = new DeviceEngine();
        return engine;
    }
}
