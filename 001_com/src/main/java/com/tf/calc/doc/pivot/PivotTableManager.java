/*
 * Keeps the ordered list of pivot table models on one sheet and keeps the sheet and the registered
 * listeners in step with it. Add and remove notify the sheet first and then each listener through
 * objectAdded or objectRemoved. Remove does nothing when the model is absent.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.IAddRemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet has one PivotTableManager
 */
public final class PivotTableManager {
    
    public static int pivotTableNameCount;
    
    private Sheet sheet;

    // PivotTable List
    public List<PivotTableModel> tableList;

    // listeners
    private List<IAddRemoveListener> listeners = new ArrayList<IAddRemoveListener>();
        
    public PivotTableManager(Sheet aSheet) {
        sheet = aSheet;
        tableList = new ArrayList<PivotTableModel>();
    }
    
    public final void add(PivotTableModel table) {
        // ArrayList.add always succeeds, so a duplicate model is appended and announced again.
        if (tableList.add(table)) {
            sheet.pivotTableAdded(table);
            fireEvent(true, table);
        }
    }
    
    public final void remove(PivotTableModel table) {
        if (tableList.remove(table)) {
            sheet.pivotTableRemoved(table);
            fireEvent(false, table);
        }
    }
    
    /**
     * Indices follow insertion order; an out-of-range index throws IndexOutOfBoundsException.
     */
    public final PivotTableModel getTableModel(int index) {
        return tableList.get(index);
    }
    
    // PivotTableList Size
    public final int size() {
        return tableList.size();
    }

    private void fireEvent(boolean addOrRemove, Object obj) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            IAddRemoveListener listener = listeners.get(i);
            if (addOrRemove == true) {
                listener.objectAdded(obj);
            } else {
                listener.objectRemoved(obj);
            }
        }
    }
}
