package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * 
 EXACT(text1, text2)

 confirm the text1 and text2 whther or not equal

 */
public class EXACT extends Function {
  
  private static final int[] paramClasses = {1, 1};
  public EXACT(){
		missArgPolicy = 1;
		// A missing argument is treated as an empty string, so EXACT("",) returns TRUE.
		missArg = "";
		setparamDefIndex((byte)18);    // Parmater Name Index
		setParamTypeIndex ( (byte) 12);		// Paramater Type Index	
	}
  public int[] getParamClasses() {
    return paramClasses;
  }
  public int getReturnClass() {
    return 1;
  }
  
	/**
	 * @see com.tf.spreadsheet.doc.func.Function#isPositionCalculatable()
	 */
	public boolean isPositionCalculatable() {
		return true;
	}

  /**
   * Gets a specific cell or name position.
   */
  protected final Object get(ABook book,
                       Object[] params, int bookIndex, int selectedPosition, int sheetIndex,
                       int targetPosition, int layoutIndex, byte parentTokenClass, boolean arrayCalculated) {

    Object rv = null;

		try {
			StringParamConverter stringParamConverter = getStringParamConverter(book);
			stringParamConverter.init(bookIndex, selectedPosition, sheetIndex);
			// Both texts are normalized the same way before comparing, so any normalization
			// differences do not affect the match.
			String text1 = CVFuncUtility.confirmNormalText(stringParamConverter.getStringValue(params[0]));
			String text2 = CVFuncUtility.confirmNormalText(stringParamConverter.getStringValue(params[1]));
			
			rv = new Boolean(exact(text1, text2));
		
		} catch (FunctionException e) {
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}
		
    return rv;
  }

  /**
   * Checks whether the two strings are exactly equal.
   * @param text1 the first string
   * @param text2 the second string
   * @return true if both are equal
   */
  private boolean exact(String text1, String text2) {
  	// The comparison is case-sensitive and char by char, so "a" and "A" differ, and a null text1
  	// would be caught as error 2.
  	return text1.equals(text2);
  }
}
