package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ARow;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.ParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.STATISTICAL;
import com.tf.spreadsheet.doc.func.standard.text.SEARCH;
import com.tf.spreadsheet.doc.util.NumberParser;

/**
 * Counts the number of cells with values meeting a criterion in an arbitrary range.
 * <ul>
 * <li>
 * If criterion is a String, parse a leading operator ('=', '&gt;', '&lt;', '&gt;=', '&lt;=', '&lt;&gt;')
 * first and take the rest as the argument.
 * </li><li>
 * If criterion argument is not a String, use EQUAL operator against with it.
 * </li><li>
 * Depending on whether the argument parses as a number, a logical value or stays a string,
 * numeric, logical or text cells of the range are compared with it.
 * </li>
 * </ul>
 */
public class COUNTIF extends Function {

	/* Operators code. */
	/** '=' equals operator */
	private static final int CT_EQUAL = 0;
	/** '>' greater operator */
	private static final int CT_MORE = 1;
	/** '<' less operator */
	private static final int CT_LESS = 2;
	/** '>=' greater or equal operator */
	private static final int CT_MORE_EQUAL = 3;
	/** '<=' Equals or less operator */
	private static final int CT_LESS_EQUAL = 4;
	/** '<>' not equal operator */
	private static final int CT_NOT_EQUAL = 5;

	/** operators characters */
	private static final String opVector = "=><"; // NoI18N

	/**
	 * Parameter classes of the arguments passed to <code>get()</code> function.
	 */
	private static final int[] paramClasses = new int[] {3, 1};

	/**
	 * Shared exception thrown when a cell holds no usable number, so that counting
	 * goes on with the next cell.
	 */
	private static final Exception NUMBER_DEREFERECE_EXCEPTION = new Exception();
	
	/**
	 * Constructs a new COUNTIF function.
	 */
	public COUNTIF() {
		super();
		this.missArgPolicy = 1;
		setparamDefIndex((byte)38);
		setParamTypeIndex((byte)29);
	}
	
	/**
	 * Returns parameter types list.
	 *
	 * @return parameter types list.
	 */
	public int[] getParamClasses() {
		return paramClasses;
	}
	
	/**
	 * Return function return type.
	 *
	 * @return the return class of the function.
	 */
	public int getReturnClass() {
		return 1;
	}
	
	/**
     * Returns the result of the COUNTIF function.
     *
	 * @param book the book. 
	 * @param params call parameters.
	 * @param sheet index of caller sheet.
	 * @param firstRow index of first row.
	 * @param firstCol index of first column.
	 * @param lastRow index of last row.
	 * @param lastCol index of last column.
	 * @param flag calculation flag.
	 * @return return result of function.
	 */
	protected final Object get(ABook book, 
	                                   Object[] params, int sheet, int firstRow, int firstCol, int lastRow, int lastCol, byte flag, boolean is2007Mode) {
		Object retval = null;
		try {
			// Only a reference to a range can be counted; an error operand gives one error code
			// and any other operand gives another.
			if ((params[0] instanceof CVRange) && !(params[0] instanceof IErr)) {
				CVRange array = (CVRange) params[0];
				
				//  check criteria,
				// if it is number, then leave it as is
				// otherwise convert parameter to string always
				Object criteria;
				// A numeric criterion stays a Number so that it goes straight to numeric
				// comparison; anything else is turned into text and parsed for an operator.
				if(params[1] instanceof Number){
					criteria	= (Number) params[1];
				} else {
					criteria	= ParamConverter.typeToString(book, params[1]);
				}

				boolean is1904Date = book.getOptions().is1904Date();
				retval = new Double(countif(is1904Date, book, sheet, array, criteria));
			} else if (params[0] instanceof IErr) {
				retval = new CVErr(CVErr.REF);
			}
			else {
				retval = new CVErr(CVErr.VALUE);
			}
		} catch (FunctionException e) {
			
			// A FunctionException from the counting yields a count of zero rather than an error
			// value.
			retval = new Double(0);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retval = new Double(0);
		}
		return retval;
	}

