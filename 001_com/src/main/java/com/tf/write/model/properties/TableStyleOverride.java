/*
 * Holds one table-style override as a Properties set that stores pool ids for run, paragraph,
 * table, row and cell property sets, each defaulting to -1. Setters box the id into an Integer and
 * getters unbox it, always passing true to get whatever checkParent is.
 */
package com.tf.write.model.properties;

public class TableStyleOverride extends Properties {
    
    /**
     * These key names match TableStyle's, so both classes use the same entry names for these ids.
     */
    public final static Key RUN_PROPERTIES = new Key("rPr", new Integer(-1));

    public final static Key PARAGRAPH_PROPERTIES = new Key("pPr", new Integer(-1));
    
    public final static Key TABLE_PROPERTIES = new Key("tblPr", new Integer(-1));

    public final static Key TABLE_ROW_PROPERTIES = new Key("trPr", new Integer(-1));

    public final static Key TABLE_CELL_PROPERTIES = new Key("tcPr", new Integer(-1));
    
    public final int getRunProperties(boolean checkParent) {
        return ((Integer)get(RUN_PROPERTIES, true)).intValue();
    }
    
    public final void setRunProperties(int value) {
        put(RUN_PROPERTIES, new Integer(value));
    }
    
    public final int getParagraphProperties(boolean checkParent) {
        return ((Integer)get(PARAGRAPH_PROPERTIES, true)).intValue();
    }
    
    public final void setParagraphProperties(int value) {
        put(PARAGRAPH_PROPERTIES, new Integer(value));
    }
    
    public final int getTableProperties(boolean checkParent) {
        return ((Integer)get(TABLE_PROPERTIES, true)).intValue();
    }
    
    public final void setTableProperties(int value) {
        put(TABLE_PROPERTIES, new Integer(value));
    }

    
    public final int getTableRowProperties(boolean checkParent) {
        return ((Integer)get(TABLE_ROW_PROPERTIES, true)).intValue();
    }
    
    public final void setTableRowProperties(int value) {
        put(TABLE_ROW_PROPERTIES, new Integer(value));
    }

    
    public final int getTableCellProperties(boolean checkParent) {
        return ((Integer)get(TABLE_CELL_PROPERTIES, true)).intValue();
    }
    
    public final void setTableCellProperties(int value) {
        put(TABLE_CELL_PROPERTIES, new Integer(value));
    }
    
    /**
     * Wraps the base string, giving "[tblStylePr : ...]".
     */
    public String toString() {
        return "[tblStylePr : "+(super.toString())+"]";
    }
    
}
