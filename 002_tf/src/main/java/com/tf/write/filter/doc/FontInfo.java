/*
 * Maps a font index to its name through a list of FFN entries that is filled elsewhere via the
 * public vector.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.FFN;

import java.util.Vector;

public final class FontInfo {

   public Vector<FFN> m_pFFNArray;

   public FontInfo() {
      m_pFFNArray = new Vector<FFN>();
   }

   public final String getFontName(int fontIndex) {
      if (JDebug.DEBUG) {
         JDebug.ASSERT(fontIndex < m_pFFNArray.size(), "getFontName() assertion Failed : " + fontIndex, true);
      }

      int idx = m_pFFNArray.size();
      // 범위를 벗어나면 마지막 폰트를 사용
      idx = fontIndex >= m_pFFNArray.size() ? m_pFFNArray.size() - 1 : fontIndex;
      FFN pFFN = m_pFFNArray.get(idx);
      return pFFN.getFontName();

   }
}
