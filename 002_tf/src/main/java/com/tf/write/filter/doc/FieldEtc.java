package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.xmlmodel.w.W_fldChar;

// 중첩된 Field 처리가 되도록 구현함.
public final class FieldEtc {
   public W_fldChar _fldChar = null; // execute 부분을 저장하는 pRefFldChar
   public FLD _pFLD = null;          // DOC에서만 존재, SEPARATE를 찾을 때까지
   public boolean _fPassedSeparate = false;
   public String _objectID = null;

   public FieldEtc(FLD fld) {
      _pFLD = fld;
      // Each nesting level gets its own fldChar, so inner fields do not overwrite the outer one's
      // state.
      _fldChar = new W_fldChar();
   }
}
