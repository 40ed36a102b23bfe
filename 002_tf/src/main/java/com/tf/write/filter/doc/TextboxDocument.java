/*
 * Holds textbox FTXBXS lists with matching int arrays, one pair for the header and one for the
 * body.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FTXBXS;

import java.util.ArrayList;

public final class TextboxDocument {
    /** header */
    ArrayList<FTXBXS>  m_pHdrFTXBXS;
    /** header */
    int[]  m_pHdrFTXBXS_FC;
    /** body */
    ArrayList<FTXBXS>  m_pFTXBXS;
    /** body */
    int[]  m_pFTXBXS_FC;
}
