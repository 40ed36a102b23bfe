/*
 * Implements ERRORTYPE: get maps an error argument to a number and gives a CVErr of type NA for
 * any other argument, null included.
 */
package com.tf.spreadsheet.doc.func.standard.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.Function;

public class ERRORTYPE extends Function {
   private static final int[] paramClasses = { 1 };
   /**
    * constructor.
    */
   public ERRORTYPE() {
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
         if (params[0] instanceof IErr) {
            // The number is the error's getValue() plus one; e.g. a value of 6 yields 7.0.
            result = new Double(((IErr) params[0]).getValue() + 1);
         } else {
            result = new CVErr(CVErr.NA);
         }
      } catch (Throwable th) {
         // Any throwable, such as one from an empty params array, is logged and turned into a
         // VALUE error.
         TFLog.trace(TFLog.Category.CALC, th.getMessage(), th);
         result = new CVErr(CVErr.VALUE);
      }
      return result;
   }
}