	/**
	 * Count number of occurrences in range.
	 *
	 * @param is1904Date Whether to calculate by 1900 data system or 1904 date system.
	 * @param book Book the specified cell is located.
	 * @param sheet Sheet index where start counting.
	 * @param array Range in which to count.
	 * @param criteria Criterion that control what should be counted.
	 * @return the count.
	 */
	private int countif(boolean is1904Date, ABook book, int sheet, CVRange array, Object criteria) {
		// op[0] is always an Integer operator code; op[1] is a Double when the text after the
		// operator parsed as a number, otherwise the original argument.
		Object[] op = getOpInfrom(criteria);
		Integer opCode = (Integer) op[0];
		Object arg = op[1];
		
		// Text that Double.parseDouble rejected is retried here with the book's number and date
		// parsers and the logical names, so "1,000" or a date can still match numeric cells.
		if (arg instanceof String) {
			arg = parseStrValue(book, is1904Date, (String) arg);
		}
		
		if (arg instanceof Number) {
			return countIfNumber2(book, sheet, array, ((Number) arg).doubleValue(), opCode.intValue());
		} else if (arg instanceof Boolean) {
			return countIfBoolean2(book, sheet, array, ((Boolean) arg).booleanValue(), opCode.intValue());
		} else if (arg instanceof String) {
			return countIfString2(book, sheet, array, (String) arg, opCode.intValue());
		}
		
		// An argument of any other type matches nothing.
		return 0;
	}

	/**
	 * Parse operator code and argument from criteria.
	 *
	 * @param criteria Function arguments. This is criteria against with function compare cells.
	 *             Can be string as in Excel, like '>=3', or not string kind.
	 * @return An array of operator code and an argument. First element of returned array is operator code and more precisely
	 * it is instance of <code>Integer</code> object. Second element of returned array is argument for operator; a string
	 * argument that parses as a number is converted to <code>Double</code>. If operator is not specified, the EQUAL
	 * operator is used.
	 */
	private Object[] getOpInfrom(Object criteria) {
		Integer operator;
		Object arg;
		if (criteria instanceof String) {
			int op;
			if (((String) criteria).length() == 0) { // empty string
				op = CT_EQUAL;
				arg = ""; // NoI18N
			} else {
				// indexOf gives 0, 1 or 2 for '=', '>' or '<' and -1 for anything else, which
				// lines up with CT_EQUAL, CT_MORE and CT_LESS.
				op = opVector.indexOf(String.valueOf(((String) criteria).charAt(0)));
				if (op == CT_EQUAL) {
					arg = ((String) criteria).substring(1);
				} else if (op == CT_MORE) {
					// charAt(1) assumes a second character; a criterion of just ">" throws
					// StringIndexOutOfBoundsException, which get() turns into a count of zero.
					if (opVector.indexOf(String.valueOf(((String) criteria).charAt(1))) == CT_EQUAL) {
						op = CT_MORE_EQUAL;
						arg = ((String) criteria).substring(2);
					} else {
						arg = ((String) criteria).substring(1);
					}
				} else if (op == CT_LESS) {
					// "<=" becomes CT_LESS_EQUAL and "<>" becomes CT_NOT_EQUAL; in both cases the
					// argument starts after two characters.
					int op_ = opVector.indexOf(String.valueOf(((String) criteria).charAt(1)));
					if (op_ == CT_EQUAL){
						op = CT_LESS_EQUAL;
						arg = ((String) criteria).substring(2);
					} else if (op_ == CT_MORE){
						op = CT_NOT_EQUAL;
						arg = ((String) criteria).substring(2);
					} else {
						arg = ((String) criteria).substring(1);
					}
				} else { // Missed operator, so that a parameter is an argument. Use default one.
					op = CT_EQUAL;
					arg = (String) criteria;
				}
			}
			operator = new Integer(op);
		} else { // Non-String parameter. Use default equal operator.
			operator = new Integer(CT_EQUAL);
			arg = criteria;
		}
		
		Object[] proc = new Object[2];
		proc[0] = operator;
		if(arg instanceof String){
	 		try{
	 			// Leading and trailing spaces are ignored here, so ">= 3 " gives CT_MORE_EQUAL
	 			// with 3.0; an unparsable argument stays a String.
	 			double dValue = Double.parseDouble(((String) arg).trim());
	 			arg = new Double(dValue);
	 		} catch(Exception ex){
	 			
	 		}
		}
		
		
		proc[1] = arg;
		return proc;
	}

