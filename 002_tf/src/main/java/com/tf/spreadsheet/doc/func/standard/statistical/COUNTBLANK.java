package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVLabelCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * COUNTBLANK[반환 값이 없는 셀] 범위 안에서 비어있는 셀을 셉니다.<BR>
 * <P>주의1: 함수COUNTA는 빈 셀을 건너 뜁니다.
 * <P>주의2: 한 셀에 아포스트로퍼 주어지는 워크 시트는 개수, 공백 셀로 표시됩니다.
 * <P>주의3: 타원(...)을 나타내는 범위가 경우 시작 셀의 위에 또는 왼쪽에있는 셀이 있으면 , Successively 계산됩니다. 시작 셀의 근처 것입니다.

 * 구문:<BR>
 * COUNTBLANK(범위)<BR>
 * 범위: 빈 셀를 계산하는 범위가 주어집니다.<BR>
 * <P>예:<BR>
 * 범위 안에서 공백 셀의 수 계산하면 범위 G4:G8가 빈 셀 4개를 포함하고 있다면,
 *  COUNTBLANK(G4:G8) 함수는 다음 결과를 반환합니다: 4.
 * <P>참고: 리턴 값이 없는 셀을 포함와 여전히 함수 TYPE에 의해 타입로서 인식됩니다. <BR>
 * <P>이들의 반환 값은 0 값(0 개) 수로서 참가되고 있습니다. <BR>
 * <P>예를 들어, 함수= COUNTBLANK (D1의) 함수= 입니다 만약, 시트를 확대합니다. <BR>
 * <P>및 D1이 0 (예를 들어, 리턴 값이 없음) 값을 포함 하면, 반환 값은 1입니다. <BR>
 * <P>
 *
 */
public class COUNTBLANK extends Function
{
    
    /**
     * Parameter class 3 means the argument arrives as a reference, either a CVRange or a CVRegion.
     */
    private static final int[] paramClasses = new int[]{ 3 };
    
    public COUNTBLANK()
    {
        missArgPolicy = 1;
        setparamDefIndex((byte)39);
        setParamTypeIndex((byte)26);
    }
    
    public int[] getParamClasses()
    {
        return paramClasses;
    }
    
    public int getReturnClass()
    {
        return 1;
    }

    public boolean isArrayOperator()
    {
        return true;
    }

    /**
     * Returning true lets a formula count blanks in a range that contains its own cell.
     */
    public final  boolean mustIgnoreSelfRef() 
    {
        return true;
    }
    
    protected final  Object get(ABook book, Object[] params, int sheetIndex, int rowIx, int colRef1, int colRef2,
                           int rowRef1, byte rowColFlag, boolean needIntersection)
    {
        Object ret;
        try
        {
            int count = 0;
            
            // A multi-area region is counted area by area, each against its own sheet, and the
            // totals are added.
            if( params[0] instanceof CVRegion )
            {
                CVRegion regionParam = (CVRegion)params[0];
                for( int i = 0; i < regionParam.getRefCount(); i++ )
                {
                    count += countBlank(book, getSheet(book, regionParam.getRef(i), sheetIndex), regionParam.getRef(i));
                }
            }
            else if( params[0] instanceof CVRange )
            {
                // The IErr check has to come before the cast, because an error object can also be
                // a CVRange.
                if( params[0] instanceof IErr )
                {
                    // an error value is not a valid range
                    return new CVErr(CVErr.REF);
                }
            
                CVRange range = (CVRange)params[0];
                count = countBlank(book, getSheet(book, range, sheetIndex), range);
            }
            else
            {
                // Anything that is not a reference, such as a number or text, gives error type 3.
                return new CVErr(CVErr.REF);
            }
            
            ret = new Double(count);
        }
        catch(FunctionException e)
        {
            ret = new CVErr(e.getErrorType());
        }
        catch (Throwable t)
        {
        	TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            ret = new CVErr(CVErr.VALUE);
        }
        return ret;
    }

    /**
     * 3D레퍼런스에 대한 시트를 구합니다. 3D레퍼런스가 아닐경우, 호출된 시트에서 시트를 구합니다.
     * 3D레퍼런스인경우 명시된 시트에서 시트를 읽어오도록 합니다. 
     * @return the sheet
     * @throws FunctionException
     */
    private ASheet getSheet(ABook book, CVRange range, int rowIx) throws FunctionException
    {
    	ASheet sheet;
        // A 3D reference takes its sheet from its XTI index, and any other reference uses the
        // calling sheet index.
        if ( range instanceof CVRange3D)
        {
        	sheet = 
        			CVFormulaOperation.getSheet(book, ((CVRange3D) range).getXtiIndex(), range);
        }
        else
        {
        	sheet = book.getSheet(rowIx);
        }
        return sheet;
    }
    
