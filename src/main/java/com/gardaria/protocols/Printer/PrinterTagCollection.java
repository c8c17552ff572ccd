/*
 * Builds the bracketed tag strings of the form "[@NAME,args@]" that are embedded in printed text,
 * covering line breaks, print intensity, font, stored logos and alignment. Fixed constants cover
 * the common cases. The CUSTOM methods build the same tag format from numbers and clamp some of
 * them to the ranges used by the constants.
 */
package com.gardaria.protocols.Printer;

public abstract class PrinterTagCollection
{
    public static final String NEW_LINE = "[@CRLF@]";

    public static final String PRINT_INTENSITY_MIN = "[@PINT,0@]";
    public static final String PRINT_INTENSITY_DEFAULT = "[@PINT,77@]";
    public static final String PRINT_INTENSITY_MAX = "[@PINT,255@]";

    public static final String PRINT_INTENSITY_CUSTOM(short intensity)
    {
        return "[@PINT," + intensity + "@]";
    }

    public static final String FONT_SMALL = "[@FONT,0,0@]";
    public static final String FONT_SMALL_DOUBLEHEIGHT = "[@FONT,0,1@]";
    public static final String FONT_NORMAL = "[@FONT,1,1@]";
    public static final String FONT_NORMAL_DOUBLEHEIGHT = "[@FONT,1,2@]";
    public static final String FONT_BIG = "[@FONT,2,2@]";
    public static final String FONT_BIG_DOUBLEHEIGHT = "[@FONT,2,3@]";

    /**
     * Only the upper limits of the values are checked.
     *
     * @param size     Font size.
     * @param fontFlag Font display style.
     */
    public static String FONT_CUSTOM(byte size, byte fontFlag)
    {
        // Size range 0 .. 2
        if (size > 2)
        {
            // Only values above the limit are changed, so size 5 becomes 2 while a negative size
            // such as -1 is written unchanged.
            size = 2;
        }

        // fontFlag range 0 .. 4
        if (fontFlag > 4)
        {
            fontFlag = 4;
        }

        return "[@FONT," + size + ","
                + fontFlag + "@]";
    }

    /**
     * Index 0 is treated as 1, indexes above 6 as 6.
     *
     * @param index Index of stored bitmap.
     * @return [@LOGO,index@]
     */
    public static String LOGO_CUSTOM(byte index)
    {
        // Index 0 becomes 1 and 9 becomes 6; a negative index such as -3 passes through as
        // "[@LOGO,-3@]".
        if (index == 0)
        {
            index = 1;
        }
        return "[@LOGO," + (index > 6 ? 6 : index) + "@]";
    }

    public static final String LOGO_1 = "[@LOGO,1@]";
    public static final String LOGO_2 = "[@LOGO,2@]";
    public static final String LOGO_3 = "[@LOGO,3@]";
    public static final String LOGO_4 = "[@LOGO,4@]";
    public static final String LOGO_5 = "[@LOGO,5@]";
    public static final String LOGO_6 = "[@LOGO,6@]";

    public static final String FONT_ALIGN_LEFT = "[@ALIGN,0@]";
    public static final String FONT_ALIGN_CENTER = "[@ALIGN,1@]";
    public static final String FONT_ALIGN_RIGHT = "[@ALIGN,2@]";

}