	/**
	 * Parse string to object.
	 *
	 * @param is1904Date Whether to calculate by 1900 data system or 1904 date system.
	 * @param str String value need to be parsed.
	 * @return object.
	 */
	 
	private Object parseStrValue(ABook book, boolean is1904Date, String str) { 
		Double dValue = null; 
		// The number and date parsers are tried only when every character passes isNumber; other
		// text can only become a Boolean or stay a String.
		boolean isNumber = this.isNumber(str.toCharArray());
		
		if(isNumber) { 
			//use Double.parseDouble first
			try { 
				dValue = new Double(Double.parseDouble(str)); 
			} catch(Exception ex){ 
		 	 
			} 
		 
			//use NumberParser, when it can't be parsed by Double.parseDouble.
			if(dValue == null){ 
				try { 
					NumberParser numberParser = book.m_numberParser;
					numberParser.parse(str.toCharArray()); 
					double pdValue = numberParser.getNumber(); 
					dValue = new Double(pdValue); 
				} catch(Exception ex) { 
				} 
			} 
		 
			//use DateTimeParser, when NumberParser also can't parser it
			if(dValue == null){ 
				try { 
					double pdValue = book.m_dateTimeParser.parse(str, is1904Date); 
					dValue = new Double(pdValue); 
				} catch(Exception ex){} 
			} 
		} 
		// checks for logical value
		if(dValue == null){
			// use LogicalValues to check for logicals:
			try{
				// Matching is case-insensitive against the logical names from LogicalValues, so
				// "true" is counted the same as "TRUE".
				if (str.equalsIgnoreCase(LogicalValues.getTrue())){ // it is TRUE
				    return new Boolean(true);
		        } else if (str.equalsIgnoreCase(LogicalValues.getFalse())){  // it is FALSE
		            return new Boolean(false);
				}
			} catch(Exception e){}
			// Text that is neither numeric nor logical is returned unchanged and is later compared
			// as text.
			return str;
		}
		return dValue;
	} 
	
	 /**
	  * Checks if a text is a number
	  *
	  * @param text the input string
	  * @return true if the input string is a number.
	  */
	 private boolean isNumber(char[] text){
		 boolean matcher = true;
		 for(int i=0; i<text.length;i++){
			 // Digits are always accepted; '$', '+', ',', '-', '.', 'E', 'e' and '\\' are accepted
			 // only when the text is longer than one character, so "-" alone fails but "$1,000"
			 // passes.
			 if((text[i]<=47 || text[i]>=58) && 
					 !(text.length>1 && (text[i]=='$' || text[i]=='+' || text[i]==',' 
							 || text[i]=='-' || text[i]=='.' || text[i]=='E' || text[i]=='\\' || text[i]=='e'))){
				 matcher = false;
				 break;
			 }
		 }
		 return matcher;
	 }
	 
	/**
	 * Count numbers selected by operator <code>opCode</code> and <code>arg</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg Value to count.
	 * @param opCode Operator code.
	 * @return The count.
	 */
	private int countIfNumber2(ABook book, int sheet, CVRange array, double arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		ASheet asheet = book.getSheet(rangeSheet);
		// Selector type 12 is treated as yielding numeric and text cells; the range corners are
		// used as they are, with no clipping to the sheet.
		RowBlockContainer.CellSelector cellselector = asheet.getCellSelector((byte) 12, array.getRow1(), array.getCol1(), array.getRow2(), array.getCol2());

        int count = 0;
        while (cellselector.hasNext()) {
        	 ICell nextCell = cellselector.rowCellSelector.next();
        	 // A cell that is neither numeric nor text is compared as 0.
        	 double doubleValue = 0;
        	 if(nextCell.isNumericCell()){
        		 doubleValue = nextCell.getCellDoubleData();
        	 }
        	 else if(nextCell.isTextCell()){
        		 //convert the text to numeric value
        		 String temp = nextCell.getCellTextData(book);
        		 try{
        			 doubleValue = Double.parseDouble(temp);
        		 }catch (Exception ex){
        			 // Text that Double.parseDouble rejects is skipped, so it counts for no
        			 // operator, not even CT_NOT_EQUAL.
        			 continue;
        		 }
        	 }
        	 
        	 //calculate every cell with the operator
	 		if (opCode == CT_EQUAL) {
				// Exact double comparison: 0.1+0.2 does not equal a criterion of 0.3.
				if (doubleValue == arg) {
					count++;
				}
	 		} else if (opCode == CT_MORE) {
				if (doubleValue > arg) {
					count++;
				}
	 		} else if (opCode == CT_LESS) {
				if (doubleValue < arg) {
					count++;
				}
	 		} else if (opCode == CT_MORE_EQUAL) {
				if (doubleValue >= arg) {
					count++;
				}
	 		} else if (opCode == CT_LESS_EQUAL) {
				if (doubleValue <= arg) {
					count++;
				}
	 		} else if (opCode == CT_NOT_EQUAL) {
				if (doubleValue != arg) {
					count++;
				}
	 		}
		}
		
		
		return count;
	}
	
