/*
 * Computes the TBILLPRICE formula: get converts three arguments to doubles and passes them with
 * the book's 1904 date flag to the static tbillprice, which applies the checks and the price
 * formula; a FunctionException becomes its CVErr and any other failure is logged and becomes
 * #VALUE!.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * Returns the price per $100 face value for a Treasury bill.<br>
 * TBILLPRICE(settlement, maturity, discount)<br>
 */
public class TBILLPRICE extends Function {

    private final static int paramClasses[] = new int[]{
        3,
        3,
        3};

    private final static int[] realParamClasses = new int[]{
        1, 1, 1};

    public TBILLPRICE() {
        setparamDefIndex((byte) 10);    
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

    public int[] getParamClasses() {
        return paramClasses;
    }

    public int[] getRealParamClasses() {
        return realParamClasses;
    }

    public int getReturnClass() {
        return 1;
    }

    protected final Object get(ABook book, Object[] param, int rowIndex, int colIndex, int sheetIndex, int commandOptions, int thisFormulaType, byte parserVersion, boolean parserCompatible) {
        Object result;
        
        try {         
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(rowIndex, colIndex, sheetIndex, 0, 0);

            double settlement = converter.getDoubleValue(param[0]);
            double maturity = converter.getDoubleValue(param[1]);
            double discount = converter.getDoubleValue(param[2]);

            double result_d = tbillprice(book.getOptions().is1904Date(), settlement, maturity, discount);
            // Unlike TBILLEQ, get wraps every result from tbillprice in a Double, negative ones
            // included.
            result = new Double(result_d);
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
    		TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    		result = new CVErr(CVErr.VALUE);
		}
        
        return result;                    
    }

	/**
	 * Returns the price
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	static public double tbillprice(boolean is1904, double settlement, double maturity, double discount) throws FunctionException {

		// The discount must be positive; the settlement and maturity values go straight to
		// getInterval.
		if( discount <= 0 ) throw new FunctionException(CVErr.NUM);

		double result;
		// days is an int, so both the 365 limit and the formula below work on the whole count
		// getInterval returns for basis 3.
		int days = DateUtil.getInterval(is1904, settlement, maturity, 3);
		// Only intervals longer than 365 are rejected, so a 365-day interval is still accepted.
		if( days > 365 ) throw new FunctionException(CVErr.NUM);
		
		// Example: 90 days at a discount of 0.09 gives 100 * (1 - 8.1 / 360) = 100 * 0.9775 =
		// 97.75.
		result = 100 * (1 - (days * discount)/360);

		return result;
	}

}
