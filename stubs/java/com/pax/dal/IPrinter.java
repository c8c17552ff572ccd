// Stand-in for the PAX NeptuneLite DAL printer interface (com.pax.dal.IPrinter), which no registry
// serves. Only the members the app calls; the PAX terminal supplies the implementation through IDAL.
package com.pax.dal;

import android.graphics.Bitmap;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

public interface IPrinter {

    void init();

    void setGray(int level);

    void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType);

    void doubleHeight(boolean isAscDouble, boolean isLocalDouble);

    void invert(boolean isInvert);

    void setAlignMode(int mode);

    void leftIndent(int indent);

    void printStr(String str, String charset);

    void printBitmap(Bitmap bitmap);

    void step(int b);

    void cutPaper(int mode);

    /** Prints what was buffered; 0 is success, any other value a printer status code. */
    int start();
}
