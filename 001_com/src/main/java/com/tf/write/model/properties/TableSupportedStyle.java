/*
 * Declares how a style takes table, row and cell property ids and a TableStyleOverrides value;
 * TableStyle implements it.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.TableStyleOverrides;

public interface TableSupportedStyle {
    
    void setTableProperties(int value);
    
    void setTableRowProperties(int value);
    
    void setTableCellProperties(int value);
    
    void setTableStyleOverrides(TableStyleOverrides value);
    
    TableStyleOverrides getTableStyleOverrides(boolean checkParent);
}