    /**
     * Checks that a 3D reference spans a single sheet.
     */
    private final boolean isLegalParam(Object[] params)
    {
        final CVRange range = (CVRange)params[0];
        if(range instanceof CVRange3D)
        {
            final CVRange3D r3 = (CVRange3D)range;
            return r3.getFirstSheetIndex() == r3.getLastSheetIndex();
        }
        return true;
    }
    
    /**
     * Counts blank cells in the range.
     *
     * @param book Workbook focused by evaluator
     */
    private final int countBlank(ABook book, ASheet sheet , CVRange range)
    {
        int result = 0;

        // 1st: count blank celll below top row
        result += countBlankInAreaBeneathTopRow(sheet, range);

        // 2nd: count cells between top row and last row(inclusive)
        result += countBlankInAreaBetweenTopRowAndLastRow(sheet, range);

        // 3rd: count blank cell above last row
        result += countBlankInAreaAboveLastRow(sheet, range);

        return result;
    }    
    /**
     * Count blank cell below top row
     * 
     * @return count
     */
    private int countBlankInAreaBeneathTopRow(ASheet sheet, CVRange range)
    {      
    	int count = 0;
    	
    	// Every cell in this part is counted as blank with no lookup. For example, 3 rows by 2
    	// columns adds 6.
    	CVRange subRange = range.extractRangeBeneathTopRow(sheet);
    	
    	if(subRange == null)
    	{
    		return count;
    	}

		final int cols = subRange.getColCount();
		return subRange.getRowCount() * cols;
    }

    /**
     * Count blank cell between top and last row, inclusive
     *   * Empty cell
     *   * No value returning cell
     *   * Blank cell added to empty cell
     * 
     * @return count
     */
    private int countBlankInAreaBetweenTopRowAndLastRow(ASheet sheet, CVRange range)
    {                
      	int count = 0;
    	
    	CVRange subRange = range.extractRangeBetweenTopRowAndLastRow(sheet);
    	
    	if(subRange == null)
    	{
    		return count;
    	}
    	
    	ICell cell;
    	for (int row = subRange.getRow1(); row <= subRange.getRow2(); ++row)
    	{
    		for (int col = subRange.getCol1(); col <= subRange.getCol2(); ++col)
    		{
        		cell = sheet.get(row, col);
        		// An empty cell, a blank cell, or a label holding only an apostrophe all count as
        		// blank.
        		if (    cell.isEmptyCell() 
        				|| cell.isBlankCell()			//	blank cell added to empty cell		 
        				|| isLabelBlank(cell, sheet.getBook())) 
        		{
    				count++;
    			} else {
    				// case of cell which value is empty string.
    				// 1. no value cell    (cell type == 0 or -1) 
    				// 2. no value fromula (cell type == 2)
    				//    e.g. (1) =TEXT("")
    				//         (2) ="" or =""=""
    				if (cell.isFormulaCell()) {
    					short cellType = cell.getType();
    					switch (cellType) {
						case 0:
							count++;
							break;
							
						case -1:
							count++;
							break;
							
						case 2:
							String str = cell.getCellTextData(sheet.getBook());
							if (str == null || str.equals("")) {
								count++;
							}
							break;
						}
    				}
    			}
    		}
    	}
        return count;
    }
    
	private boolean isLabelBlank(ICell cell, ABook book)
	{
		if (cell.getType() == 2)
		{
			if (cell instanceof CVLabelCell)
			{
				// Only a text of exactly one apostrophe counts as blank, while text such as "'a"
				// does not.
				char chars[] = ((CVLabelCell) cell).getCellTextData(book)
						.toCharArray();
				if (chars.length == 1 && '\'' == chars[0])
				{
					return true;
				}
			}
		}
		return false;
	}

    /**
     * Count blank cell above last row
     * 
     * @return count
     */
    private int countBlankInAreaAboveLastRow(ASheet sheet, CVRange range)
    {
      	int count = 0;
    	
    	CVRange subRange = range.extractRangeAboveLastRow(sheet);
    	
    	if(subRange == null)
    	{
    		return count;
    	}

		// This part is also counted as blank by area alone. For example, 4 rows by 1 column adds
		// 4.
		final int cols = subRange.getColCount();
		return subRange.getRowCount() * cols;
    }


}
