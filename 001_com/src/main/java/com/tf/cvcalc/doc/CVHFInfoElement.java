package com.tf.cvcalc.doc;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.TFLocale;

import java.text.DateFormat;
import java.util.Date;

/**
 * Basic info element for the Header or Footer. Header or Footer consist of this information element(s).
 */
public class CVHFInfoElement implements Cloneable {

    /** Page number infomation. */
    public static final Byte PAGE_NUM = new Byte((byte) 0x00);

    /** Page totals information. */
    public static final Byte TOTAL_PAGE = new Byte((byte) 0x01);

    /** Date information. */
    public static final Byte DATE = new Byte((byte) 0x02);

    /** Time information. */
    public static final Byte TIME = new Byte((byte) 0x03);

    /** File name information. */
    public static final Byte FILE_NAME = new Byte((byte) 0x04);

    /** Sheet name information. */
    public static final Byte SHEET_NAME = new Byte((byte) 0x05);

    /** File path information. */
    public static final Byte FILE_PATH = new Byte((byte) 0x06);

    /** Picture */
    public static final Byte PICTURE = new Byte((byte) 0x07);

    /**
     * Index for shared cell font.
     */
    short m_CellFontIndex;

    /** Object for stting string or infomation type. */
    Object m_Element;

    /**
     * Constructor.
     *
     * @param f_CellFontinx Font index of the cell.
     * @param element Header or Footer element object.
     *
     * @see #m_Element
     */
    public CVHFInfoElement(short f_CellFontinx, Object element) {
        m_CellFontIndex = f_CellFontinx;
        m_Element = element;
    }

    /**
     * Return the index for shared cell font.
     *
     * @return m_FontIndex Cell font index.
     */
    public final short getFontIndex() {

        return m_CellFontIndex;
    }

    /**
     * Return the "String" or "Byte" object.
     *
     * @return m_Element
     */
    public final Object getElement() {

        return m_Element;
    }

    /**
     * Translate the info Element to a String.
     *
     * @param book The book the element belongs to.
     * @param hf Information element.
     * @param f_bPrintHead Head print.
     *
     * @return result the string value.
     */
    public static String HFElem2String(CVBook book, CVHFInfoElement hf, boolean f_bPrintHead) {

        // A String element is returned as literal text; a Byte element is one of the type
        // constants above and is rendered for preview, so page number is always "1" and the total
        // page count is shown as "?".
        String result;
        Object innerElem;

        // A null element is not handled; the equals call below requires a non-null element.
        innerElem = hf.getElement();
        if (innerElem instanceof String) {
            // storing string
            result = (String) innerElem;
        } else {
            // storing Byte number

            if (innerElem.equals(PAGE_NUM))
                // Page number
                result = "1";
            else if (innerElem.equals(TOTAL_PAGE))
                // Total Number pages
                result = "?";
            else if (innerElem.equals(DATE))
                // Current Date
                result = DateFormat.getDateInstance(DateFormat.SHORT, TFLocale.getSystemLocale()).format(new Date());
            else if (innerElem.equals(TIME))
                // Current Time
                result = DateFormat.getTimeInstance(DateFormat.SHORT, TFLocale.getSystemLocale()).format(new Date());
            else if (innerElem.equals(FILE_NAME)) {
                // A missing file path becomes the empty string, so the result is "" rather than
                // null.
                DocumentContext dctx = DocumentContext.getContext(book);
                result = dctx.getFilePath();
                if (null == result) {
                    result = "";
                }

                // Both separators are checked so Windows and Unix style paths both reduce to the
                // file name, e.g. "C:\dir/a.xls" gives "a.xls". With neither present the whole
                // path is kept.
                int index = Math.max(result.lastIndexOf("\\"), result.lastIndexOf("/"));

                if (-1 != index) {
                    result = result.substring(index + 1);
                }
            } else {
                // SHEET_NAME
                result = book.getSheet(book.getActiveSheetIndex()).getName();
            }
        }
        return result;
    }

    public Object clone() {

        CVHFInfoElement hfinfoElem = null;

        try {
            hfinfoElem = (CVHFInfoElement) super.clone();
        } catch (CloneNotSupportedException e) {
            // cannot occur
        }

        // Any element that is not a String or Byte stays shared with the original through the
        // shallow super.clone.
        if (m_Element instanceof String) {
            hfinfoElem.m_Element = new String(m_Element.toString());
        } else if (m_Element instanceof Byte) {
            hfinfoElem.m_Element = new Byte(((Byte) m_Element).byteValue());
        }

        return hfinfoElem;
    }
}
