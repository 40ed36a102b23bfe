/*
 * Implements ISLOGICAL: get returns TRUE only when its single argument is a Boolean object and
 * FALSE for numbers, text, errors and null.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISLOGICAL extends Function {
   private static final int[] paramClasses = { 1 };
   /**
    * constructor.
    */
   public ISLOGICAL() {
      setparamDefIndex((byte) 25);
      setParamTypeIndex((byte) 19);
   }

   /**
    * returns parameter classes.
    * 
    * @return int[].
    */
   public int[] getParamClasses() {
      return paramClasses;
   }

   /**
    * returns the type of result value of the function.
    * 
    * @return int.
    */
   public int getReturnClass() {
      return 1;
   }

   protected final Object get(ABook book, Object[] params, int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef) {
      Object result = null;
      try {
         // This is a type test only: a number such as 1.0 or the text "TRUE" is not a Boolean and
         // gives FALSE.
         if (params[0] instanceof Boolean) {
            result = Boolean.TRUE;
         } else {
            result = Boolean.FALSE;
         }
      } catch (Throwable th) {
         // Reached if params is empty; the throwable is logged and a VALUE error returned.
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }
}
