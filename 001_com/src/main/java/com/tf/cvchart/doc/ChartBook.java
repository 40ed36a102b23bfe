/*
 * A spreadsheet book for charts: createSheet builds ChartSheet objects, and getSheet casts the
 * superclass's result to ChartSheet, which holds for sheets made this way.
 */
package com.tf.cvchart.doc;

import com.tf.drawing.DrawingIDMap;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVImageDataMgr;

public final class ChartBook extends ABook {

    private DrawingIDMap drawingIDMap;
    
    private CVImageDataMgr m_ImageDataMgr;
    

    public final void newBook()
    {
        // The superclass setup runs first; each call then replaces the image data manager and
        // drawing ID map with new, empty ones.
        super.newBook();

        m_ImageDataMgr = new CVImageDataMgr();
        drawingIDMap = new DrawingIDMap();
    }
    
    protected final ASheet createSheet (final int sheetIndex){
		
		return new ChartSheet(this, sheetIndex);
	}
    
    public final ChartSheet getSheet(int index) {
        return (ChartSheet) super.getSheet(index);
    }
	
}
