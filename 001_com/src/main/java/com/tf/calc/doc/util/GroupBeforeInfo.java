/*
 * Bundles a cell, a byte level and a row index in package-visible fields set by the constructor.
 */
package com.tf.calc.doc.util;

import com.tf.spreadsheet.doc.ICell;

public final class GroupBeforeInfo
{
    ICell cell;

    byte level;

    int rowIndex;

    public GroupBeforeInfo(ICell cell, byte level, int rowIndex)
    {
        super();
        this.cell = cell;
        this.level = level;
        this.rowIndex = rowIndex;
    }
}
