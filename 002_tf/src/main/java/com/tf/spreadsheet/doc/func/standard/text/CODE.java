package com.tf.spreadsheet.doc.func.standard.text;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFCharset;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.CVFuncUtility;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * 
 CODE(text)

 return the code of the first character

 */
public class CODE extends Function {
	
  private static final int[] paramClasses = {1};
  
	public CODE(){
		missArgPolicy = 1;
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
			
			String source = stringParamConverter.getStringValue(params[0]);
			
			// Empty or null text has no first character to measure, so it returns error 2 instead
			// of calling substring.
			if (source == null || source.length() == 0) {
				return new CVErr(CVErr.VALUE);
			}
			
			// Normalization happens after the empty check, so code() relies on a non-empty string
			// here.
			source = CVFuncUtility.confirmNormalText(source);
			
			rv = new Double(code(source));
		
		} catch (FunctionException e) {
			rv = new CVErr(e.getErrorType());
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			rv = new CVErr(CVErr.VALUE);
		}
		
    return rv;
  }

  /**
   * Returns the code of the first character of the String.
   * @param text the target
   * @return the character code, or 0 if it has none
   */
  public static final synchronized int code(String text) throws FunctionException {
  	
  	// Only the first char is looked up, so a surrogate pair is measured by its high half alone.
  	int	code = TFCharset.getExcelCode(text.substring(0,1));
  	
  	// A -1 from the charset lookup means the character has no code there, and 0 is returned for
  	// it.
  	if (code == -1) {
  		return 0;
  	}
  	
    return code;
  }
}
