package com.tf.spreadsheet.doc.func;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.ICellSelectionType;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Flattens function arguments into one string array, converting each value by the external mask
 * (for direct arguments) or the internal mask (for values inside arrays and ranges).
 */
public class StringArrayParamConverter 
                        extends StringBaseParamConverter 
                                    implements ICellSelectionType {
	
	/**
	 * Set by each init method and read by getStringValues, so an init must run before conversion.
	 */
	private Object[] m_objs;
	
    public StringArrayParamConverter(ABook book, int sheetNum, int unsupportedTypes, 
                    boolean isRegionCalc, boolean isRefOnlySingle, boolean isAlwaysSkipExternalEmpties) {
    	super(book, sheetNum, unsupportedTypes, isRegionCalc, isRefOnlySingle, isAlwaysSkipExternalEmpties);
    }

    public StringArrayParamConverter(ABook book, int sheetNum, int unsupportedTypes) {
        super(book, sheetNum, unsupportedTypes, true, false, false);
    }
     
    /**
     * Initializes with values.
     * @param sheetNum the sheet number.
     * @param objArray the array which contains the values.
     */
	public void init(int sheetNum, Object[] objArray) {
		super.init(sheetNum, 0, 0);
		m_objs = objArray;
	}
	
    /**
     * Initializes with a single value.
     * @param sheetNum the sheet number.
     * @param obj a value.
     */
    public void init(int sheetNum, Object obj) {
        super.init(sheetNum, 0, 0);
        m_objs = new Object[] {obj};
    }
    
    
    /**
     * Initializes with an object array, External Type and Internal Type.
     * @param sheetNum sheet number.
     * @param objArray Object array.
     * @param externalTypes external types.
     * @param internalTypes internal types.
     * @see com.tf.spreadsheet.doc.ICellSelectionType
     */
	public void init(int sheetNum, Object[] objArray, int externalTypes, int internalTypes) {
		super.init(sheetNum, externalTypes, internalTypes);
		m_objs = objArray;
	}

    /**
     * Initializes with a single value on the current sheet, External Type and Internal Type.
     * @param obj a value.
     * @param externalTypes external types.
     * @param internalTypes internal types.
     * @see com.tf.spreadsheet.doc.ICellSelectionType
     */
	public void init(Object obj, int externalTypes, int internalTypes) {
		// Uses the sheet number left by the previous init, so the sheet does not change.
		init(m_sheetNum, new Object[] {obj}, externalTypes, internalTypes);
	}

    /**
     * Initializes with a single value, External Type and Internal Type.
     * @param sheetNum sheet number.
     * @param obj a value.
     * @param externalTypes external types.
     * @param internalTypes internal types.
     * @see com.tf.spreadsheet.doc.ICellSelectionType
     */
	public void init(int sheetNum, Object obj, int externalTypes, int internalTypes) {
		init(sheetNum, new Object[] {obj}, externalTypes, internalTypes);
	}
    
	/**
	 * Concatenates two string arrays.
	 */
	protected String[] addDblArray(String[] s1, String[] s2) {
		// Returns a new array; both inputs stay unchanged, and a null input throws.
		String[] temp = new String[s1.length + s2.length];
		System.arraycopy(s1, 0, temp, 0, s1.length);
		System.arraycopy(s2, 0, temp, s1.length, s2.length);
		return temp;
	}

    /**
     * Converts all initialized values to strings.
     */
    public String[] getStringValues() throws FunctionException {
        // All results, scalar or expanded, collect in lst, while retStringArray stays empty.
        String[] retStringArray = new String[0];
        // Each value is added to lst as its argument is read, so the result keeps the argument
        // order.
        List lst = new LinkedList();
        // A null m_objs throws a NullPointerException here, so init must have run first.
        for(int i=0; i < m_objs.length; i++){
        	try {
	            Object tmpObj = m_objs[i];
	            // A dereferenced array is converted through its source value.
	            if(tmpObj instanceof DerefArray){
	            	tmpObj = ((DerefArray)tmpObj).getSource();
	            }
	            
	            if (tmpObj instanceof Boolean) {
	            	lst.add(convertLogical(m_externalMask, (Boolean) tmpObj));
	            	
	            } else if(tmpObj instanceof String){
	            	lst.add(convertString(m_externalMask, (String) tmpObj));
	            	
	            } else if(tmpObj instanceof Number) {
	            	lst.add(convertNumber(m_externalMask, (Number) tmpObj));
	            	
	            } else if(tmpObj instanceof IErr){
	                lst.add(convertErr(m_externalMask, (IErr) tmpObj));
	                
	            } else if(tmpObj instanceof MissArg){
                    // The bits are checked in this order, so when several are set, the empty
                    // string wins over the error, and the error wins over the user value.
                    String result;
                    if ((m_externalMask & 0x20000000) != 0) {
                        result = "";
                    } else if ((m_externalMask & 0x40000000) != 0) {
                        throw new FunctionException(m_missArgErr);
                    } else if ((m_externalMask & 0x80000000) != 0) {
                        result = m_missArgUserDefinedValue;
                    } else {
                        // No handling bit set means the masks are misconfigured, which is not a
                        // formula error.
                        throw new IllegalArgumentException();
                    }
                    lst.add(result);
                    
	            } else if(tmpObj instanceof Object[][]) { // is array type.
	            	Object[][] objArray = (Object [][]) tmpObj;
	            	
	                String[] result;
	            	// Checking skip first means a mask with both the skip bit and the convert bit
	            	// drops the array.
	            	if ((m_externalMask & 0x100000) != 0) {
	            		// The catch below takes this, so only this argument is dropped and the
	            		// loop goes on.
	            		throw SkipException.SKIP_EXCEPTION;
	                } else if ((m_externalMask & 0x400000) != 0) {
	                    throw new FunctionException(m_arrayErr);
	                } else if ((m_externalMask & 0x200000) != 0) {
	                    result = convertObjectArray(objArray);
	                } else if ((m_externalMask & 0x800000) != 0) {
	                    result = new String[] {m_arrayUserDefinedValue};
	                } else {
	                    throw new IllegalArgumentException();
	                }
	                
	            	lst.addAll(Arrays.asList(result));
	            } else {
	            	String[] result;
	                if(tmpObj instanceof CVRegion){
	                    
	                    // With region calculation off, any multi-area reference gives the
	                    // reference error.
	                    if (m_isRegionCalc == true) {
	                        result = convertExternalRegion((CVRegion) tmpObj); 
	                    } else { // m_isRegionCalc == false
	                        throw new FunctionException(m_refErr);
	                    }
	                    
	                	lst.addAll(Arrays.asList(result));
	                } else if(tmpObj instanceof CVRange){
	                    
	                    // Ranges have no m_isRegionCalc check; convertExternalRange applies the
	                    // reference mask bits.
	                    lst.addAll(Arrays.asList(convertExternalRange((CVRange) tmpObj)));
	                    
	                }// else do not support.
	            }
        	} catch(SkipException skipEx) {
        		// skipped
        	}
        }
        
        String[] dblArray = new String[lst.size()];
        lst.toArray(dblArray);
        
        // retStringArray starts as an empty array and is only replaced with results of
        // addDblArray, so it is never null here.
        if( retStringArray != null){
            return addDblArray(retStringArray, dblArray); 
        }else{
            return dblArray;
        }
    }
    
    /**
     * Converts the object type array.
     * @param objArray the object array.
     * @return a string array.
     * @throws FunctionException
     */
    protected String[] convertObjectArray(Object[][] objArray) throws FunctionException {
        List lst = new LinkedList();
        for (int i = 0; i < objArray.length; i++) {
            
            for (int j = 0; j < objArray[i].length; j++) {
                try {
                    if (objArray[i][j] instanceof Number) {
                        lst.add(convertNumber(m_internalMask, (Number) objArray[i][j]));
                    } else if(objArray[i][j] instanceof String){
                        lst.add(convertString(m_internalMask, (String) objArray[i][j]));
                    } else if(objArray[i][j] instanceof IErr){
                        lst.add(convertErr(m_internalMask, (IErr) objArray[i][j]));
                    } else if (objArray[i][j] instanceof Boolean) {
                        lst.add(convertLogical(m_internalMask, (Boolean) objArray[i][j]));
                    } else {
                        lst.add(convertEmpty(m_internalMask));
                    }
                } catch(SkipException ignored) {
                    // ignore skipped areas.
                }
            }
        }
        String[] retDouble = new String[lst.size()];
        lst.toArray(retDouble);
        return retDouble;
    }

    /**
     * Converts the external region.
     * @param region the region.
     * @return the converted strings of all its ranges.
     * @throws FunctionException
     */
    private String[] convertExternalRegion(CVRegion region) throws SkipException, FunctionException {
        String[] retStringArray = new String[0];
        for(int j=0; j < region.getRefCount(); j++){
            retStringArray = addDblArray(retStringArray, convertExternalRange(region.getRef(j)));
        }
        return retStringArray;
    }
    
    /**
     * Converts the external range.
     * @param range the range.
     * @return the converted strings.
     * @throws FunctionException
     */
    private String[] convertExternalRange(CVRange range) throws SkipException, FunctionException {
        String[] result;
        if ((m_externalMask & 0x10000) != 0) {
            throw SkipException.SKIP_EXCEPTION;
        } else if ((m_externalMask & 0x40000) != 0) {
            throw new FunctionException(m_refErr);
        } else if ((m_externalMask & 0x20000) != 0) {
            result = convertRef(range);
        } else if ((m_externalMask & 0x80000) != 0) {
            result = new String[] {m_refUserDefinedValue};
        } else {
            throw new IllegalArgumentException();
        }    
        return result;
    }
    
    /**
     * Converts the cells of the range on every sheet it refers to.
     * @param range the range.
     * @return the converted strings.
     * @throws FunctionException
     */
    protected String[] convertRef(final CVRange range) throws FunctionException {
    	int firstSheetNum;
    	int lastSheetNum;
    	if(range instanceof CVRange3D){
    		final short xtiIndex = ((CVRange3D) range).getXtiIndex();
    		
    		// An external workbook reference is read from the one sheet it resolves to, not from a
    		// span of local sheets.
    		if(m_book.m_xtiMgr.isExternalSupbook(xtiIndex)){
    			ASheet extSheet = CVFormulaOperation.getSheet(m_book, xtiIndex, range);
    			return convertRef(extSheet, range);
    		}
    		firstSheetNum = m_book.getFirstSheetIndex(xtiIndex);
    		lastSheetNum = m_book.getLastSheetIndex(xtiIndex);
    	} else {
    		firstSheetNum = m_sheetNum;
    		lastSheetNum = firstSheetNum;
    	}
    	
        String[] retStringArray = new String[0];
    	// If the last index is below the first, the loop does nothing and the result is empty.
    	for(int i=firstSheetNum; i<=lastSheetNum; i++){
    		ASheet currentSheet = m_book.getSheet(i);
    		retStringArray = addDblArray(retStringArray, convertRef(currentSheet, range));
    	}

    	return retStringArray;
    }

    /**
     * Converts the cells of the range on the given sheet.
     * @param sheet the sheet.
     * @param range the range.
     * @return the converted strings.
     * @throws FunctionException
     */
    private String[] convertRef(final ASheet sheet, final CVRange range) throws FunctionException {
    	String[] stringArray;
    	// builds the cell selection type from the internal mask
    	int refType = 0;
		if((m_internalMask & 0x10) == 0){
			refType = 4;
		}
		// Bit 1 is set in refType only when bit 0x10 is clear, because the first step assigns
		// while the others OR.
		if((m_internalMask & 1) == 0){
			refType |= 8;
		}
    	if((m_internalMask & 0x100) == 0){
    		refType |= 0x10;
        }
    	if((m_internalMask & 0x1000) == 0){
    		refType |= 0x20;
        }
    	if((m_internalMask & 0x1000000) == 0){
    		refType |= 3;
    	}

	    RowBlockContainer.CellSelector selector = sheet.getCellSelector(
	    		(byte)refType, 
	    		range.getRow1(), 
	    		range.getCol1(), 
	    		range.getRow2(), 
	    		range.getCol2());
	    List list = new LinkedList();
	    // The loop checks the selector but reads from its rowCellSelector, so the two must move
	    // forward together.
	    while(selector.hasNext()){
	    	ICell cell = selector.rowCellSelector.next();
	    	
	    	try  {
		    	// Blank and empty cells are checked first, so a blank cell never reaches the
		    	// numeric branch.
		    	if(cell.isBlankCell() || cell.isEmptyCell()){
		    		list.add(convertEmpty(m_internalMask));
		    	}else if(cell.isNumericCell()){
		    		list.add(convertNumber(m_internalMask, new Double(cell.getCellDoubleData())));
		    	}else if(cell.isTextCell()){
		    		list.add(convertString(m_internalMask, cell.getCellTextData(m_book, true)));
		    	}else if(cell.isLogicalCell()){
		    		list.add(convertLogical(m_internalMask, new Boolean(cell.getCellLogicalData())));
		    	}else if(cell.isErrorCell()){
		    		list.add(convertErr(m_internalMask, CVErr.getErr(cell.getCellErrorData())));
		    	} else {
		    		// Cells of other types are logged and add nothing, so the result can have
		    		// fewer entries than the range has cells.
		    		TFLog.trace(TFLog.Category.CALC, "Unsupported Cell Type.");
		    	}
	    	} catch(SkipException ignored) {
	    		// skipped
	    	}
	    }
	    
	    
		stringArray = new String[list.size()];
		list.toArray(stringArray);

    	return stringArray;
    }
    
    /**
     * Converts an empty cell.
     * @throws FunctionException
     */
    private String convertEmpty(int internalTypes) throws SkipException, FunctionException {
        String result;
        if ((internalTypes & 0x2000000) != 0) {
            result = "";
        } else if ((internalTypes & 0x4000000) != 0) {
            throw new FunctionException(m_emptyErr);
        } else if ((internalTypes & 0x8000000) != 0) {
            result = m_emptyUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }        
        return result;
    }    
    
    /**
     * Converts an error value.
     * @throws FunctionException
     */
    private String convertErr(int internalTypes, IErr errObj) throws SkipException, FunctionException {
        String result;
        if ((internalTypes & 0x2000) != 0) {
            result = errObj.getErrorString();
        } else if ((internalTypes & 0x4000) != 0) {
            throw new FunctionException(errObj.getValue());
        } else if ((internalTypes & 0x8000) != 0) {
            result = m_errorUserDefindValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }
    
    /**
     * Converts a number.
     * @throws FunctionException
     */
    private String convertNumber(int internalTypes, Number d) throws SkipException, FunctionException {
        String result;
        if ((internalTypes & 0x20) != 0) {
            // Whole values print without a fraction, for example 3.0 gives "3" and 2.5 gives
            // "2.5"; values beyond the long range fall back to Double.toString.
            result = (d.doubleValue() == d.longValue()) ? Long.toString(d.longValue()) : Double.toString(d.doubleValue());
        } else if ((internalTypes & 0x40) != 0) {
            throw new FunctionException(m_numberErr);
        } else if ((internalTypes & 0x80) != 0) {
            result = m_numberUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }
    
    /**
     * Converts a string.
     * @throws FunctionException
     */
    private String convertString(int internalTypes, String str) throws SkipException, FunctionException {
        String result;
        if ((internalTypes & 2) != 0) {
            result = str;
        } else if ((internalTypes & 4) != 0) {
            throw new FunctionException(m_stringErr);
        } else if ((internalTypes & 8) != 0) {
            result = m_stringUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        } 
        return result;
    }
    
    /**
     * Converts a logical value.
     * @throws SkipException
     * @throws FunctionException
     */
    private String convertLogical(int internalTypes, Boolean b) throws SkipException, FunctionException {
        String result;
        if ((internalTypes & 0x200) != 0) {
            result = LogicalValues.getLogicalValue(b);
        } else if ((internalTypes & 0x100) != 0) {
        	throw SkipException.SKIP_EXCEPTION;
        } else if ((internalTypes & 0x400) != 0) {
            throw new FunctionException(m_logicalErr);
        } else if ((internalTypes & 0x800) != 0) {
            result = m_logicalUserDefinedValue;
        } else {
            throw new IllegalArgumentException();
        }
        return result;
    }
    
}
