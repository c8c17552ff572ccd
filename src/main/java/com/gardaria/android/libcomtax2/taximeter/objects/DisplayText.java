package com.gardaria.android.libcomtax2.taximeter.objects;

import com.gardaria.android.libcomtax2.messages.MessageField;

import java.nio.charset.StandardCharsets;

/**
 * The texts shown on the MID taximeter displays, from a "Q9" reply: seven texts, each with its
 * font width and height.
 */
public class DisplayText {
    public DisplayTextData[] Texts;

    public static DisplayText fromMIDTaximeterDisplayTextResponse(MessageField[] fields) {
        DisplayText v = new DisplayText();
        v.Texts = new DisplayTextData[fields.length / 3];
        for (int i = 0; i < v.Texts.length; i++) {
            v.Texts[i] = new DisplayTextData(
                    new String((byte[]) fields[i * 3].value, StandardCharsets.US_ASCII),
                    (byte) fields[i * 3 + 1].value,
                    (byte) fields[i * 3 + 2].value);
        }
        return v;
    }
}
