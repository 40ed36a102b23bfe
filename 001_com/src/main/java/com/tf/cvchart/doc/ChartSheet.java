/*
 * A sheet subclass for chart sheets that passes the book and index to ASheet and holds the
 * ChartDoc it belongs to, which is set after construction.
 */
package com.tf.cvchart.doc;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;

public final class ChartSheet extends ASheet{
    /**
     * Constructor.
     * @param book
     * @param sheetIndex
     */
    public ChartSheet(ABook book, int sheetIndex){
        super(book, sheetIndex);
    }
    
    private ChartDoc chartDoc;
    public final void setChartDoc4ChartSheet(ChartDoc chartDoc){
        this.chartDoc = chartDoc;
    }
}
