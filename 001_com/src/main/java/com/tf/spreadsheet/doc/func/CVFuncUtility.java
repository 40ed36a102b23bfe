package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.ComposedDerefVector;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;

public class CVFuncUtility {
 
    public static Object[] convertToVector(Object[][] input) {
		// Output length comes from the first row, so jagged input with longer later rows overflows
		// and shorter ones leave nulls at the end; an empty outer array throws.
		Object[] ret = new Object[input.length * input[0].length];
		int cnt = 0;
		for(int i = 0; i < input.length; i++) {
			for(int j = 0; j < input[i].length; j++) {
				ret[cnt++] = input[i][j];
			}
		}
		return ret;
	}

	public static void convertSingleArrayToObj(Object[] operands ) {
		//checks the array has only one data and change it to a data.
		if (operands == null || operands.length <= 0) {
			return;
		}
		
		for (int i=0; i < operands.length; i++) {
			if (!(operands[i] instanceof Object[][])) {
				continue;
			}
			
			Object[][] oprand = (Object[][])operands[i]; 
			// Only 1x1 arrays are unwrapped to their single value; larger arrays stay as they are.
			if(oprand.length == 1
					&&  oprand[0].length == 1) {
				operands[i] = oprand[0][0];
			}
		}
	}

	/**
	 * get text of the general character except an escape character 
	 * @param text string
	 * @return Text string
	 */
	public static String confirmNormalText(String text) { 
		String str = text;
		
		// Character 0xFFFF starts an escape: "_" plus one character becomes a space, "*" plus one
		// character is dropped, "c" plus two characters is dropped, and any other follower is
		// dropped alone.
		if(text != null && text.indexOf(0xFFFF) >= 0) {
			//if there is at least one escape character just do replacement with the normal character. 
			StringBuilder sb = new StringBuilder();
			final char ESCAPE_CHAR = (char)0xFFFF;
			
			for(int tlen = 0; tlen < text.length(); tlen++) {
				char c = text.charAt(tlen);
				if(c == ESCAPE_CHAR) {
					tlen ++;
					
					// An escape at the very end of the text makes this read past the end and
					// throw.
					switch(text.charAt(tlen)) {
					case '_':
						sb.append(' ');
						tlen += 1;
						break;
					case '*':
						tlen += 1;
						break;
					case 'c':
						tlen += 2;
						break;
					}
				} else {
					sb.append(c);
				}
			}
			str = sb.toString();
		}
		
		return str;
	}

	/**
	 * Get double parameter Vector.
	 * @param book
	 * @param sheetIndex
	 * @param values Operating objects which is Object[] type.
	 * @param converter Converter to change parameters to Double type parameters.
	 * @exception FunctionException
	 * @return IDerefVector
	 */
	public static IDerefVector getDoubleParamVector(ABook book, int sheetIndex, Object[] values,
			DoubleArrayParamConverter converter) throws FunctionException {
		return getDoubleParamVector(book, sheetIndex, values, converter, null);
	}
    
