package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.financial.DateUtil;

/**
 * Returns the amount received at maturity for a fully invested Security.<br>
 * RECEIVED(settlement, maturity, investment, discount, basis)<br>
 * settlement - is the security's settlement date.The security settlement date is the date after the issue date when the security is traded to the buyer.<br>
 * maturity - is the security's maturity date.The maturity date is the date when the security expires.<br>
 * investment - is the amount invested in the security.<br>
 * discount - is the security's discount rate.<br>
 * basis - is the type of day count basis to use.<br>
 * 0 ( zero ) or omitted : US (NASD) 30/360<br>
 * 1 : actual/actual<br>
 * 2 : actual/360<br>
 * 3 : actual/365<br>
 * 4 : European 30/360<br>
 */
public class RECEIVED extends Function {
	
	/** Expecting parameter types */
	private final static int paramClasses[] = new int[]{
		3,
		3,
		3,
		3,
		3
	};

	/** converted parameter types */
	private final static int[] realParamClasses = new int[]{
		1, 1, 1,
		1, 1
	};

	/**
	 * Constructor 
	 */
    public RECEIVED() {
        setparamDefIndex((byte) 27);    
        setParamTypeIndex((byte) 1);

        formatChangePolicy = 1;
    }

	/**
	 * Returns array of parameter types
	 */
    public int[] getParamClasses() {
        return paramClasses;
    }

	/**
	 * Returns array of converted parameter types
	 */
    public int[] getRealParamClasses() {
        return realParamClasses;
    }

	/**
	 * Returns the return type.
	 */
    public int getReturnClass() {
        return 1;
    }

	/**
	 * Returns the formula result.
	 */
    protected final Object get(ABook book, Object[] param, int rowIndex, int colIndex, int sheetIndex, int commandOptions, int thisFormulaType, byte parserVersion, boolean parserCompatible) {
        Object result;
        
        try {         
            DoubleParamConverter converter = getExtendedDoubleParamConverter(book);
            converter.init(rowIndex, colIndex, sheetIndex, 0, 0);

            double settlement = converter.getDoubleValue(param[0]);
            double maturity = converter.getDoubleValue(param[1]);
            double investment = converter.getDoubleValue(param[2]);
            double discount = converter.getDoubleValue(param[3]);
            int basis = 0;
            // Basis stays 0 when the fifth argument is absent or passed as a missing argument.
            if(param.length == 5 && !(param[4] instanceof MissArg)) {
            	basis = intValue(Double.valueOf(converter.getDoubleValue(param[4])));
            }

            double result_d = received(book.getOptions().is1904Date(), settlement, maturity, investment, discount, basis);
         
            // A negative amount comes from the denominator going below zero and is reported as the
            // error with code 5 rather than returned.
            if(result_d < 0){
            	result = new CVErr(CVErr.NUM);
            }else{
	            result = new Double(result_d);
            }
        } catch (FunctionException e) {
            result = new CVErr(e.getErrorType());
        } catch (Throwable t) {
    		// Any exception other than FunctionException is logged and becomes error code 2.
    		TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
    		result = new CVErr(CVErr.VALUE);
		}
        
        return result;
    }

    /**
	 * Returns the amount received at maturity for a fully invested security.
	 * 
	 * @exception com.tf.spreadsheet.doc.func.FunctionException 
	 */ 
	static public double received(boolean is1904, double settlement, double maturity, double investment, double discount, int basis) throws FunctionException {

		if( settlement < 0 ) throw new FunctionException(CVErr.NUM);
		// Equal dates would make the day interval zero, so the function rejects them along with
		// reversed dates.
		if( settlement >= maturity ) throw new FunctionException(CVErr.NUM);
		
		// The denominator is 1 minus the discount times the day fraction; a positive fraction near
		// 1 gives a negative or infinite result. For example, investment 1000, discount 0.05, 180
		// days over 360 gives 1000 / (1 - 0.025) = 1025.64.
		return investment / (1 - (discount * DateUtil.getInterval(is1904, settlement, maturity, basis) / DateUtil.getDaysPerYear(is1904, settlement, maturity, basis)));
	}

}