	/**
	 * Count numbers selected by operator <code>opCode</code> and <code>arg</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg Value to count.
	 * @param opCode Operator code.
	 * @return The count.
	 */
	@SuppressWarnings("unused")
	private int countIfNumber(ABook book, int sheet, CVRange array, double arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		int r1 = array.getRow1(), r2 = array.getRow2();
		int c1 = array.getCol1(), c2 = array.getCol2();
		
		ASheet asheet = book.getSheet(rangeSheet);
		
		int lastRow = asheet.getLastRow();
		// Rows past the sheet's last row are never visited.
		if (r2 > lastRow) {
			r2 = lastRow;
		}
		int cur;
		int count = 0;
		for (int i = r1; i <= r2; i++) {
			ARow row = asheet.get(i);
			if (row == null) continue;
			cur = row.getLastCol();
			// c2 only ever shrinks, so a short row clips the columns of every row after it.
			if (c2 > cur) {
				c2 = cur;
			}
			for (int j = c1; j <= c2; j++) {
				try {
					double val = getNumber(asheet, i, j);
					if (opCode == CT_EQUAL) {
						if (val == arg) {
							count++;
						}
					} else if (opCode == CT_MORE) {
						if (val > arg) {
							count++;
						}
					} else if (opCode == CT_LESS) {
						if (val < arg) {
							count++;
						}
					} else if (opCode == CT_MORE_EQUAL) {
						if (val >= arg) {
							count++;
						}
					} else if (opCode == CT_LESS_EQUAL) {
						if (val <= arg) {
							count++;
						}
					} else if (opCode == CT_NOT_EQUAL) {
						if (val != arg) {
							count++;
						}
					}
				} catch (Exception ex) {
				}
			}
		}
		
		return count;
	}

	/**
	 * Returns the cell value as a number, parsing it if it is a string value.
	 *
	 * @param sheet Sheet in which cell is located.
	 * @param row Cell row.
	 * @param col Cell column.
	 * @return Cell value.
	 * @throws Exception if the cell holds no usable number.
	 */
	private double getNumber(ASheet sheet, int row, int col) throws Exception{
		if (!STATISTICAL.isNumericCell(sheet, row, col)) {	// if cell is not Number type? 
			if(sheet.isCellText(row, col)){
				String temp = sheet.getCellTextData(row, col);
				try{
					return Double.parseDouble(temp);
				} catch (Exception ex){
					
				}
			}
			// One shared exception instance is thrown, so allocation is avoided for every
			// non-numeric cell; getNumber callers catch it and skip the cell.
			throw NUMBER_DEREFERECE_EXCEPTION;
		}
		return STATISTICAL.getNumber(sheet, row, col);
	}

