/*
 * A table style stores pool ids rather than property objects. Each key holds the int id of a run,
 * paragraph, table, row or cell property set, with -1 meaning none, and one key holds an optional
 * TableStyleOverrides value. TablePropertiesResolver reads getTableProperties and, when the result
 * is not -1, fetches that set from the PropertiesPool. Setters box the ids into Integer, and
 * getters unbox them.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

public class TableStyle extends Style implements CharacterSupportedStyle, ParagraphSupportedStyle, TableSupportedStyle {

    /**
     * @see com.tf.write.model.properties.TableStyleOverride#RUN_PROPERTIES
     */
    public final static Key RUN_PROPERTIES = new Key("rPr", new Integer(-1));

    /**
     * @see com.tf.write.model.properties.TableStyleOverride#PARAGRAPH_PROPERTIES
     */
    public final static Key PARAGRAPH_PROPERTIES = new Key("pPr", new Integer(-1));
    
    public final static Key TABLE_PROPERTIES = new Key("tblPr", new Integer(-1));
    
    public final static Key TABLE_ROW_PROPERTIES = new Key("trPr", new Integer(-1));
    
    public final static Key TABLE_CELL_PROPERTIES = new Key("tcPr", new Integer(-1));

    public final static Key TABLE_STYLE_OVERRIDES = new Key("tblStylePrs", null);
    
    /**
     * Returns 2, the same type number that TablePropertiesResolver passes to getStyleID along with
     * the name "Normal Table".
     */
    public final int getType() {
        return 2;
    }
    
    /**
     * Only this getter passes checkParent through to get; the other getters here always pass true.
     */
    public final int getRunProperties(boolean checkParent) {
        return ((Integer)get(RUN_PROPERTIES, checkParent)).intValue();
    }
    
    public final void setRunProperties(int runPropertiesId) {
        put(RUN_PROPERTIES, new Integer(runPropertiesId));
    }
    
    public final int getParagraphProperties(boolean checkParent) {
        return ((Integer)get(PARAGRAPH_PROPERTIES, true)).intValue();
    }
    
    public final void setParagraphProperties(int paragraphPropertiesId) {
        put(PARAGRAPH_PROPERTIES, new Integer(paragraphPropertiesId));
    }

    public final int getTableProperties(boolean checkParent) {
        return ((Integer)get(TABLE_PROPERTIES, true)).intValue();
    }
    
    /**
     * Stores the id of a table properties set, which the pool resolves through getTableProperties.
     */
    public final void setTableProperties(int paragraphPropertiesId) {
        put(TABLE_PROPERTIES, new Integer(paragraphPropertiesId));
    }
    
    public final void setTableRowProperties(int tableRowPropertiesId) {
        put(TABLE_ROW_PROPERTIES, new Integer(tableRowPropertiesId));
    }
    
    public final int getTableCellProperties(boolean checkParent) {
        return ((Integer)get(TABLE_CELL_PROPERTIES, true)).intValue();
    }
    
    public final void setTableCellProperties(int tableCellPropertiesId) {
        put(TABLE_CELL_PROPERTIES, new Integer(tableCellPropertiesId));
    }
    
    public final void setTableStyleOverrides(TableStyleOverrides value) {
        put(TABLE_STYLE_OVERRIDES, value);
    }
    
    /**
     * The key's default is null.
     */
    public final TableStyleOverrides getTableStyleOverrides(boolean checkParent) {
        return (TableStyleOverrides)get(TABLE_STYLE_OVERRIDES, true);
    }
}
