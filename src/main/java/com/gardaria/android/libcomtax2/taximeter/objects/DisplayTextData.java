/*
 * Holds display text and its font width and height, with the text cut at the first NUL character.
 */
package com.gardaria.android.libcomtax2.taximeter.objects;

public class DisplayTextData {
    public String Text;
    public byte FontWidth;
    public byte FontHeight;

    public DisplayTextData(){
        Text = "";
        FontWidth = 0;
        FontHeight = 0;
    }

    public DisplayTextData(String text, byte fontWidth, byte fontHeight){
        // indexOf(0) looks for the character U+0000. For example, "AB\0CD" keeps "AB". A null text
        // throws here.
        int firstNullPos = text.indexOf(0);
        Text = (firstNullPos >= 0)? text.substring(0, firstNullPos):text;
        FontWidth = fontWidth;
        FontHeight = fontHeight;
    }
}
