/*
 * Evaluates the spreadsheet CONCATENATE function. get flattens all arguments into one string array
 * through the string-array converter and normalises each entry with confirmNormalText. concatenate
 * then joins the entries in argument order.
 */
package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringArrayParamConverter;

/**
 * 
 CONCATENATE(text1,text2,...)

 */
public class CONCATENATE extends Function {
  
  private static final int[] paramClasses = {4};
  
	public CONCATENATE(){
		missArgPolicy = 1;
		missArg = "";
		setparamDefIndex((byte)17);    // Parmater Name Index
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
			StringArrayParamConverter stringArrayParamConverter = getStringArrayParamConverter(book);
			stringArrayParamConverter.init(bookIndex, params);
			
			String[] values = stringArrayParamConverter.getStringValues();

			// confirm normal text
			for (int i = 0; i < values.length; i++) {
				// Each entry is replaced in place in the converter's array before joining.
				values[i] = CVFuncUtility.confirmNormalText(values[i]);
			}
			
			rv = concatenate(values);
		
		} catch (FunctionException e) {
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}
		
    return rv;
  }

  /**
   * Joins the given strings into one.
   * @param text the strings to join
   * @return joined string
   */
  public static final synchronized String concatenate(String[] text) throws FunctionException {
  	
 		// More than 30 strings is a VALUE error, checked before anything is joined; exactly 30
 		// strings are accepted.
 		if (text.length > 30) {
 			throw new FunctionException(CVErr.VALUE);
 		}
 		
	  StringBuffer formattedText = new StringBuffer();
 		
 		try {
 			int length = text.length;
  		
 			for (int i = 0; i < length; i++) {
 				// Entries are appended in order with no separator, so {"ab", "", "c"} gives "abc".
 				formattedText = formattedText.append(text[i]);
 			}
  	} catch(Exception e) {
  		// Any exception while joining is reported as NUM, not VALUE.
  		throw new FunctionException(CVErr.NUM);
  	}
 		
    return new String(formattedText.toString());
  }
}
