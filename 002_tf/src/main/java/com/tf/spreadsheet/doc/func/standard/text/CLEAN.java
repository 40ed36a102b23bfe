/*
 * Evaluates the spreadsheet CLEAN function: get reads the single text argument, normalises it with
 * CVFuncUtility.confirmNormalText and passes it to clean, which strips control characters.
 */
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
 CLEAN(text)

 clear the non-print characters from text

 */
public class CLEAN extends Function {
  
  private static final int[] paramClasses = {1};
  
	public CLEAN(){
		setparamDefIndex((byte)11);    // Parmater Name Index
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
			String text = CVFuncUtility.confirmNormalText(stringParamConverter.getStringValue(params[0]));
			
			rv = clean(text);
		
		} catch (FunctionException e) {
			// Conversion or cleaning errors keep their own error type; anything else is logged and
			// becomes a VALUE error.
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}
		
    return rv;
  }

  /**
   * remove non-printable characters from the String.
   * @param text the target
   * @return formatted string
   */
  public static final synchronized String clean(String text) throws FunctionException {
  	try {
  		char[] textChars = text.toCharArray();
	    // Kept characters are collected in their original order.
	    StringBuffer buff = new StringBuffer();
	  	int length = text.length();
	  	
	  	for (int i = 0; i < length; i++) {
	  		// Only characters with codes 0 to 31 are dropped; code 127 and every non-ASCII
	  		// character are kept, so "a\tb\n" becomes "ab".
	  		if (textChars[i] > 31) {
	  			buff.append(textChars[i]);
	  		}
	  	}
	  	
	    return buff.toString();
  	} catch(Exception e) {
  		// A null text fails at toCharArray and is reported as a VALUE error instead of being
  		// thrown further.
  		throw new FunctionException(CVErr.VALUE);
  	}
  }
}
