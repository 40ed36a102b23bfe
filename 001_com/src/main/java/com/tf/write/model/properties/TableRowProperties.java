/*
 * Holds a table row's formatting as keyed entries on Properties, with one static Key per row
 * attribute that names it and gives its fallback value. Setters box ints and booleans before
 * storing, and getters cast or unbox what get returns, so each key must hold the type its getter
 * expects. TableRowPropertiesResolver fetches a row's set from the pool and reads grid-before and
 * height through it.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableWidth;

public class TableRowProperties extends Properties {

    /**
     * The default is a single RowHeight made when the class loads.
     */
    public final static Key HEIGHT = new Key("trHeight", new RowHeight());    

    /**
     * No getter or setter in this class reads or writes this key; its default is null.
     */
    public final static Key TABLE_PR_EX = new Key("tablePrEx", null);

    /**
     * It has the same name and constructor arguments as TableProperties.ANNOTATION_PROP.
     */
    public final static Key ANNOTATION_PROP = new Key("annotation-prop", null, false);    
    
    public final static Key GRID_BEFORE = new Key("gridBefore", new Integer(0));

    public final static Key GRID_AFTER = new Key("gridAfter", new Integer(0));

    public final static Key DIV_ID = new Key("divId", new Integer(0));
    
    public final static Key W_BEFORE;

    public final static Key W_AFTER;
    
    public final static Key ALIGN = new Key("align", new Integer(0));
    
    public final static Key TBL_CELL_CPACING;
    
    /**
     * Boolean keys default to the shared Boolean.FALSE, but setCantSplit and setTblHeader box with
     * new Boolean while setHidden uses Boolean.valueOf. Compare stored values with equals, not ==.
     */
    public final static Key CANT_SPLIT = new Key("cantSplit", Boolean.FALSE);
    
    public final static Key TABLE_HEADER = new Key("tableHeader", Boolean.FALSE);
    
    public final static Key HIDDEN = new Key("hidden", Boolean.FALSE);
    
    public final static Key CNF_STYLE;
    
    // the width keys share one default instance
    static {
        final TableWidth width = new TableWidth();
        W_BEFORE = new Key("wBefore", width);
        W_AFTER = new Key("wAfter", width);
        TBL_CELL_CPACING = new Key("tblCellSpacing", width);
        // CNF_STYLE sits in this block but does not use the shared width; its default is null.
        CNF_STYLE = new Key("cnfStyle", null);
    }
    
    /**
     * Always passes true to get whatever checkParent is; unboxing needs an Integer stored under
     * GRID_BEFORE.
     */
    public final int getGridBefore(boolean checkParent) {
        return ((Integer)get(GRID_BEFORE, true)).intValue();        
    }
    
    public final void setGridBefore(int value) {
        put(GRID_BEFORE, new Integer(value));
    }
    
    public final RowHeight getHeight(boolean checkParent) {
        return (RowHeight)get(HEIGHT, true);
    }
    
    public final void setHeight(RowHeight height) {
        put(HEIGHT, height);        
    }    

    public final void setGridAfter(int value) {
        put(GRID_AFTER, new Integer(value));       
    }
     
    public final void setDivId(int value) {
        put(DIV_ID, new Integer(value));
    }
    
    /**
     * Passes false to get, unlike getGridBefore and getHeight, which pass true.
     */
    public final TableWidth getWBefore(boolean checkParent) {
        return (TableWidth)get(W_BEFORE, false);
    }
    
    public final void setWBefore(TableWidth value) {
        put(W_BEFORE, value);
    }
    
    public final TableWidth getWAfter(boolean checkParent) {
        return ((TableWidth)get(W_AFTER, false));
    }
    
    public final void setWAfter(TableWidth value) {
        put(W_AFTER, value);
    }
    
    public final void setCantSplit(boolean value) {
        put(CANT_SPLIT, new Boolean(value));
    }
    
    public final void setTblHeader(boolean value) {
        put(TABLE_HEADER, new Boolean(value));
    }
    
    /**
     * Casts to String to match setCnfStyle; the key's default is null.
     */
    public final String getCnfStyle(boolean checkParent) {
        return ((String)get(CNF_STYLE, true));
    }
    
    public final void setCnfStyle(String value) {
        put(CNF_STYLE, value);
    }
    
    public final void setAlign(int align) {
        put(ALIGN, new Integer(align));
    }
    
    public final TableWidth getTblCellSpacing(boolean checkParent) {
        return (TableWidth)get(TBL_CELL_CPACING, false);
    }
    
    public final void setTblCellSpacing(TableWidth value) {
        put(TBL_CELL_CPACING, value);
    }
    
    public final AnnotationProperties getAnnotationProperties(boolean checkParent) {
        return (AnnotationProperties)get(ANNOTATION_PROP, true);
    }
    
    public final void setAnnotationProperties(AnnotationProperties value) {
        put(ANNOTATION_PROP, value);
    }
    
    public final void setHidden(boolean value) {
        put(HIDDEN, Boolean.valueOf(value));
    }
    
    /**
     * Wraps the base string, giving "[trPr : ...]".
     */
    public String toString() {
        return "[trPr : "+(super.toString())+"]";
    }

}