    /**
     * Get double parameter Vector.
     * @param book
     * @param sheetIndex
     * @param values Operating objects which is Object[] type.
     * @param converter Converter to change parameters to Double type parameters.
     * @param multisheetConverter Converter to change multi-sheet range to Double type parameters.
     * if this parameter is null, use the converter to change multi-sheet range to Double type parameters.
     * @exception FunctionException
     * @return IDerefVector
     */
    public static IDerefVector getDoubleParamVector(ABook book, int sheetIndex, Object[] values,
            DoubleArrayParamConverter converter, DoubleArrayParamConverter multisheetConverter) throws FunctionException {
        ComposedDerefVector vector = new ComposedDerefVector();
        // Each operand is validated by the converter, wrapped as a vector and added in order; a
        // SkipException from one operand drops only that operand.
        for (int i = 0; i < values.length; i++) {
            try {
                Object value = values[i];
                if (value instanceof CVRegion) {
                    CVRegion rgn = converter.validateExternalRegion((CVRegion)value);
                    ASheet sheet = book.getSheet(sheetIndex);
                    for (int j = 0; j < rgn.getRefCount(); j++) {
                        CVRange range = rgn.getRef(j);
                        DerefVector vec = new DerefVector(sheet, range.getRow1(), range
                                .getRowCount(), range.getCol1(), range.getColCount(), true);
						combineDerefVector(vector, vec, converter);
                    }
                }
                else if (value instanceof DerefArray) {
                    IDerefVector vec = ((DerefArray)value).getVector(true);
					combineDerefVector(vector, vec, converter);
                }
                // range
                else if (value instanceof CVRange) {
                    Object iDouble = converter.validateExternalRange((CVRange)value);
                    // Check converted value is double.
                    if(iDouble instanceof Double){
                        IDerefVector vec = new DerefVector(iDouble);
						combineDerefVector(vector, vec, converter);
                    }
                    // Otherwise the converted value is a CVRange.
                    else{
                        CVRange range = (CVRange)iDouble;
                        // In case it's 3D Range.
                        if(converter.isMultiSheetCalc() && (iDouble instanceof CVRange3D)){
                            CVRange3D range3D = (CVRange3D)range;
                            CVXTI xti = (CVXTI) book.m_xtiMgr.get(range3D.getXtiIndex());
                            // Deal with it only in 3D Range case.
                            if(xti.getIndexTabFirst() != xti.getIndexTabLast()){
                                CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
                                int first = xti.getIndexTabFirst();
                                int last = xti.getIndexTabLast();
                                
                                DoubleArrayParamConverter multisheetConv = (multisheetConverter != null) ? multisheetConverter  : converter;
                                
                                // Get each sheet and each corresponding DerefVector 
                                // and combine them into one DerefVector.
                                for(int sidx = first; sidx <= last; sidx++){
                                    ASheet sheet = supbook.getSheet(sidx, book);
                                    IDerefVector vec = new DerefVector(sheet, range.getRow1(), range
                                            .getRowCount(), range.getCol1(), range.getColCount(), true);
                                    combineDerefVector(vector, vec, multisheetConv);
                                }                                
                            }
                            // Above case is not 3D Range - ex) ref:ref -> handle it as 2D Range.
                            else{
                                ASheet sheet = book.getSheet(sheetIndex);
                                IDerefVector vec = new DerefVector(sheet, range.getRow1(), range
                                        .getRowCount(), range.getCol1(), range.getColCount(), true);
								combineDerefVector(vector, vec, converter);
                            }
                        }
                        // Not 3D Range.
                        else{
                            ASheet sheet = book.getSheet(sheetIndex);
	                        IDerefVector vec = new DerefVector(sheet, range.getRow1(), range
	                                .getRowCount(), range.getCol1(), range.getColCount(), true);
							combineDerefVector(vector, vec, converter);
                        }
                    }
                }
                // arrays are passed as Object[][].
                else if (value instanceof Object[][]) {
                    Object iDouble = converter.validateExternalArray((Object[][])value);
                    if(iDouble instanceof Double){
                        IDerefVector vec = new DerefVector(iDouble);
						combineDerefVector(vector, vec, converter);
                    }
                    else{
                        IDerefVector vec = new DerefVector((Object[][])iDouble, true);
						combineDerefVector(vector, vec, converter);
                    }
                }
                else if (value instanceof Number) {
                    IDerefVector vec = new DerefVector((Number)value);
					combineDerefVector(vector, vec, converter);
                }
                else if (value instanceof Boolean) {
                    IDerefVector vec = new DerefVector(converter.validateExternalLogical((Boolean)value));
					combineDerefVector(vector, vec, converter);
                }
                else if (value instanceof String) {
                    IDerefVector vec = new DerefVector(converter.validateExternalString((String)value));
					combineDerefVector(vector, vec, converter);
                }
                //CVError - subClasses
                else if (value instanceof IErr) {
                    IDerefVector vec = new DerefVector(converter.validateExternalErr((IErr)value));
					combineDerefVector(vector, vec, converter);
                }
                else if (value instanceof MissArg) {
                    IDerefVector vec = new DerefVector(converter.validateExternalMissArg());
					combineDerefVector(vector, vec, converter);
                }
            }
            catch(SkipException e) {
                // skip this operand
            }
        }
        return vector;
    }

	/**
	 * Sets the number converter on the vector and adds it to the composed vector.
	 */
	private static final void combineDerefVector(ComposedDerefVector composedVector, IDerefVector vec,
			DoubleArrayParamConverter converter) {
		// The converter is set before the vector is added, so values read later go through that
		// converter.
		vec.setNumberConverter(converter);
		composedVector.addVector(vec);
	}

    /**
     * Counts the elements the iterator actually yields, which can differ from the vector's nominal
     * size.
     */
    public static final int getRealCount(IDerefVector vec) {
        int realCount = 0;
        IDerefVector.Iterator iter = vec.iterator();
        while (iter.hasNext()) {
            iter.get();
            realCount++;
        }
        return realCount;
    }
}
