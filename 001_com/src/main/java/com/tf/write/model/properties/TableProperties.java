/*
 * Holds a table's formatting as keyed entries on the Properties base, with one static Key per
 * attribute that names the entry and carries the value used when it is absent. Setters box ints
 * and booleans into Integer or Boolean before put, and getters cast or unbox what get returns, so
 * a value stored under a key must have the type its getter casts to. Several getters take a
 * checkParent flag but pass a fixed value to get. TablePropertiesResolver reads these entries and
 * falls back to table styles when a key is not set here.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.TblGrid;

public class TableProperties extends Properties {

    /**
     * Holds a style id, default -1; TablePropertiesResolver.getStyle looks it up with the pool's
     * getStyle.
     */
    public final static Key STYLE = new Key("tblStyle", new Integer(-1));
    
    /**
     * The default is null, so TablePropertiesResolver.getTblGrid returns null when no level sets a
     * grid.
     */
    public final static Key GRID = new Key("tblGrid", null);
    
    public final static Key SHADE = new Key("shd", null);
    
    public final static Key MARGINS = new Key("tblCellMar", null);
    
    public final static Key ROW_BAND = new Key("tblStyleRowBandSize", new Integer(1));

    public final static Key COL_BAND = new Key("tblStyleColBandSize", new Integer(1));
    
    /**
     * The default is a single TableBorder created when the class loads.
     */
    public final static Key TBL_BORDERS = new Key("tblBorders", new TableBorder());
    
    public final static Key OVERLAP = new Key("tblOverlap", new Integer(0));
    
    public final static Key BIDI_VISUAL = new Key("tblBidiVisual", new Boolean(false));
    
    public final static Key ALIGN = new Key("align", new Integer(0));
    
    public final static Key LOOK = new Key("tblLook", "000001E0");

    public final static Key LAYOUT = new Key("tblLayout", new Integer(0));
    
    /**
     * Stored as an int with default -1 and read through
     * TablePropertiesResolver.getTablePositioningProperties.
     */
    public final static Key TABLE_POSITIONING_PROP = new Key("tblpPr", new Integer(-1));
    
    /**
     * Unlike the other keys here, it is built with the three-argument Key constructor;
     * TableRowProperties declares a key with the same name.
     */
    public final static Key ANNOTATION_PROP = new Key("annotation-prop", null, false);
    
    /**
     * Declared final with no initializer, so Java requires the static block below to assign it
     * exactly once.
     */
    public final static Key TBL_CELL_CPACING;

    public final static Key TBLW;
    
    public final static Key INDENT;
    
    // the width keys share one default instance
    static {
        final TableWidth width = new TableWidth();
        TBL_CELL_CPACING = new Key("tblCellSpacing", width);
        TBLW = new Key("tblW", width);
        INDENT = new Key("tblInd", width);
    }
    
    /**
     * The checkParent argument is not used; get is always called with true.
     */
    public final int getStyle(boolean checkParent) {
        return ((Integer)get(STYLE, true)).intValue();
    }

    public final void setStyle(int value) {
        put(STYLE, new Integer(value));
    }
    
    public final TblGrid getTblGrid(boolean checkParent) {
        return (TblGrid)get(GRID, true);
    }
    
    public final void setTblGrid(TblGrid value) {
        put(GRID, value);
    }
    
    public final void setShade(Shade value) {
        put(SHADE, value);
    }
    
    public final Margins getMargins(boolean checkParent) {
        return (Margins)get(MARGINS, true);
    }
    
    public final void setMargins(Margins mar) {
        put(MARGINS, mar);
    }

    public final void setRowBandSize(int value) {
        put(ROW_BAND, new Integer(value));
    }
    
    public final void setColumnBandSize(int value) {
        put(COL_BAND, new Integer(value));
    }  
    
    public final TableBorder getBorder(boolean checkParent) {
        return (TableBorder)get(TBL_BORDERS, true);
    }
  
    public final void setBorder(TableBorder border) {
        put(TBL_BORDERS, border);
    }  
    
    public final void setOverlap(int value) {
        put(OVERLAP, new Integer(value));
    }
    
    public final void setBidiVisual(boolean value) {
        put(BIDI_VISUAL, new Boolean(value));
    }
    
    public final void setTblW(TableWidth tblw) {
        put(TBLW, tblw);
    }
    
    /**
     * Unlike most getters here, it passes checkParent through to get.
     */
    public final int getAlign(boolean checkParent) {
        return ((Integer)get(ALIGN, checkParent)).intValue();
    }
    
    public final void setAlign(int align) {
        put(ALIGN, new Integer(align));
    }
    
    public final void setTblCellSpacing(TableWidth value) {
        put(TBL_CELL_CPACING, value);
    }
    
    /**
     * Passes false to get whatever checkParent is, the opposite of getStyle and getBorder.
     */
    public final TableWidth getIndent(boolean checkParent) {
        return (TableWidth)get(INDENT, false);
    }
    
    public final void setIndent(TableWidth value) {
        put(INDENT, value);
    }
    
    public final void setLook(String look){
        put(LOOK, look);
    }
    
    public final void setLayout(int value) {
        put(LAYOUT, new Integer(value));
    }
    
    public final void setTablePositioningProperties(int value) {
        put(TABLE_POSITIONING_PROP, new Integer(value));
    }
    
    /**
     * The cast must match what setAnnotationProperties stored; any other type under this key
     * throws ClassCastException here.
     */
    public final AnnotationProperties getAnnotationProperties(boolean checkParent) {
        return (AnnotationProperties)get(ANNOTATION_PROP, true);
    }
    
    public final void setAnnotationProperties(AnnotationProperties value) {
        put(ANNOTATION_PROP, value);
    }
    
    /**
     * Wraps the base string, giving "[tblPr : ...]".
     */
    public String toString() {
        return "[tblPr : "+(super.toString())+"]";
    }    
}
