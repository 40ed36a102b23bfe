/*
 * Evaluates the spreadsheet database functions (DSUM, DCOUNT, DGET and the rest) over a table
 * whose first row holds field names and whose later rows are records. A condition table, itself a
 * DBTable, is applied by selection, which tests every condition row against every record and
 * returns a view sharing the same DerefArray but carrying the indices of the matching records.
 * projection narrows that view to one column and keeps the same indices. The aggregate methods
 * turn the projected values into a double array for the shared statistical helpers and raise VALUE
 * when a field or selection cannot be resolved. Cell text is first passed through convert, which
 * rewrites separators from the symbols in from to those in to.
 */
package com.tf.spreadsheet.doc.func.standard.database;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVFormulaCell;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IStringConverter;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;
import com.tf.spreadsheet.doc.func.basic.statistical.MAX;
import com.tf.spreadsheet.doc.func.basic.statistical.MIN;
import com.tf.spreadsheet.doc.func.basic.statistical.STDEV;
import com.tf.spreadsheet.doc.func.basic.statistical.VAR;
import com.tf.spreadsheet.doc.func.standard.math.PRODUCT;
import com.tf.spreadsheet.doc.func.standard.statistical.STDEVP;
import com.tf.spreadsheet.doc.func.standard.statistical.VARP;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class DBTable {

	/**
	 * Used for cell text, date parsing and formula generation; the constructors taking an
	 * Object[][] keep it null.
	 */
	private ABook book;

	private int sheetIndex;

	/**
	 * Row 0 holds the field names; record n is read from row n + 1 (see getRow).
	 */
	private DerefArray array;

	private CVFormulaCalculator fc;

	/**
	 * NONE, NAME, NUMBER and FUNC are compared by identity only; convert uses them to classify the
	 * previous token and the kind of each open parenthesis.
	 */
	private final Object NONE = new Object();

	private final Object NAME = new Object();

	private final Object NUMBER = new Object();

	private final Object FUNC = new Object();

	FormulaSymbols from = new FormulaSymbols();

	FormulaSymbols to = new FormulaSymbols(new Locale("en_US"));

	/**
	 * Set only through the range constructors; it makes getRow switch vectors to cell mode so that
	 * matchCondition receives ICell objects.
	 */
	private boolean isConditionTable;

	/**
	 * Null means every record of array is in the view; otherwise entry k is the record index shown
	 * as view row k. selection fills it and projection copies it.
	 */
	private int[] selectedRows;
	
	public DBTable(ABook book, int sheetIndex, CVRange range , CVFormulaCalculator fc, boolean isConditionTable) {
		this.init(book, sheetIndex, new DerefArray(book.getSheet(sheetIndex), range), fc);
		this.isConditionTable = isConditionTable;
	}

	/**
	 * Used by projection; it leaves selectedRows null and isConditionTable false.
	 */
	private DBTable(ABook book, int sheetIndex, DerefArray array, CVFormulaCalculator fc) {
		this.init(book, sheetIndex, array, fc);
	}
	
	/**
	 * Used by selection to build a filtered view over the same array.
	 */
	public DBTable(ABook book, int sheetIndex, DerefArray array, CVFormulaCalculator fc, int[] selectedRows) {
		this.init(book, sheetIndex, array, fc);
		this.selectedRows = selectedRows;
	}

	public DBTable(ABook book, int sheetIndex, CVRange range , CVFormulaCalculator fc) {
		this(book, sheetIndex, range, fc, false);
	}

	public DBTable(ABook book, int sheetIndex, CVRange range ) {
		this(book, sheetIndex, range, new CVFormulaCalculator(book));
	}

	public DBTable(ABook book, int sheetIndex, Object[][] value) {
		// The book argument only builds the calculator; the table itself keeps a null book.
		this(null, sheetIndex, new DerefArray(value), new CVFormulaCalculator(book));
	}

	public DBTable(ABook book, int sheetIndex, Object[][] value, CVFormulaCalculator fc) {
		this(null, sheetIndex, new DerefArray(value), fc);
	}

	/**
	 * The converter installed here makes string reads of ICell values go through convert. If
	 * convert throws, for example on a digit run followed by a letter, the cell's plain toString
	 * is used instead.
	 */
	private void init(ABook book, int sheetIndex, DerefArray array, CVFormulaCalculator fc) {
		this.book = book;
		this.sheetIndex = sheetIndex;
		this.array = array;
		this.fc = fc;
		array.setStringConverter(new IStringConverter() {

			public String convert(Object o) {
				if (o instanceof ICell) {
					try {
						return DBTable.this.convert(((ICell) o).getCellTextData(book, true).toCharArray());
					} catch (Exception e) {
						return o.toString();
					}
				}
				return o instanceof String? (String) o: o.toString();
			}
			
		});
	}

	/**
	 * Single left-to-right pass over text, editing it in place. prevType remembers the last token
	 * kind and braceTypes records each open parenthesis. Example: in SUM(1<p>2), where <p> is
	 * from's parameter separator, '(' follows the name SUM, so FUNC is pushed and <p> becomes to's
	 * separator. In (1<p>2), NONE is pushed instead and <p> is left alone. Throws when a letter
	 * follows a number, such as 12a.
	 */
	private String convert(char[] text) throws Exception {
		char fromDecimalSeperator = from.getDecimalSeperator();
		char fromParamSepa = from.getFunctionParamSeperator();
		char fromUnionOper = from.getUnionOperator();
		char toParamSepa = to.getFunctionParamSeperator();
		char toDecimalSeperator = to.getDecimalSeperator();
		char toUnionOper = to.getUnionOperator();

		Stack braceTypes = new Stack();
		Object prevType = NONE;
		for (int i = 0; i < text.length; i++) {
			char c = text[i];
			// skipToEndOfString returns the index of the closing quote, and the loop increment
			// moves past it, so quoted text is never rewritten.
			if (c == '\"') {
				i = skipToEndOfString(text, i);
				continue;
			}
			if (c == '(') {
				if (prevType == NAME) {
					braceTypes.push(FUNC);
				} else {
					braceTypes.push(NONE);
				}
				prevType = NONE;
				continue;
			}
			if (c == ')') {
				braceTypes.pop();
				prevType = NONE;
				continue;
			}
			// processArray returns the index of '}', so the whole array constant is consumed here.
			if (c == '{') {
				i = processArray(text, i, from, to);
				continue;
			}
			if (prevType == NUMBER && c == fromDecimalSeperator) {
				text[i] = toDecimalSeperator;
				continue;
			}
			if (prevType == NUMBER && c == 'E' || c == 'e') {
				continue;
			}
			// Parameter separators are rewritten only directly inside a function call's
			// parentheses, which is the top of the stack.
			if (c == fromParamSepa && braceTypes.size() > 0 && braceTypes.peek() == FUNC) {
				text[i] = toParamSepa;
				prevType = NONE;
				continue;
			}
			// A union operator is rewritten only after a name, such as a reference.
			if (prevType == NAME && c == fromUnionOper) {
				text[i] = toUnionOper;
				prevType = NONE;
				continue;
			}
			if (isOperChar(c)) {
				prevType = NONE;
				continue;
			}
			// Digits after a name stay part of the name. For example, A1 keeps NAME, so a
			// following decimal-separator character is not treated as part of a number.
			if (Character.isDigit(c)) {
				if (prevType != NAME && prevType != NUMBER) {
					prevType = NUMBER;
				}
				continue;
			}
			// A non-operator, non-digit character right after a number is rejected, and the caller
			// falls back to toString.
			if (prevType == NUMBER) {
				throw new Exception();
			}
			prevType = NAME;
		}

		return new String(text);
	}

	/**
	 * Characters that end a token; both ',' and ';' are included whatever the locale.
	 */
	private static boolean isOperChar(char c) {
		if (c == ' ' || c == '+' || c == ';' || c == '&' || c == ',' || c == '-' || c == '*' || c == '/' || c == '%' || c == '^' || c == '=' || c == '(' || c == ')' || c == ':' || c == '>' || c == '<') {
			return true;
		}
		return false;
	}

	/**
	 * Scans from the '{' at pos, rewriting column separators and decimal separators, and returns
	 * the index of the closing '}', or the last index if there is none. Because the bound is
	 * text.length - 1, the final character is never examined. A decimal separator is accepted only
	 * if digits and spaces on both sides run up to a delimiter, an operator or the text edge. So
	 * {1.5,2} passes, while {a.5} throws.
	 */
	private int processArray(char[] text, int pos, FormulaSymbols from, FormulaSymbols to) throws Exception {
		char fromDecimalSeperator = from.getDecimalSeperator();
		char fromArrayColumnSeperator = from.getArrayColumnSeperator();
		char toArrayColumnSeperator = to.getArrayColumnSeperator();
		char toDecimalSeperator = to.getDecimalSeperator();

		for (int i = pos; i < text.length - 1; i++) {
			char c = text[i];
			if (c == '}') {
				return i;
			}
			if (c == '"') {
				i = skipToEndOfString(text, i);
				continue;
			}
			if (c == fromDecimalSeperator) {
				// the separator is only accepted inside a plain number between array delimiters
				boolean valid = true;
				int j;
				// Walks left over digits and spaces; any other character that is not a delimiter
				// marks the number as invalid.
				for (j = i - 1; j >= 0; j--) {
					char p = text[j];
					if (p != fromArrayColumnSeperator && p != '{' && !isOperChar(p)) {
						if (Character.isDigit(p) || p == ' ') {
							continue;
						}
						valid = false;
					}
					break;
				}
				if (valid) {
					// Walks right in the same way, stopping at a column separator, '}' or an
					// operator.
					for (j = i + 1; j < text.length; j++) {
						char n = text[j];
						if (n != fromArrayColumnSeperator && n != '}' && !isOperChar(n)) {
							if (Character.isDigit(n) || n == ' ') {
								continue;
							}
							valid = false;
						}
						break;
					}
				}
				if (!valid) {
					throw new Exception();
				}
				text[i] = toDecimalSeperator;
				continue;
			}
			if (c == fromArrayColumnSeperator) {
				text[i] = toArrayColumnSeperator;
			}
		}

		return text.length - 1;
	}

	/**
	 * A doubled quote is an escaped quote and is skipped as a pair. The method returns the index
	 * of the closing quote, or the last index when the string runs to the end. Example: for "ab"x
	 * starting at 0, it returns 3.
	 */
	private static int skipToEndOfString(char[] text, int pos) {

		int i = pos + 1;
		while (i < text.length - 1) {
			if (text[i] != '\"') {
				i++;
			} else {
				if (text[i + 1] != '\"') {
					return i;
				}
				i += 2;
			}
		}

		return text.length - 1;
	}

	/**
	 * Resolves the field by its exact header text, then selects and projects. Two passes follow:
	 * the first counts the values whose toString parses as a Double, and the second fills an array
	 * of that size. Nulls and non-numeric values are skipped, so 3, "x", null, 4 yields {3, 4}.
	 * Returns null when the field is absent or the condition table has no records.
	 */
	public final double[] operate(String colName, DBTable condTable) {
		int fieldID = getColIndex(colName);
		if (fieldID == -1) {
			return null;
		}

		DBTable table = selection(condTable);
		if (table == null) {
			return null;
		}

		table = table.projection(fieldID);
		if (table == null) {
			return null;
		}

		int count = 0;
		int rowNum = table.getRowNum();
		for (int i = 0; i < rowNum; i++) {
			Object value = table.getRow(i).get(0);
			if (value != null) {
				try {
					Double.valueOf(value.toString());
					count++;
				} catch (NumberFormatException e) {
					continue;
				}
			}
		}

		double[] x = new double[count];
		count = 0;
		for (int i = 0; i < rowNum; i++) {
			DerefVector row = table.getRow(i);
			if (row.get(0) != null) {
				try {
					x[count] = Double.valueOf(row.get(0).toString()).doubleValue();
					count++;
				} catch (NumberFormatException e) {
					continue;
				}
			}
		}

		return x;
	}

	/**
	 * field is 1-based. Unlike the String overload, a value that fails to parse, including a null
	 * whose toString throws, makes the whole result an empty array.
	 */
	public final double[] operate(int fieldID, DBTable condTable) throws FunctionException {
		if (fieldID <= 0) {
			return null;
		}

		DBTable table = selection(condTable);
		if (table == null) {
			return null;
		}

		table = table.projection(fieldID - 1);
		if (table == null) {
			return null;
		}

		int rowNum = table.getRowNum();
		double[] x = new double[rowNum];

		for (int i = 0; i < rowNum; i++) {
			try {
				x[i] = Double.valueOf(table.getRow(i).get(0).toString()).doubleValue();
			} catch (Exception e) {
				return new double[0];
			}
		}

		return x;
	}

	/**
	 * Condition rows are ORed: a record is kept if any row matches. The ids are ordered by the
	 * first condition row that matched them, then by record index. Example: if row 0 matches
	 * records 3 and 5 and row 1 matches 1 and 3, ids is {3, 5, 1}. The cost is condition rows
	 * times records. Returns null when the condition table has no records.
	 */
	public DBTable selection(DBTable condTable) {
		Vector condRows = new Vector();
		if (condTable.getRowNum() == 0) {
			return null;
		}

		int rowNum = condTable.getRowNum();
		for (int i = 0; i < rowNum; i++) {
			for (int j = 0; j < this.getRowNum(); j++) {
				if (this.matchCondition(condTable, i, this, j)) {
					insertWithoutDuplicate(condRows, j);
				}
			}
		}

		int[] ids = new int[condRows.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Integer) condRows.get(i)).intValue();
		}
		return new DBTable(book, sheetIndex, array, fc, ids);
	}

	public DBTable projection(int fieldID) {
		
		// The column view gets a copy of this table's selectedRows reference, so the same record
		// indices still apply.
		DerefArray subArray = array.getSubArray(fieldID, 1, false);
		DBTable table = new DBTable(book, sheetIndex, subArray, fc);
		table.selectedRows = selectedRows;
		return table;
	}

	/**
	 * Maps the view index through selectedRows, then adds 1 to skip the header row. Example: with
	 * selectedRows {3, 5, 1}, getRow(2) reads record 1, which is array row 2.
	 */
	public DerefVector getRow(int recNum) {
		
		if (selectedRows != null) {
			recNum = selectedRows[recNum];
		}
		DerefVector record = array.getVector(recNum+1, true);
		
		// rows of a condition table are read in cell mode
		if (isConditionTable) {
			record.setCellMode(true);
		}
		return record;
	}

	public String getColName(int fieldID) {
		return array.getString(0, fieldID);
	}
	
	public final int getRowNum() {
		// The header row is excluded from the count.
		return selectedRows == null? array.getFirstCount()-1: selectedRows.length;
	}

	/**
	 * The comparison is exact and case-sensitive. The first matching header wins, and -1 is
	 * returned when there is none.
	 */
	public int getColIndex(String s) {
		for (int i = 0, n = array.getVector(0, true).getCount(); i < n; i++) {
			Object key = array.get(0, i);
			if (key != null && key.toString().compareTo(s) == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A linear scan keeps each record index once and in first-insertion order.
	 */
	private static void insertWithoutDuplicate(Vector selectedRecords, int recNum) {
		for (int i = 0; i < selectedRecords.size(); i++) {
			if (((Integer) selectedRecords.elementAt(i)).intValue() == recNum) {
				return;
			}
		}
		selectedRecords.addElement(new Integer(recNum));
	}

	/**
	 * The columns of one condition row are ANDed. ICell terms are first reduced to values: empty
	 * or blank cells become null, which matches anything; text is passed through convert; and
	 * numbers become Double. A formula cell under a named header yields its text or numeric
	 * result. Under a missing header, it stays a CVFormulaCell so it can be evaluated below as a
	 * computed criterion.
	 */
	private final boolean matchCondition(DBTable cond, int condRow, DBTable orignal, int dend) {
		DerefVector condRecord = cond.getRow(condRow);
		DerefVector dendRecord = orignal.getRow(dend);
		for (int i = 0; i < condRecord.getCount(); i++) {
			String key = cond.getColName(i);
			Object term = condRecord.get(i);
			if (term instanceof ICell) {
				ICell cc = (ICell) term;
				if (cc.isEmptyCell() || cc.isBlankCell()) {
					term = null;
				} else if (cc.isFormulaCell()) {
					if (key != null) {
						CVFormulaCell fc = (CVFormulaCell) cc;
						if (fc.isTextCell()) {
							try {
								term = this.convert(fc.getCellTextData(book, true).toCharArray());
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							term = new Double(fc.getCellDoubleData());
						}
					}
				} else {
					if (cc.isTextCell()) {
						try {
							term = this.convert(((ICell) term).getCellTextData(book, true).toCharArray());
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						term = new Double(cc.getCellDoubleData());
					}
				}
			}

			// A column with neither a header nor a term places no constraint on the record.
			if (key == null && term == null) {
				continue;
			}

			// A headerless column returns at once, so later columns of this condition row are not
			// tested. For a formula, a copy is shifted down by dend rows so relative references
			// point at the record under test, while the cell's stored formula stays unchanged.
			// Only a Boolean true result passes. Any other term passes only if it is a Number.
			if (key == null) {
				if (term instanceof CVFormulaCell) {
					CVFormulaCell fc = (CVFormulaCell) term;
					byte[] formula = fc.getFormula();
					if (dend > 0) {
						byte[] copy = new byte[formula.length];
						System.arraycopy(formula, 0, copy, 0, formula.length);
						formula = copy;
						CVFormulaModifier.copyRef(book, formula, fc.getRowIndex(), fc.getColIndex(), 0, dend, false);
					}

					Object value = null;
					try {
						value = this.fc.calc(100, null, formula, sheetIndex, fc.getRowIndex(), fc.getColIndex());
						return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
					} catch (LabelFormulaException e) {
						return false;
					}
				}
				return term instanceof Number;
			}

			// A header that is not a field of the data table lets the row pass only when the term
			// is Boolean true or a Number.
			int idx = orignal.getColIndex(key);
			if (idx >= 0 ) {
				if (!matchCondition(term, dendRecord.get(idx))) {
					return false;
				}
			} else if (!(term instanceof Boolean && ((Boolean) term).booleanValue() || term instanceof Number)) {
				// condition doesn't match a field
				return false;
			}
		}

		return true;
	}
	
	/**
	 * A null condition matches any value, and a null value is compared as "0". The operator is
	 * found by indexOf in the order <=, >=, <>, <, >, and anything before it is ignored. Example:
	 * ">=10" gives code 2 with operand 10. Without an operator, a leading '=' is dropped and a
	 * case-insensitive wildcard match is used.
	 */
	private final boolean matchCondition(Object cond, Object value) {
		if (cond == null) {
			return true;
		}
		String sCond = cond.toString();
		String sValue = (value == null) ? "0" : value.toString();

		boolean ret = false;
		try {
			int i;
			if ((i = sCond.indexOf("<=")) != -1) {
				ret = matchCondition(1, sCond.substring(i + 2), sValue);
			} else if ((i = sCond.indexOf(">=")) != -1) {
				ret = matchCondition(2, sCond.substring(i + 2), sValue);
			} else if ((i = sCond.indexOf("<>")) != -1) {
				ret = matchCondition(3, sCond.substring(i + 2), sValue);
			} else if ((i = sCond.indexOf('<')) != -1) {
				ret = matchCondition(4, sCond.substring(i + 1), sValue);
			} else if ((i = sCond.indexOf('>')) != -1) {
				ret = matchCondition(5, sCond.substring(i + 1), sValue);
			} else {
				if (sCond.startsWith("=")) {
					sCond = sCond.substring(1);
				}
				ret = CVBaseUtility.matchWithWildCard(sValue.toLowerCase(), sCond.toLowerCase(), false);
			}
		} catch (StringIndexOutOfBoundsException e) {
		}
		return ret;
	}

	/**
	 * The codes follow the condition's operator, with condValue as its right-hand side. So code 1
	 * (<=) tests value <= condValue. Example: "<=10" against "7" gives 10 >= 7, which is true.
	 * Each side is parsed as a double and otherwise as a date serial through the book's parser.
	 */
	private final boolean matchCondition(int cond, String sCond, String sValue) {
		boolean ok = false;
		double condValue = 0;
		double value = 0;
		try {
			condValue = Double.parseDouble(sCond);
			ok = true;
		} catch (NumberFormatException e) {
			try {
				condValue = book.m_dateTimeParser.parse(sCond, book.getOptions().is1904Date());
				ok = true;
			} catch (NumberFormatException e1) {
			}
		}
		if (ok) {
			try {
				value = Double.parseDouble(sValue);
			} catch (NumberFormatException e) {
				try {
					value = book.m_dateTimeParser.parse(sValue, book.getOptions().is1904Date());
				} catch (NumberFormatException e1) {
					ok = false;
				}
			}
			if (ok) {
				switch (cond) {
				case 1:
					return condValue >= value;
				case 2:
					return condValue <= value;
				case 3:
					return condValue != value;
				case 4:
					return condValue > value;
				case 5:
					return condValue < value;
				}
				return false;
			}
		}

		// When either side is not numeric, the formula text "=cond op value" is built with the
		// same operand order and evaluated. Any failure to generate it yields false.
		byte[] formula = null;
		switch (cond) {
		case 1:
			try {
				formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas("=" + sCond + ">=" + sValue, true);
			} catch (Exception e2) {
				return false;
			}
			break;
		case 2:
			try {
				formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas("=" + sCond + "<=" + sValue, true);
			} catch (Exception e2) {
				return false;
			}
			break;
		case 3:
			try {
				formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas("=" + sCond + "<>" + sValue, true);
			} catch (Exception e2) {
				return false;
			}
			break;
		case 4:
			try {
				formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas("=" + sCond + ">" + sValue, true);
			} catch (Exception e2) {
				return false;
			}
			break;
		case 5:
			try {
				formula = book.getFormulaManager().getFormulaGenerator().generateCellFormulas("=" + sCond + " < " + sValue, true);
			} catch (Exception e2) {
				return false;
			}
			break;
		default:
			return false;
		}

		Object rel = null;
		try {
			// A non-Boolean result fails the cast, which is caught, so the comparison is false.
			rel = fc.calc(100, formula, sheetIndex);
			return ((Boolean) rel).booleanValue();
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Each D-aggregate below takes its values from operate and maps a null result to VALUE. The
	 * String overloads look the field up by header text, and the int overloads take a 1-based
	 * column number.
	 */
	public final double DMAX(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return MAX.max(x);
	}

	/**
	 * Under the int overload, a non-numeric value gives the helper an empty array rather than an
	 * error.
	 */
	public final double DMAX(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return MAX.max(x);
	}

	public final double DMIN(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return MIN.min(x);
	}

	public final double DMIN(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return MIN.min(x);
	}

	/**
	 * Values that do not parse as numbers are left out before summing.
	 */
	public final double DSUM(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return SUM.sum(x);
	}

	public final double DSUM(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return SUM.sum(x);
	}

	public final double DPRODUCT(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return PRODUCT.product(x);
	}

	public final double DPRODUCT(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return PRODUCT.product(x);
	}

	/**
	 * The average covers only the numeric values kept by operate.
	 */
	public final double DAVERAGE(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return AVERAGE.average(x);
	}

	public final double DAVERAGE(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return AVERAGE.average(x);
	}

	/**
	 * STDEV and VAR receive only the parsed numeric values of the selected records.
	 */
	public final double DSTDEV(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return STDEV.stdev(x);
	}

	public final double DSTDEV(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return STDEV.stdev(x);
	}

	public final double DSTDEVP(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return STDEVP.stdevp(x);
	}

	public final double DSTDEVP(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return STDEVP.stdevp(x);
	}

	public final double DVAR(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return VAR.var(x);
	}

	public final double DVAR(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return VAR.var(x);
	}

	/**
	 * The population variance is taken over the same filtered values as DVAR.
	 */
	public final double DVARP(String field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return VARP.varp(x);
	}

	public final double DVARP(int field, DBTable condTable) throws FunctionException {
		double[] x = operate(field, condTable);
		if (x == null) {
			throw new FunctionException(CVErr.VALUE);
		}
		return VARP.varp(x);
	}

	/**
	 * Counts only values that are Number instances; numeric text is not counted, unlike in
	 * operate.
	 */
	public final int DCOUNT(String field, DBTable condTable) throws FunctionException {
		int fieldID = getColIndex(field);
		if (fieldID == -1) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(fieldID);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		int n = 0;
		for (int i = 0; i < selectedRecords.getRowNum(); i++) {
			if (selectedRecords.getRow(i).get(0) instanceof Number) {
				n++;
			}
		}

		return n;
	}

	/**
	 * field is 1-based, and numbers below 1 raise VALUE.
	 */
	public final int DCOUNT(int field, DBTable condTable) throws FunctionException {
		if (field <= 0) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(field - 1);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		int n = 0;
		for (int i = 0; i < selectedRecords.getRowNum(); i++) {
			if (selectedRecords.getRow(i).get(0) instanceof Number) {
				n++;
			}
		}

		return n;
	}

	/**
	 * Counts the selected records regardless of their contents.
	 */
	public final int DCOUNT(DBTable condTable) throws FunctionException {

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		return selectedRecords.getRowNum();
	}

	/**
	 * Counts every non-null value in the field, whatever its type.
	 */
	public final int DCOUNTA(String field, DBTable condTable) throws FunctionException {
		int fieldID = getColIndex(field);
		if (fieldID == -1) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(fieldID);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		int n = 0;
		for (int i = 0; i < selectedRecords.getRowNum(); i++) {
			if (selectedRecords.getRow(i).get(0) != null) {
				n++;
			}
		}

		return n;
	}

	public final int DCOUNTA(int field, DBTable condTable) throws FunctionException {
		if (field <= 0) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(field - 1);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		int n = 0;
		for (int i = 0; i < selectedRecords.getRowNum(); i++) {
			if (selectedRecords.getRow(i).get(0) != null) {
				n++;
			}
		}

		return n;
	}

	public final int DCOUNTA(DBTable condTable) throws FunctionException {
		// Without a field, a non-empty count is the same as the record count.
		return DCOUNT(condTable);
	}

	/**
	 * Exactly one record must match: none raises VALUE, and more than one raises NUM.
	 */
	public final Object DGET(String field, DBTable condTable) throws FunctionException {
		int fieldID = getColIndex(field);
		if (fieldID == -1) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(fieldID);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		if (selectedRecords.getRowNum() == 0) {
			throw new FunctionException(CVErr.VALUE);
		} else if (selectedRecords.getRowNum() != 1) {
			throw new FunctionException(CVErr.NUM);
		}

		return selectedRecords.getRow(0).get(0);
	}

	/**
	 * Same rules as the String overload, with a 1-based field number.
	 */
	public final Object DGET(int field, DBTable condTable) throws FunctionException {
		if (field <= 0) {
			throw new FunctionException(CVErr.VALUE);
		}

		DBTable selectedRecords = selection(condTable);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		selectedRecords = selectedRecords.projection(field - 1);
		if (selectedRecords == null) {
			throw new FunctionException(CVErr.VALUE);
		}

		if (selectedRecords.getRowNum() == 0) {
			throw new FunctionException(CVErr.VALUE);
		} else if (selectedRecords.getRowNum() != 1) {
			throw new FunctionException(CVErr.NUM);
		}

		return selectedRecords.getRow(0).get(0);
	}
}
