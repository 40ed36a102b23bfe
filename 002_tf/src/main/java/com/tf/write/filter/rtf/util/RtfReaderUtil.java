/*
 * Holds helpers for reading RTF. isDefaultStyleID tests a style id against five built-in style
 * names. ConvertBorderToLineFormat copies a BorderSide's width, colour and style into a
 * LineFormat, mapping the border value code to a dash style and compound style pair. It leaves the
 * LineFormat untouched when either argument is null or the code has no mapping.
 */
package com.tf.write.filter.rtf.util;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.write.filter.xmlmodel.w.BorderSide;

import java.awt.Color;

public class RtfReaderUtil {

    public static final String NO_LIST_STYLE = "NoList";
    public static final String NORMAL_STYLE = "Normal";
    public static final String DEFAULT_PARA_FONT_STYLE = "DefaultParagraphFont";
    public static final String TABLE_NORMAL_STYLE = "TableNormal";
    public static final String BALLOON_TEXT_STYLE = "BalloonText";

    // styleId가 default style 중 하나인 경우에만 true
    public static boolean isDefaultStyleID(String styleId) {
        // The comparison is case-sensitive, and a null styleId throws NullPointerException.
        if (styleId.equals(NORMAL_STYLE) || styleId.equals(DEFAULT_PARA_FONT_STYLE)
                || styleId.equals(TABLE_NORMAL_STYLE) || styleId.equals(NO_LIST_STYLE)
                || styleId.equals(BALLOON_TEXT_STYLE))
            return true;
        return false;
    }

    /**
     * Returns true only when outLnFmt has been updated.
     */
    public static boolean ConvertBorderToLineFormat(BorderSide bdr, LineFormat outLnFmt) {

        if (null == bdr || null == outLnFmt) {
            return false;
        }

        // maps the border value to a dash style and a compound style
        int dashStyle = 0;
        // Every case that does not return assigns compoundStyle; dashStyle stays 0 unless a case
        // sets it.
        int compoundStyle;

        switch (bdr.get_val()) {
            case 1:
                compoundStyle = 0;
                break;

            case 3:
                compoundStyle = 1;
                break;

            case 4:
                compoundStyle = 0;
                dashStyle = 2;
                break;

            case 5:
                dashStyle = 7;
                compoundStyle = 0;
                break;

            case 6:
                dashStyle = 9;
                compoundStyle = 0;
                break;

            case 7:
                dashStyle = 10;
                compoundStyle = 0;
                break;

            // These four codes share one result; a value of 11 gives compound style 4 and dash
            // style 0.
            case 8:
            case 11:
            case 14:
            case 17:
                compoundStyle = 4;
                break;

            case 9:
            case 12:
            case 15:
                compoundStyle = 3;
                break;

            case 10:
            case 13:
            case 16:
                compoundStyle = 2;
                break;

            case 20:
                compoundStyle = 0;
                dashStyle = 1;
                break;

            case 21:
                dashStyle = 8;
                compoundStyle = 0;
                break;

            // Codes not listed, such as 2 or 18, return false before any setter runs, so the
            // output keeps its previous values.
            default:
                return false;
        }

        // The border size is passed on as is, with no unit conversion.
        outLnFmt.setWidth(bdr.get_sz());
        // TODO : border format에서 color자료형을 조정하자..
        Color color = new Color(bdr.get_color().getRGB());
        MSOColor msoColor = new MSOColor(color);
        outLnFmt.setColor(msoColor);
        outLnFmt.setStroked(true);
        outLnFmt.setDashStyle(dashStyle);
        outLnFmt.setCompoundStyle(compoundStyle);

        return true;
    }

}
