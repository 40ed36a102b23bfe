/*
 * Holds the FSPA lists for the body text (m_pFSPAs) and for headers (m_pHdrFSPAs), together with
 * related position arrays and counters. getValidFSPA resolves a shape id to its FSPA by first
 * trying the given index in each list and then scanning both lists in full.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FSPA;

import java.util.Vector;

final public class ShapeDocument {

    public Vector m_pFSPAs = null;

    public long[] m_pSpaMom_FC = null;

    public Vector m_pHdrFSPAs = null;

    public long[] m_pSpaHdr_FC = null;

    public int _iSpa = 0;

    public int _iSpaHdr = 0;

    public WordDoc __worddoc;

    public ShapeDocument(WordDoc worddoc) {
        __worddoc = worddoc;
    }

    /**
     * iIdx 위치의 FSPA가 spid와 맞으면 그것을 돌려주고, 그렇지 않으면 본문과 머리글의
     * FSPA 목록에서 spid로 찾는다. 찾지 못하면 마지막으로 확인한 iIdx 위치의 FSPA를 돌려준다.
     * 
     * @param iIdx - PlcfSpa의 Index
     * @param iSpid - spid(shape id)
     * @return FSPA
     */
    final public FSPA getValidFSPA(int iIdx, int iSpid) {
        int i;
        FSPA fspa = null;

        // The fast path returns at once on a spid match. On a mismatch, fspa still keeps that
        // entry as the fallback.
        if (m_pFSPAs != null) {
            if (m_pFSPAs.size() > iIdx) {
                if (m_pFSPAs.get(iIdx) != null) {
                    fspa = (FSPA) m_pFSPAs.get(iIdx);
                    if (iSpid == fspa._spid)
                        return fspa;
                }
            }
        }

        // A non-null header entry at iIdx replaces the body entry as the fallback.
        if (m_pHdrFSPAs != null)
            if ((m_pHdrFSPAs.size() > iIdx)) {
                if (m_pHdrFSPAs.get(iIdx) != null) {
                    fspa = (FSPA) m_pHdrFSPAs.get(iIdx);
                    if (iSpid == fspa._spid)
                        return fspa;
                }
            }

        // The full scans search the body list before the header list, and the first match wins if
        // spids repeat.
        if (m_pFSPAs != null) {
            for (i = 0; i < m_pFSPAs.size(); i++) {
                if (iSpid == ((FSPA) m_pFSPAs.get(i))._spid)
                    return (FSPA) m_pFSPAs.get(i);
            }
        }

        if (m_pHdrFSPAs != null) {
            for (i = 0; i < m_pHdrFSPAs.size(); i++) {
                if (iSpid == ((FSPA) m_pHdrFSPAs.get(i))._spid)
                    return (FSPA) m_pHdrFSPAs.get(i);
            }
        }

        // Example: iIdx is 2, body[2] has spid 1030, header[2] has spid 2050, and 1031 appears in
        // neither list, so header[2] is returned. If neither list has an entry at iIdx, the result
        // is null.
        return fspa;
    }

}
