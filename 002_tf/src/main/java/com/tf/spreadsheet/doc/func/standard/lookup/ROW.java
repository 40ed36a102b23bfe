/*
 * Implements ROW, which returns the 1-based row numbers of a reference. row() builds an n×1 array
 * running from the range's lower row to its higher row. getResultArraySpace sizes an array result
 * from the first reference's row count, and get picks one entry from that array or reports an
 * error.
 */
package com.tf.spreadsheet.doc.func.standard.lookup;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

/**
 * 
 ROW 
 1. 특정 reference의 행 번호를 반환한다. 
 2. Parameter Number : 1 
 3. name ::= ROW( reference ) 
 4. Parameter 
 4.1. 	reference :: reference 
 5. Return value 
 5.1. 	n by 1 Matrix 또는 Double 
 6. return value의 의미(meaning of return value) 
 reference에서 특정 행 번호를 반환한다. 
 reference가 배열인 경우 reference의 행번호를 1차원의 행번호 매트릭스 형태로 반환한다. 
 */
public class ROW extends Function {
    private static final int[] paramClasses = {
        3
    };

    public ROW() {
        super();
        setparamDefIndex((byte) 86);
        setParamTypeIndex((byte) 26);
    }

    //--------------------------------------------------------------
    // implementation of functor interface
    //--------------------------------------------------------------
    public int[] getParamClasses() {
        return paramClasses;
    }
    
    /**
     * Referring to the formula's own cell is ignored, since only positions are read and never
     * values.
     */
    final public boolean mustIgnoreSelfRef() {
        return true;
    }

    public int getReturnClass() {
        return 1;
    }
    
    public boolean isReferenceValuable()  {
        return false;
    }
    
    public boolean isPositionCalculatable() {
        return true;
    }
    
    public boolean isPositionDependent() {
        return true;
    }

	/**
	 * A name is replaced by its result, and a region by its first reference. For B2:B5 this gives
	 * a 4×1 space; with no range the space is 1×1 because the result is a single Double.
	 */
	public Object[][] getResultArraySpace(Object[] params) {
		
		// range가 있는 경우에만 배열로 지원한다.
		if (params.length > 0) {
			Object range = params[0];
			if (range instanceof CVName) {
				range = ((CVName) range).getResult();
			}
			
			if (range instanceof CVRegion && ((CVRegion) range).getRefCount() > 0) {
				range = ((CVRegion) range).getRef(0);
			}
			
			if (range instanceof CVRange) {
				int row = ((CVRange) range).getRowCount();
	            return (Object[][]) Array.newInstance(Object.class, new int[]{row, 1});
			}
		}
		
		// range가 없으면 Double 이기 때문에  return( array가 아님 );
        return (Object[][]) Array.newInstance(Object.class, new int[]{1, 1});
	}

    protected final Object get(ABook book, Object[] params, int sheet, int pcol, int prow, int ccol, int crow, byte startIndex, boolean fShared) {

        try {
            if (params.length == 0) {
                return new Double(ccol + 1);
            } else if (params[0] instanceof IErr) {
                return new CVErr(((IErr) params[0]).getValue());
            }
            else if (params[0] instanceof CVRange) {
                double[][] rows = row((CVRange) params[0]);

            	// In shared mode pcol selects the entry. For B3:B5 the rows are {3,4,5}, pcol 1
            	// gives 4, and pcol 3 or more gives #REF!.
            	if (fShared == true) {
	                if (pcol < rows.length) {
	                	return new Double(rows[pcol][0]);
	                } else {
	                    return new CVErr(CVErr.REF);
	                }
            	} else {
            		// Otherwise only the top row of the range is returned.
            		return new Double(rows[0][0]);
            	}
        	} else {
        		// Any argument that is neither a range nor an error has no rows, so it is #REF!.
        		return new CVErr(CVErr.REF);
        	}

        } catch (FunctionException e) {
            return new CVErr(e.getErrorType());
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return new CVErr(CVErr.VALUE);
        }
    }
    
    /**
     * Range 의 row 번호를 반환한다.
     * @param range 
     * @return
     * @throws FunctionException
     */
    public static double[][] row(CVRange range) throws FunctionException {
        if (range == null) {
            throw new FunctionException(CVErr.REF);
        }
        // The size uses min and max, so reversed ranges work: 0-based rows 4 and 2 give three
        // entries, 3, 4 and 5, each value being min + i + 1.
        double[][] rows = (double[][])Array.newInstance(double.class, new int[]{Math.max(range.getRow1(),
                range.getRow2()) - Math.min(range.getRow1(), range.getRow2()) + 1, 1});

        for (int i = 0; i < (Math.max(range.getRow1(), range.getRow2()) - Math.min(range.getRow1(), range
                .getRow2()) + 1); i++) {
        	rows[i][0] = Math.min(range.getRow1(), range.getRow2()) + i + 1;
        }
        return rows;
    }
}
