/*
 * Builds immutable cell, area and sheet-qualified references for one workbook, reading the book's
 * isXlsx flag on every call, so a later change to that flag affects only references created
 * afterwards.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Area;
import com.tf.spreadsheet.doc.IRange3D;
import com.tf.spreadsheet.doc.Ref;

final class CVImmutableRangeFactory
        extends AbstractImmutableRangeFactory {

    private final CVBook cvBook;

    CVImmutableRangeFactory(CVBook book) {
        cvBook = book;
    }

    @Override
    public Ref create(int r, int c) {
        // Xlsx books get BigRef and others SmallRef; the sheet-qualified single-cell form below
        // splits the same way.
        return cvBook.isXlsx ? new BigRef(r, c) : new SmallRef(r, c);
    }

    @Override
    public Area create(int firstRow, int firstCol, int lastRow, int lastCol) {
        // Both branches call createBig, so areas take the same form whatever the flag.
        return cvBook.isXlsx ? createBig(firstRow, firstCol, lastRow, lastCol) : createBig(firstRow, firstCol,
                lastRow, lastCol);
    }

    @Override
    public IRange3D create(int index, int r, int c) {
        return cvBook.isXlsx ? new BigRef3D(index, r, c) : new SmallRef3D(index, r, c);
    }

    @Override
    public IRange3D create(int index, int firstRow, int firstCol, int lastRow,
            int lastCol) {
        return cvBook.isXlsx ? createBig(index, firstRow, firstCol, lastRow, lastCol) : createBig(index, firstRow,
                firstCol, lastRow, lastCol);
    }
}
