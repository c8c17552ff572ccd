package CTOS;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for CTOS.CtPrint, the page printer class of the Castles terminal SDK, which Maven
 * Central does not serve. There is no print head here: each printed page is recorded, as the
 * lines drawn on it, and can be read back with printedPages().
 * Result codes: 0 is success, any other value is a failure.
 */
public class CtPrint {

    private static final int ERR_SUCCESS = 0;
    /** Returned when drawing or printing without a page started by initPage. */
    private static final int ERR_NO_PAGE = -1;

    /** One printed page: its height, the heat level it was printed at and what was drawn on it, in order. */
    public static final class Page {
        public final int height;
        public int heatLevel;
        public final List<String> items = new ArrayList<>();

        Page(int height) {
            this.height = height;
        }
    }

    private static final List<Page> printed = Collections.synchronizedList(new ArrayList<>());

    private int heatLevel;
    private int align;
    private Page page;

    /** Pages printed so far by every CtPrint, oldest first. */
    public static List<Page> printedPages() {
        synchronized (printed) {
            return new ArrayList<>(printed);
        }
    }

    public int setHeatLevel(int level) {
        heatLevel = level;
        return ERR_SUCCESS;
    }

    /** Starts a new page of the given height; anything not yet printed is dropped. */
    public int initPage(int height) {
        page = new Page(height);
        return ERR_SUCCESS;
    }

    /** 0 left, 1 centre, 2 right; applies to the text drawn after it. */
    public int setAlign(int align) {
        this.align = align;
        return ERR_SUCCESS;
    }

    public int drawText(int x, int y, String text, int size, boolean bold, float f, boolean b1,
                        boolean b2, String font) {
        if (page == null) {
            return ERR_NO_PAGE;
        }
        page.items.add("text x=" + x + " y=" + y + " size=" + size + " bold=" + bold + " align="
                + align + " font=" + font + ": " + text);
        return ERR_SUCCESS;
    }

    public int drawImage(Bitmap bitmap, int x, int y) {
        if (page == null) {
            return ERR_NO_PAGE;
        }
        page.items.add("image x=" + x + " y=" + y + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        return ERR_SUCCESS;
    }

    /** Prints the current page (heat level as last set) and ends it. */
    public int printPage() {
        if (page == null) {
            return ERR_NO_PAGE;
        }
        page.heatLevel = heatLevel;
        printed.add(page);
        page = null;
        return ERR_SUCCESS;
    }
}
