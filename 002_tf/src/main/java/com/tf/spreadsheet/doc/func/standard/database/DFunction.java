/*
 * Shared base for the database functions, fixing a three-argument signature: database, field and
 * criteria. Each subclass's get calls checkParams, then getRange and getField, before building its
 * tables. Every helper reports bad input by throwing FunctionException carrying the error code the
 * caller returns.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

public abstract class DFunction extends Function {

    private static final int[] paramClasses = new int[] { 3, 3, 3, };

    private static final int[] realParamClasses = new int[] { 3, 1, 1, };

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    /**
     * Resolves the field argument. A reference yields its top-left cell: numbers stay numeric,
     * text becomes the header name, and a logical becomes 1 or 0, so TRUE selects field 1; an
     * empty or other cell gives a value error. An error argument rethrows its own code, null stays
     * null, and anything else is returned unchanged.
     */
    static final Object getField(ABook book, int sheetIndex, Object p)
            throws FunctionException {

        Object field;

        if (p == null) {
            field = null;
        } else {
            if (p instanceof MissArg) {
                throw new FunctionException(CVErr.VALUE);
            } else if (p instanceof CVRegion) {
                throw new FunctionException(CVErr.VALUE);
            } else if (p instanceof CVRange) {
                ASheet sheet;
                
                if (p instanceof CVRange3D) {
                    sheet = book.getSheet(((CVRange3D)p).getFirstSheetIndex());
                } else {
                    sheet = book.getSheet(sheetIndex);
                }

                if (sheet.isCellEmpty(((CVRange) p).getRow1(),
                        ((CVRange) p).getCol1())) {
                    throw new FunctionException(CVErr.VALUE);
                }

                ICell cell = sheet.get(((CVRange) p).getRow1(),
                        ((CVRange) p).getCol1());

                if (cell.isNumericCell()) {
                    field = new Double(cell.getCellDoubleData());
                } else if (cell.isTextCell()) {
                    field = cell.getCellTextData(book);
                } else if (cell.isLogicalCell()) {
                    field = (cell.getCellLogicalData() ? new Double(1)
                            : new Double(0));
                } else {
                    throw new FunctionException(CVErr.VALUE);
                }
            } else if (p instanceof IErr) {
                throw new FunctionException(((IErr) p).getValue());
            } else {
                field = p;
            }
        }

        return field;
    }

    /**
     * A database or criteria reference spanning two or more sheets gives a reference error. The
     * criteria must be a range: a range that is also an error gives a reference error, a non-range
     * error keeps its own code, and anything else gives a value error. The database is
     * type-checked later by getRange.
     */
    static final void checkParams(Object[] p) throws FunctionException {
        if (p[0] instanceof CVRange3D) {
            if (((CVRange3D) p[0]).getFirstSheetIndex() != ((CVRange3D) p[0])
                    .getLastSheetIndex()) {
                throw new FunctionException(CVErr.REF);
            }
        }
        if (p[2] instanceof CVRange3D) {
            if (((CVRange3D) p[2]).getFirstSheetIndex() != ((CVRange3D) p[2])
                    .getLastSheetIndex()) {
                throw new FunctionException(CVErr.REF);
            }
        }
        
        if (p[2] instanceof CVRange) {
            if (p[2] instanceof IErr) {
                throw new FunctionException(CVErr.REF);
            }
        } else {
            if(p[2] instanceof IErr) {
                throw new FunctionException(((IErr) p[2]).getValue());
            }
            throw new FunctionException(CVErr.VALUE);
        }
    }

    /**
     * A region is accepted only when it holds exactly one reference; a region of two areas, or any
     * non-range argument, gives a value error.
     */
    protected CVRange getRange(Object p) throws FunctionException {
        if (p instanceof CVRegion) {
            CVRegion region = (CVRegion) p;
            if (region.getRefCount() == 1) {
                return region.getRef(0);
            }
        } else {
            if (p instanceof CVRange) {
                return (CVRange) p;
            }
        }
        throw new FunctionException(CVErr.VALUE);
    }
}