	/**
	 * Count strings selected by operator <code>opCode</code> and <code>arg</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg String to compare cells with.
	 * @param opCode Operator code.
	 * @return The count of matching cells.
	 */
	private int countIfString2(ABook book, int sheet, CVRange array, String arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		// -------- OK, check starts here --------
		ASheet asheet = book.getSheet(rangeSheet);
		SEARCH.SearchResult sr = new SEARCH.SearchResult();
		String v;
		int count = 0;
		RowBlockContainer.CellSelector cs;
		
		// "*" on its own counts every non-empty formatted cell for '=', '>' and '>='; for '<>' it
		// counts empty ones, and '<' and '<=' count nothing.
		if("*".equals(arg)){
			cs = asheet.getCellSelector((byte) 11, array.getRow1(), array.getCol1(), array.getRow2(), array.getCol2());
			
			 while (cs.hasNext()) {
		        	v = cs.rowCellSelector.next().getCellTextData(book);	// Formatted data.
		        	
		 			switch (opCode) {
		 				case CT_EQUAL :
		 				case CT_MORE :
		 				case CT_MORE_EQUAL :
		 					if (!"".equals(v)) {
		 						count++;
		 					}
		 					break;
		 				case CT_NOT_EQUAL :
		 					if ("".equals(v)) {
		 						count++;
		 					}
		 					break;
		 			}
		 		}
		}
		else{
			cs = asheet.getCellSelector((byte) 8, array.getRow1(), array.getCol1(), array.getRow2(), array.getCol2());
	        while (cs.hasNext()) {
	        	v = cs.rowCellSelector.next().getCellTextData(book);	// Formatted data.
		
				if (opCode == CT_EQUAL) {
					// Only an empty criterion and empty cell text count as equal without calling
					// SEARCH.
					if (arg.equals("") && v.equals("")) { // if both are empty, found occurrence.
						count++;
					} else {
						// A leading apostrophe is removed before matching, so a cell holding 'abc
						// matches "abc".
						if (v.startsWith("'")) {
							v = v.substring(1);
						}
						SEARCH.search(sr, arg, v, 1);
						// SEARCH is one-based, so a match counts only when it begins at the first
						// character and ends at the last, meaning the whole text matches.
						if (sr.startIndex == 1 && sr.endIndex == v.length()) {
							count++;
						}
						
					}
				} else if (opCode == CT_MORE) {
					// Ordering uses String.compareTo, which compares UTF-16 code units
					// case-sensitively; "B" sorts before "a".
					if (v.compareTo(arg) > 0) {
						count++;
					}
				} else if (opCode == CT_LESS) {
					if (v.compareTo(arg) < 0) {
						count++;
					}
				} else if (opCode == CT_MORE_EQUAL) {
					if (v.compareTo(arg) >= 0) {
						count++;
					}
				} else if (opCode == CT_LESS_EQUAL) {
					if (v.compareTo(arg) <= 0) {
						count++;
					}
				} else if (opCode == CT_NOT_EQUAL) {
					if (v.compareTo(arg) != 0) {
						count++;
					}
				}
	        }
		}
		return count;
	}
	
	/**
	 * Count strings selected by operator <code>opCode</code> and <code>arg</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg String to compare cells with.
	 * @param opCode Operator code.
	 * @return The count of matching cells.
	 */
	@SuppressWarnings("unused")
	private int countIfString(ABook book, int sheet, CVRange array, String arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		// -------- OK, check starts here --------
		ASheet asheet = book.getSheet(rangeSheet);
		int lastRow = asheet.getLastRow();	// Sheet last row.
		
		int r1 = array.getRow1(), r2 = array.getRow2();
		int c1 = array.getCol1(), c2 = array.getCol2();
		int cur;
		
		if (r2 > lastRow) {
			r2 = lastRow;
		}

		SEARCH.SearchResult sr = new SEARCH.SearchResult();
		String v;
		int count = 0;
 		for (int i = r1; i <= r2; i++) {
 			ARow row = asheet.get(i);
 			if (row == null) continue;
 			cur = row.getLastCol();
 			if (c2 > cur) {
 				c2 = cur;
 			}
 			for (int j = c1; j <= c2; j++) {
 				ICell cell = asheet.get(i, j);
 				v = cell.getCellTextData(book);	// Formatted data.
 				if (!cell.isTextCell()) {
					continue;
				}
 				if (opCode == CT_EQUAL) {
 					SEARCH.search(sr, arg, v, 1);
 					if (sr.startIndex == 1 && sr.endIndex == v.length()) {
						count++;
					}
 				} else if (opCode == CT_MORE) {
 					if (v.compareTo(arg) > 0) {
 						count++;
 					}
 				} else if (opCode == CT_LESS) {
 					if (v.compareTo(arg) < 0) {
 						count++;
 					}
 				} else if (opCode == CT_MORE_EQUAL) {
 					if (v.compareTo(arg) >= 0) {
 						count++;
 					}
 				} else if (opCode == CT_LESS_EQUAL) {
 					if (v.compareTo(arg) <= 0) {
 						count++;
 					}
 				}
 			}
 		}
		
		return count;
	}
	
