/*
 * Implements ISERR: get returns TRUE for an IErr argument whose getValue() is anything but 6, and
 * FALSE for non-error arguments and for that one error value.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class ISERR extends Function {
   private static final int[] paramClasses = { 1 };
   /**
    * constructor.
    */
   public ISERR() {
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

   /**
    * Returns TRUE for any error value except #N/A.
    */
   protected final Object get(ABook book, Object[] params, int sheetIndex, int usedRegionTopRow, int usedRegionLeftCol, int refStartRow, int refStartCol, byte paramCount, boolean isCircularRef) {
      Object result = null;

      try {
         // Both tests are needed: the instanceof check guards the cast and the value check
         // excludes one error code; e.g. getValue() of 6 yields FALSE while 2 yields TRUE.
         if (params[0] instanceof IErr && ((IErr) params[0]).getValue() != 6) {
            result = Boolean.TRUE;
         } else {
            result = Boolean.FALSE;
         }
      } catch (Throwable th) {
         // A missing argument, such as an empty params array, is logged and reported as a VALUE
         // error rather than a boolean.
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }
}
