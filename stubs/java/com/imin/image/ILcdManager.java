// Stand-in for the iMin SDK customer-display manager (com.imin.image.ILcdManager), which no
// registry serves. The display is not rebuilt: it records what it is sent.
package com.imin.image;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ILcdManager {
    private static ILcdManager instance;

    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    public static synchronized ILcdManager getInstance(Context context) {
        if (instance == null) instance = new ILcdManager();
        return instance;
    }

    /** Everything the display was sent, in order. */
    public List<String> getSent() {
        return sent;
    }

    public void sendLCDCommand(int command) {
        sent.add("sendLCDCommand " + command);
    }

    public void setTextSize(int size) {
        sent.add("setTextSize " + size);
    }

    public void sendLCDBitmap(Bitmap bitmap) {
        sent.add("sendLCDBitmap " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
