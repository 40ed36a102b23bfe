/*
 * Holds footnote and endnote position arrays for one WordDoc, along with current indexes, start
 * and end text positions and a suppress-reference flag.
 */
package com.tf.write.filter.doc;

public final class FtnEdnDocument {

   WordDoc __worddoc = null;

   int[] m_pFtnRef_FC;
   int[] m_pFtnTxt_FC;
   int[] m_pFtnFRD;
   int[] m_pEdnRef_FC;
   int[] m_pEdnTxt_FC;
   int[] m_pEdnFRD;

   public int _iFtn = 0;
   public int _iEdn = 0;

   public TextOfOffset _startText = null;
   public TextOfOffset _endText = null;

   public boolean _suppressRef = false;

   public FtnEdnDocument(WordDoc wd) {
      __worddoc = wd;
   }

}
