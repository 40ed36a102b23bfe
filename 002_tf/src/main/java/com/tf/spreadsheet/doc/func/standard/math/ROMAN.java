/*
 * Converts a number to Roman numeral text for the spreadsheet ROMAN function. get reads the number
 * and an optional form argument, turns the form into an integer code, and passes both to
 * TFCommonUtil.roman to build the text. Every failure is caught inside get and returned as a CVErr
 * value, so the caller receives either a String or an error object.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.common.util.TFCommonUtil;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.DoubleParamConverter;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Converts a number into Roman numerals.
 */
public class ROMAN extends Function {
    private static final int[] paramClasses = {1, 1};

    @Override
    public int[] getParamClasses(){
        return paramClasses;
    }
    @Override
    public int getReturnClass(){
        return 1;
    }

    public ROMAN(){
        missArgPolicy = 1;
        setparamDefIndex((byte) 6);
        setParamTypeIndex((byte) 1);
    }

    @Override
    protected final Object get(ABook bkt, Object[] param, int rowIdx, int columnIdx, int sheetIdx, int sheetCnt,
            int publicationBookID, byte calcMode, boolean viewable) {
        Object rv;
        try{
            DoubleParamConverter main = getDoubleParamConverter(bkt);
            main.init(rowIdx, columnIdx, sheetIdx);

            // The number is converted to an int through intValue before conversion. The range it
            // may take is decided by TFCommonUtil.roman, and any failure there becomes #VALUE!
            // below.
            int num = intValue(main.getDoubleValue(param[0]));

            int form = 0;
            // With only one argument the form stays 0. A numeric form must lie in -1..4, so 5 or
            // -2 give #VALUE!. A Boolean maps TRUE to 0 and FALSE to 4, and any other type yields
            // #NAME?.
            if( param.length == 2){
                if(param[1] instanceof Number){
                    // Converts into a number
                    form = intValue(main.getDoubleValue(param[1]));
                    if (form < -1 || form > 4) {
                        throw new FunctionException(CVErr.VALUE);
                    }
                } else if (param[1] instanceof Boolean) {
                    form = (((Boolean) param[1]).booleanValue()) ? 0 : 4;
                } else {
                    // type mismatch
                    throw new FunctionException(CVErr.NAME);
                }
            }

            // Any exception thrown while building the numeral, including for a number the helper
            // does not accept, is reported as #VALUE!.
            try {
                rv = new String(TFCommonUtil.roman(num, form));
            } catch (Exception e) {
                throw new FunctionException(CVErr.VALUE);
            }
        }catch(FunctionException fe){
            rv = new CVErr(fe.getErrorType());
        }catch(Throwable e){
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            rv = new CVErr(CVErr.VALUE);
        }
        return rv;
    }
}
