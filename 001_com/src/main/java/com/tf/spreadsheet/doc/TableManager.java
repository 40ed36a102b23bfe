package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages all tables in a sheet.
 * 
 */
public class TableManager implements Cloneable {

    private Map<String, TableInfo> tables;
    
    /**
     * @param row
     * @param col
     * @return TableInfo
     */
    public final TableInfo get(int row, int col) {
        // The key is "row|col", so tables are found only by their top-left cell.
        return tables != null ? tables.get(row+"|"+col) : null;
    }
    
    /**
     * Register a Table to Table Manager
     * @param table
     */
    public final void add(TableInfo table) {
        if(tables==null){
            // The map is created on the first add, so get returns null until then.
            tables = new HashMap<>();
        }
        CVRange range = table.range;
        // A table with the same top-left cell replaces the earlier one.
        tables.put(range.getRow1()+"|"+range.getCol1(), table);
    }
    
}
