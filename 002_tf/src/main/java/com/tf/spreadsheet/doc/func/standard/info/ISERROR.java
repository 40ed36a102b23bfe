/*
 * Implements ISERROR: get returns TRUE when its single argument is any IErr, whatever its code,
 * and FALSE otherwise, including for null.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISERROR extends Function {
   private static final int[] paramClasses = { 1 };
   /**
    * constructor.
    */
   public ISERROR() {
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
         // Unlike ISERR and ISNA, no error code is checked, so every IErr counts.
         if (params[0] instanceof IErr) {
            result = Boolean.TRUE;
         } else {
            result = Boolean.FALSE;
         }
      } catch (Throwable th) {
         // Only a missing argument can reach here; it is logged and a VALUE error replaces the
         // boolean.
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }
}
