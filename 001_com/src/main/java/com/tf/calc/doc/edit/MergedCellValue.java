/*
 * Holds a cell's value along with the merged range it lies in, plus a flag marking whether it is
 * the first value of that range.
 */
package com.tf.calc.doc.edit;

import com.tf.spreadsheet.doc.CVRange;

public final class MergedCellValue
{
    /**
     * Constructs the instance.
     */
    public MergedCellValue(Object _cellValue, CVRange _mergedRange, boolean _isFirstValue)
    {
        cellValue = _cellValue;
        mergedRange = _mergedRange;
        isFirstValue = _isFirstValue;
    }
    
    /*
     * Member variables.
     */
    public Object cellValue;
    
    public CVRange mergedRange;
    
    @SuppressWarnings("unused")
	private boolean isFirstValue;
}
