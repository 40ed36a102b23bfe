/*
 * Computes the TBILLYIELD formula: get converts three arguments to doubles and passes them with
 * the book's 1904 date flag to the static tbillyield, which validates the dates and price and
 * returns the yield; a FunctionException becomes its CVErr and any other failure is logged and
 * becomes #VALUE!.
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
 * Returns the yield for a Treasury bill.<br>
 * TBILLYIELD(settlement, maturity, price)<br>
 */
public class TBILLYIELD extends Function {

    private final static int paramClasses[] = new int[]{
        3,
        3,
        3};

    private final static int[] realParamClasses = new int[]{
        1, 1, 1};

    public TBILLYIELD() {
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
            double price = converter.getDoubleValue(param[2]);

            double result_d = tbillyield(book.getOptions().is1904Date(), settlement, maturity, price);
            // No sign check here: a price above 100 gives a negative yield, which is returned as
            // is.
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
	 * Returns the yield for a Treasury bill.
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	static public double tbillyield(boolean is1904, double settlement, double maturity, double price) throws FunctionException {

		// Negative settlement serials are #NUM! before any interval is computed.
		if( settlement < 0 ) throw new FunctionException(CVErr.NUM);
		if( settlement >= maturity ) throw new FunctionException(CVErr.NUM);
		// This limit uses the raw serial difference, while the formula below uses the interval
		// DateUtil returns for basis 3.
		if( maturity - settlement > 366 ) throw new FunctionException(CVErr.NUM);
		// A positive price keeps the division by price below away from zero.
		if( price <= 0 ) throw new FunctionException(CVErr.NUM);

		double result;
		// Example: price 98 over an interval of 90 gives (2 / 98) * (360 / 90), about 0.0204 * 4 =
		// 0.0816.
		result = ((100 - price) / price) * (360.0 / DateUtil.getInterval(is1904, settlement, maturity, 3));

		return result;
	}

}
