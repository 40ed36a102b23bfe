package com.tf.calc.doc.pivot;

/**
 * holds the table and the context used to rebuild its axes
 */

public final class PivotTableRebuilder {
    
    /**
     * Package-private, so PivotTable can reach the table and context when rebuilding axes.
     */
    PivotTableModel table;
    IPivotTableActionContext context;
    
    public PivotTableRebuilder(IPivotTableActionContext aContext, PivotTableModel aTable) {
        context = aContext;
        table = aTable;
    }
}
