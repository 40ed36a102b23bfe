/*
 * Keeps nested fields as a stack of FieldEtc and decides from the innermost field's type whether
 * that field should be dropped.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FLD;

import java.util.Stack;

public final class FieldInfo {
   public Stack<FieldEtc> _fieldEtcStack = new Stack<FieldEtc>();

   /**
   * 해당 field 삭제 여부를 체크하는 함수
   */
   public final boolean isDeleteFld() {
      boolean fDeleteFld = false;

      // The loop body always returns, so only the top entry is checked; an empty stack gives
      // false.
      while (!_fieldEtcStack.empty()) {
         FLD file = _fieldEtcStack.peek()._pFLD;
         switch (file._flt) {
            case 2:
            case 58:
            case 67:
            case 87:
            case 91:
            case 95: {
               fDeleteFld = true;
               break;
            }
            default : {
            }
         }
         return fDeleteFld;
      }
      // To avoid compile error
      return false;
   }

   /**
   * 해당 field 삭제 여부를 체크하는 함수. 이미지 관련만 제외
   */
   public final boolean isDeleteFldExceptionOfInLinePict() {
      boolean fDeleteFld = false;

      while (!_fieldEtcStack.empty()) {
         FLD file = _fieldEtcStack.peek()._pFLD;
         // Only types 2 and 95 count here, a subset of the six types in isDeleteFld.
         switch (file._flt) {
            case 2:
            case 95: {
               fDeleteFld = true;
               break;
            }
            default : {
            }
         }
         return fDeleteFld;
      }
      // To avoid compile error
      return false;
   }
}
