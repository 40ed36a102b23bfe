package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * Word97 문서의 섹션 속성처리
 */
final public class SectionDocument {

    /** SEP의 개수만큼의 저장소를 가지는 배열 */
    public Vector m_pSEPs;

    /** Section의 개수만큼의 저장소를 가지는 배열 SEP_FCs */
    public long[] m_pSEP_FC;

    /** 첫 번째 Section의 fcSepx */
    private int m_fcSPEX;

    /**
     * SEP속성읽기
     * 
     * @param document_data
     *            document stream
     * @param plcfsed
     *            PlcfSED getTextStream()
     * @param doffset
     *            plcfsed 안의 시작 위치
     * @param nSEDCount
     *            SED 개수
     * @param out
     *            out SEP
     */
    public final void setData(Struct document_data, Struct plcfsed, int doffset, int nSEDCount, SEP out) {
        if (JDebug.DUMP) {
            System.out.println("@@ readSEPX() @@@@@@@@@@@@@@@@@@@@@@@@@@@");
            System.out.println("\tnSEDCount: " + nSEDCount);
        }

        // A negative count is rejected before any storage is sized from it.
        if (nSEDCount < 0) {
            throw new IllegalArgumentException("Invalid SED count: " + nSEDCount);
        }
        // PlcfSED는 (nSEDCount + 1)개의 CP(4 byte)와 nSEDCount개의 SED(12 byte)로 이루어진다.
        // 마지막 SED가 plcfsed 안에 있는지 먼저 확인한 뒤에 저장소를 만든다.
        if (nSEDCount > 0) {
            // The CPs come first and the SEDs follow. For example, with doffset 0 and nSEDCount 2,
            // the last SED starts at 3*4 + 1*12 = 24 and ends at 36. This is computed in long so
            // that large counts cannot wrap.
            long lastSedOffset = (long) doffset + (long) (nSEDCount + 1) * 4 + (long) (nSEDCount - 1) * 12;
            if (doffset < 0 || lastSedOffset + 12 > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("Invalid SED count: " + nSEDCount);
            }
            plcfsed.getBytesAt((int) lastSedOffset, 12);
        }

        m_pSEPs = new Vector(nSEDCount);
        // There is one more CP than there are SEDs, because n sections have n + 1 boundaries.
        m_pSEP_FC = new long[nSEDCount + 1];

        for (int i = 0; i < nSEDCount + 1; i++, doffset += 4) {
            m_pSEP_FC[i] = plcfsed.getUINT32At(doffset);
            if (JDebug.DUMP) {
                JDebug.dump_println(0, "	fcPLCFSED(Section): " + Long.toHexString(m_pSEP_FC[i]));
            }
        }

        for (int i = 0; i < nSEDCount; i++, doffset += 12) {
            SEP nSEP = null;
            try {
                nSEP = new SEP();
                Struct sed = new Struct(plcfsed.getBytesAt(doffset, 12));
                // fcSepx sits at byte 2 of each 12-byte SED. The int cast turns 0xFFFFFFFF into
                // -1.
                int nSEPX = (int) sed.getUINT32At(2);

                if (nSEPX != -1) {// [nSEPX가 -1이면] 해당 Section에는 SEP가 적용된 곳이 없다.
                    if (i == 0)
                        m_fcSPEX = nSEPX;

                    if (JDebug.DUMP) {
                        System.out.println("	fcSepx: " + nSEPX);
                    }

                    // The first 2 bytes at fcSepx hold the byte length of the sprm list that
                    // follows.
                    int encrypted_len = document_data.getUINT16At(nSEPX);// encrypted sprm
                    nSEPX += 2;// 길이(2byte) 다음부터 읽는다.

                    Struct sepx = new Struct(document_data.getBytesAt(nSEPX, encrypted_len));
                    nSEP.updateSEP(sepx, encrypted_len);
                }
                m_pSEPs.add(nSEP);

                if (JDebug.DUMP) {
                    nSEP.dump(i);
                }

            } catch (Exception e) {
                System.err.println("Error: readSEPX " + e.toString());
                e.printStackTrace();
                // Any failure stops reading. SEPs read so far are kept, so m_pSEPs may hold fewer
                // than nSEDCount entries.
                break;
            }
        }

        // out is changed only when at least one SEP was read.
        if (!m_pSEPs.isEmpty())
            out.__properties = ((SEP) m_pSEPs.get(0)).__properties;// 첫 section 값을 넘김.

    }

    /**
     * 문단의 끝이 SEP의 끝인지 여부
     * 
     * @param in_cp
     *            cp
     * @return 문단의 끝이 SEP의 끝인지 여부
     */
    public final boolean isSectionBreak(int in_cp) {
        boolean blSectionBreak = false;
        int nFCsize = m_pSEP_FC.length;
        for (int i = 0; i < nFCsize; i++)
        {
            // Matches any boundary in the table, including the first and last entries.
            if (m_pSEP_FC[i] == in_cp) {
                blSectionBreak = true;
                break;
            }
        }
        return blSectionBreak;
    }

    /* SEP를 하나 읽는다. */
    public final SEP getSEP(int index) {
        // index must be below the number of SEPs actually read, not just below nSEDCount.
        return (SEP) m_pSEPs.elementAt(index);
    } // end of getSEP

}
