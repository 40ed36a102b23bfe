package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.ATRD;
import com.tf.write.filter.doc.structure.ATRDPost10;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The comments of a .doc file: where they are referenced in the main text, where their own text
 * lies, their ATRD records and authors.
 */
public final class AnnotationDocument {
    public WordDoc __worddoc;

    /** Reference positions (CPs) in the main text, one more than there are comments. */
    public int[] m_pAndRef_FC;
    /** Start positions of each comment's text in the comment story. */
    public int[] m_pAndTxt_FC;
    public Vector<ATRD> m_pATRDs;
    public ArrayList<ATRDPost10> atrdPost10s;
    public Vector<String> m_pGrpXstAtnOwners;

    /** The comment being converted, and its text range. */
    public int _iCmt;
    public TextOfOffset _startText;
    public TextOfOffset _endText;

    public AnnotationDocument(WordDoc worddoc) {
        __worddoc = worddoc;
    }

    public final void setDataAtnTxt(Struct table, int fc, int iMac) {
        // A negative count gives an empty array instead of an exception.
        m_pAndTxt_FC = new int[Math.max(iMac, 0)];
        for (int i = 0; i < m_pAndTxt_FC.length; i++) {
            // Entries are 4 bytes each starting at fc. A value above 2^31 - 1 wraps negative when
            // cast to int.
            m_pAndTxt_FC[i] = (int) table.getUINT32At(fc + i * 4);
        }
    }
}