	/**
	 * Count logical selected by <code>opCode</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg Logical value to compare cells with.
	 * @param opCode Operator code.
	 * @return The count of matching logical cells.
	 */
	private int countIfBoolean2(ABook book, int sheet, CVRange array, boolean arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		// -------- OK, check starts here --------
		ASheet asheet = book.getSheet(rangeSheet);
		// Selector type 16 is treated as yielding logical cells only.
		RowBlockContainer.CellSelector cellselector = asheet.getCellSelector((byte) 16, array.getRow1(), array.getCol1(), array.getRow2(), array.getCol2());
 		
        int count = 0;
        while (cellselector.hasNext()) {
        	 ICell nextCell = cellselector.rowCellSelector.next();
        	 boolean logicaldata = nextCell.getCellLogicalData();
        	 
 	 		if (opCode == CT_EQUAL) {
				if (logicaldata == arg) {
					count++;
				}
	 		} else if (opCode == CT_MORE) {
				// Treating FALSE as 0 and TRUE as 1, '>' counts TRUE cells against FALSE only.
				if (logicaldata && !arg) {
					count++;
				}
	 		} else if (opCode == CT_LESS) {
				if (!logicaldata && arg) {
					count++;
				}
	 		} else if (opCode == CT_MORE_EQUAL) {
				// With arg FALSE every logical cell counts for '>='; with arg TRUE only TRUE
				// cells count.
				if (logicaldata || !arg) {
					count++;
				}
	 		} else if (opCode == CT_LESS_EQUAL) {
				// With arg TRUE every logical cell counts for '<='; with arg FALSE only FALSE cells
				// count.
				if (!logicaldata || arg) {
					count++;
				}
	 		} else if (opCode == CT_NOT_EQUAL) {
				if (logicaldata != arg) {
					count++;
				}
	 		} 
		}
       
		
		return count;
	}
	
	/**
	 * Count logical selected by <code>opCode</code>.
	 * 
	 * @param book Book containing <code>array</code> range.
	 * @param sheet index if caller sheet.
	 * @param array Range in which to count.
	 * @param arg Logical value to compare cells with.
	 * @param opCode Operator code.
	 * @return The count of matching logical cells.
	 */
	@SuppressWarnings("unused")
	private int countIfBoolean(ABook book, int sheet, CVRange array, boolean arg, int opCode) {
		int rangeSheet = sheet;
		if (array instanceof CVRange3D) {
			rangeSheet = ((CVRange3D)array).getFirstSheetIndex();
		}
		
		// -------- OK, check starts here --------
		ASheet asheet = book.getSheet(rangeSheet);
		
		int lastRow = asheet.getLastRow();	// Sheet last row.
		
		int r1 = array.getRow1(), r2 = array.getRow2();
		int c1 = array.getCol1(), c2 = array.getCol2();
		int cur;
		
		if (r2 > lastRow) {
			r2 = lastRow;
		}
 		
 		int count = 0;
 		for (int i = r1; i <= r2; i++) {
 			ARow row = asheet.get(i);
 			if (row == null) continue;
 			cur = row.getLastCol();
 			if (c2 > cur) {
 				c2 = cur;
 			}
 			for (int j = c1; j <= c2; j++) {
 				ICell cell = asheet.get(i, j);
 				
 				if (!cell.isLogicalCell()) {
 					continue;
 				}
 				
 				boolean val = cell.getCellLogicalData();
 				
 				if (opCode == CT_EQUAL) {
					if (val == arg) {
						count++;
					}
		 		} else if (opCode == CT_MORE) {
					if (!val) {
						count++;
					}
		 		} else if (opCode == CT_LESS) {
					if (!val && arg) {
						count++;
					}
		 		} else if (opCode == CT_MORE_EQUAL) {
					if (!val || arg) {
						count++;
					}
		 		} else if (opCode == CT_LESS_EQUAL) {
					if (val || !arg) {
						count++;
					}
		 		} 
 			}
 		}
		
		return count;
	}
}
