/*
 * Holds a table cell's settings, including span, vertical and horizontal merge, shading, margins,
 * width, borders, grid column, wrap and fit flags and a row-break marker, as entries in the
 * inherited Properties map under static Keys. Setters box and put, and getters get, cast and, for
 * primitives, unbox. Only getVmerge and getAnnotationProperties forward isMe; the rest pass true.
 * The nested Vmerge enum types both merge keys.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;

public class TableCellProperties extends Properties {

    /**
     * GRID_SPAN is built with 1 rather than 0.
     */
    public final static Key GRID_SPAN = new Key("gridSpan", Integer.valueOf(1));
    /**
     * VMERGE and HMERGE are both built with Vmerge.None; horizontal merge reuses the Vmerge enum.
     */
    public final static Key VMERGE = new Key("vmerge", Vmerge.None);
    public final static Key SHADE = new Key("shd", null);
    public final static Key MARGINS = new Key("tcMar", null);
    public final static Key VALIGN = new Key("vAlign", Integer.valueOf(0));
    public final static Key HMERGE = new Key("hmerge", Vmerge.None);
    /**
     * The key holds one TableWidth object created when the class loads.
     */
    public final static Key TCW = new Key("tcW", new TableWidth());
    public final static Key TC_BORDERS = new Key("tcBorders", null);
    public final static Key NO_WRAP = new Key("noWrap", Boolean.valueOf(false));
    public final static Key TEXT_FLOW = new Key("textFlow", null);
    public final static Key TC_FIT_TEXT = new Key("tcFitText", Boolean.valueOf(false));
    /**
     * GRID_COL defaults to 0, so a cell with no grid column set adds no width.
     */
    public final static Key GRID_COL = new Key("gridCol", Integer.valueOf(0));
    /**
     * As in SectionProperties, ANNOTATION_PROP uses the three-argument Key constructor with null.
     */
    public final static Key ANNOTATION_PROP = new Key("annotation-prop", null, false);
    public final static Key ROW_BREAK = new Key("row-break-run", Boolean.valueOf(false));
    public final static Key CNF_STYLE = new Key("cnfStyle", null);

    // GridSpan
    public final int getGridSpan(boolean isMe) {
        return ((Integer) get(GRID_SPAN, true)).intValue();
    }

    public final void setGridSpan(int gridSpan) {
        put(GRID_SPAN, new Integer(gridSpan));
    }

    // Vmerge
    public final Vmerge getVmerge(boolean isMe) {
        return (Vmerge) get(VMERGE, isMe);
    }

    public final void setVmerge(Vmerge vmerge) {
        put(VMERGE, vmerge);
    }

    // Shade
    public final void setShade(Shade shade) {
        put(SHADE, shade);
    }

    // Margins
    public final Margins getMargins(boolean isMe) {
        return (Margins) get(MARGINS, true);
    }

    public final void setMargins(Margins margins) {
        put(MARGINS, margins);
    }

    // Align
    public final void setValign(int align) {
        put(VALIGN, new Integer(align));
    }

    // Hmerge
    public final void setHmerge(Vmerge hmerge) {
        put(HMERGE, hmerge);
    }

    // CnfStyle
    public final String getCnfStyle(final boolean isMe) {
        return (String) get(CNF_STYLE, true);
    }

    public final void setCnfStyle(final String cnfStyle) {
        put(CNF_STYLE, cnfStyle);
    }

    // Width
    public final TableWidth getTcW(boolean isMe) {
        return (TableWidth) get(TCW, true);
    }

    public final void setTcW(TableWidth width) {
        put(TCW, width);
    }

    // borders
    public final TableCellBorder getBorder(boolean isMe) {
        return (TableCellBorder) get(TC_BORDERS, true);
    }

    public final void setBorder(TableCellBorder border) {
        put(TC_BORDERS, border);
    }

    // noWrap
    public final void setNoWrap(boolean noWrap) {
        put(NO_WRAP, new Boolean(noWrap));
    }

    // textFlow
    public final void setTextFlow(int textFlow) {
        put(TEXT_FLOW, new Integer(textFlow));
    }

    // tcFitText
    public final void setTCFitText(boolean tcFitText) {
        put(TC_FIT_TEXT, new Boolean(tcFitText));
    }

    /**
     * Passes true and unboxes the stored Integer.
     */
    public final int getGridCol(boolean isMe) {
        return ((Integer) get(GRID_COL, true)).intValue();
    }

    public final void setGridCol(int gridCol) {
        put(GRID_COL, new Integer(gridCol));
    }

    // Annotation-Prop
    public final AnnotationProperties getAnnotationProperties(boolean isMe) {
        return (AnnotationProperties) get(ANNOTATION_PROP, isMe);
    }

    public final void setAnnotationProperties(AnnotationProperties props) {
        put(ANNOTATION_PROP, props);
    }

    // RowBreakRun.
    public final boolean isRowBreak(boolean isMe) {
        return ((Boolean)get(ROW_BREAK, true)).booleanValue();
    }

    public final void setRowBreak(boolean b) {
        put(ROW_BREAK, new Boolean(b));
    }
    
    /**
     * Prints as "[tcPr : " followed by super.toString() and "]".
     */
    public String toString() {
    	return "[tcPr : " + super.toString()+"]";
    }

    /**
     * The three merge states, shared by VMERGE and HMERGE; None is the value both keys are built
     * with.
     */
    public static enum Vmerge {
        None, Continue, Restart
    }

}
