/*
 * Computes the TBILLEQ formula: get converts its three arguments to doubles, hands them with the
 * book's 1904 date flag to the static tbilleq, and turns the outcome into a Double or a CVErr.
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
 * Returns the bond-equivalent yield for a Treasury bill. <br>
 * TBILLEQ(settlement, maturity, discount)<br> 
 */
public class TBILLEQ extends Function {

    /**
     * One entry per argument; get reads param[0] to param[2] in this order.
     */
    private final static int paramClasses[] = new int[]{
        3,
        3,
        3};

    private final static int[] realParamClasses = new int[]{
        1, 1, 1};

    public TBILLEQ() {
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

            // A FunctionException from tbilleq is mapped to its own error type below; any other
            // throwable is logged and becomes #VALUE!.
            double result_d = tbilleq(book.getOptions().is1904Date(), settlement, maturity, discount);
         
            // The discount is already positive here, so the formula only goes negative when
            // discount times the interval exceeds 360, and such results are reported as #NUM!.
            if(result_d < 0){
            	result = new CVErr(CVErr.NUM);
            }else{
	            result = new Double(result_d);
            }
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
    		TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    		result = new CVErr(CVErr.VALUE);
		}
        
        return result;
    }

	/**
	 * Returns the bond-equivalent yield
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	static public double tbilleq(boolean is1904, double settlement, double maturity, double discount) throws FunctionException {

		if( settlement < 0 ) throw new FunctionException(CVErr.NUM);
		// Equal dates are rejected too, so the interval is taken only for a settlement strictly
		// before maturity.
		if( settlement >= maturity ) throw new FunctionException(CVErr.NUM);
		if( discount <= 0 ) throw new FunctionException(CVErr.NUM);
		
		double result;
		// Example: discount 0.05 over an interval of 180 gives 365 * 0.05 / (360 - 9) = 18.25 /
		// 351, about 0.0520.
		result = 365 * discount / ( 360 - discount * DateUtil.getInterval(is1904, settlement, maturity, 2));

		return result;
	}

}
