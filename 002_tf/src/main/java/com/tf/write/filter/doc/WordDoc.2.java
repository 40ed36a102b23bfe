package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CFIB;
import com.tf.write.filter.doc.structure.FFN;
import com.tf.write.filter.doc.structure.PHE;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.Struct;
import java.util.Vector;

/**
 * Reads the bin tables (LVC, CHPX, PAPX), the paragraph height and
 * section tables, and the font table from the table stream.
 */
public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter {

    public SEP m_Sep = new SEP();
    private FontInfo _fontInfo = new FontInfo();

    long[] m_pPlcfbteChpx; // link between CHPX parts and main stream
    int[] m_nCHPXPn; // FKP page numbers

    long[] m_pPlcfbtePapx; // link between PAPX parts and main stream
    int[] m_nPAPXPn; // FKP page numbers

    long[] m_pPlcfBteLvc;
    int[] m_nLvcPn;

    private SectionDocument _sectDoc = new SectionDocument();

    private Vector m_pPHEs;
    private int[] m_pPlcfphe;

    public Struct m_mainStruct = null;

    private void readPlcfBteLvc(CFIB cfib, Struct table) {
        int lcb_Lvc = (int) cfib.get_lcb(842);

        if (lcb_Lvc > 0) {
            int iMac = getPLCF_iMac(lcb_Lvc, 4);

            m_pPlcfBteLvc = new long[iMac + 1];

            int fc = (int) cfib.get_fc(842);
            for (int i = 0; i < iMac + 1; i++, fc += 4)
                m_pPlcfBteLvc[i] = table.getUINT32At(fc);

            m_nLvcPn = new int[iMac];

            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nLvcPn[i] = (int) table.getUINT32At(fc);
            }
        }
    }

    private void readGrammarCheck(CFIB cfib) {

        int lcb_PlcfGram = (int) cfib.get_lcb(874);
        if (lcb_PlcfGram > 0) {
        }

    }

    private void readSection(CFIB cfib, Struct table) {
        int lcb_Sed = (int) cfib.get_lcb(202);

        if (lcb_Sed > 0) {
            int nSEDCount = getPLCF_iMac(lcb_Sed, 12);

            if (JDebug.DUMP) {
                System.out.println("@@ readSEPX() @@@@@@@@@@@@@@@@@@@@@@@@@@@");
                System.out.println("\tnSEDCount: " + nSEDCount);
            }

            int fc = (int) cfib.get_fc(202);
            _sectDoc.setData(m_mainStruct, table, fc, nSEDCount, m_Sep);

        }
    }

    private void readPHE(CFIB cfib, Struct table) {
        int lcb = (int) cfib.get_lcb(218);

        if (lcb > 0) {
            int fc = (int) cfib.get_fc(218);
            int iMac = getPLCF_iMac(lcb, 12);
            m_pPHEs = new Vector();
            m_pPlcfphe = new int[iMac + 1];

            for (int i = 0; i < iMac + 1; i++, fc += 4)
                m_pPlcfphe[i] = (int) table.getUINT32At(fc);

            if (JDebug.DUMP)
                JDebug.dump_println(0, "");

            for (int i = 0; i < iMac; i++) {
                PHE phe = new PHE();

                short data = (short) table.getUINT16At(fc);
                fc += 2;
                phe._fSpare = data & 0x1;
                phe._fUnk = (data & 0x2) >> 1;
                phe._fDiffLines = (data & 0x4) >> 2;
                phe._reserved1 = (data & 0xf8) >> 3;
                if (phe._fDiffLines == 0) {
                    phe._clMac = (data & 0xff00) >> 8;
                }
                phe._reserved2 = (short) table.getUINT16At(fc);
                fc += 2;
                phe._dxaCol = (int) table.getUINT32At(fc);
                fc += 4;
                if (phe._fDiffLines == 0) {
                    phe._dymLine = (int) table.getUINT32At(fc);
                }
                phe._dymHeight = (int) table.getUINT32At(fc);
                fc += 4;

                m_pPHEs.add(phe);
            }
        }
    }

    /**
     * Returns the number of data elements in a PLCF.
     * 
     * @param nLength byte length of the PLCF
     * @param nPlcfUnitSize byte size of one data element
     * @return the number of data elements
     */
    private int getPLCF_iMac(int nLength, int nPlcfUnitSize) {
        return (nLength - 4) / (nPlcfUnitSize + 4);
    }

    /**
     * Reads the plcfbteChpx array and the CHPX FKP page numbers into m_nCHPXPn.
     */
    private void readPlcfbteChpx(CFIB cfib, Struct table) {
        int lcb_ByteTableChp = (int) cfib.get_lcb(250);

        if (lcb_ByteTableChp > 0) {
            int iMac = getPLCF_iMac(lcb_ByteTableChp, 4);

            m_pPlcfbteChpx = new long[iMac + 1];

            int fc = (int) cfib.get_fc(250);

            if (JDebug.DUMP)
                JDebug.dump_println(0, " plcfbteChpx: ");

            for (int i = 0; i < iMac + 1; i++, fc += 4) {
                m_pPlcfbteChpx[i] = table.getUINT32At(fc);
                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_pPlcfbteChpx[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n m_nCHPXPg: ");

            m_nCHPXPn = new int[iMac];

            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nCHPXPn[i] = (int) table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_nCHPXPn[i]));
            }
        }
    }

    /**
     * Reads the plcfbtePapx array and the PAPX FKP page numbers into m_nPAPXPn.
     */
    private void readPlcfbtePapx(CFIB cfib, Struct table) {
        int lcb_ByteTablePap = (int) cfib.get_lcb(258);

        if (lcb_ByteTablePap > 0) {
            int iMac = getPLCF_iMac(lcb_ByteTablePap, 4);

            m_pPlcfbtePapx = new long[iMac + 1];

            int fc = (int) cfib.get_fc(258);

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n plcfbtePapx: ");

            for (int i = 0; i < iMac + 1; i++, fc += 4) {
                m_pPlcfbtePapx[i] = table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_pPlcfbtePapx[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "\n m_nPAPXPg: ");

            m_nPAPXPn = new int[iMac];

            for (int i = 0; i < iMac; i++, fc += 4) {
                m_nPAPXPn[i] = (int) table.getUINT32At(fc);

                if (JDebug.DUMP)
                    JDebug.dump_print(1, Long.toHexString(m_nPAPXPn[i]));
            }

            if (JDebug.DUMP)
                JDebug.dump_println(0, "");
        }
    }

    /**
     * Reads the SttbfFfn font table into the font info.
     */
    private void readFFN(CFIB cfib, Struct table) {
        int lcb_SttbFfn = (int) cfib.get_lcb(274);

        if (lcb_SttbFfn > 0) {
            int fc = (int) cfib.get_fc(274);

            FontInfo fontInfo = _fontInfo;

            // read the rgffn array size
            int sttbFfn_cdata = (int) table.getUINT32At(fc);
            fc += 4;

            // read the rgffn array
            for (int i = 0; i < sttbFfn_cdata; i++) {
                FFN ffn = new FFN();
                int ffnStart = fc;

                // offset 0 (length of ffn - 1) - 1 byte
                ffn._cbFfnM1 = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 1 (prq, fTrueType, reserved1, ff, reserved2) - 1 byte
                short data = (short) table.getUINT8At(fc);
                fc += 1;
                ffn._prq = (short) (data & 0x3);
                ffn._fTrueType = (short) (((data & 0x4) >> 2) & 0x1);
                ffn._reserved1 = (short) (((data & 0x8) >> 3) & 0x1);
                ffn._ff = (short) (((data & 0x70) >> 4) & 0x7);
                ffn._reserved2 = (short) (((data & 0x80) >> 7) & 0x1);
                // offset 2 (wWeight) - 2 byte
                ffn._wWeight = (short) table.getUINT16At(fc);
                fc += 2;
                // offset 4 (chs) - 1 byte
                ffn._chs = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 5 (ixchSzAlt) - 1 byte
                ffn._ixchSzAlt = (short) table.getUINT8At(fc);
                fc += 1;
                // offset 6 (panose) - 10 byte
                ffn._panose = table.getBytesAt(fc, 10);
                fc += 10;
                // offset 16 (fs) - 24 byte
                ffn._fs = table.getBytesAt(fc, 24);
                fc += 24;

                // read the string data for font name
                if (ffn.isVaild()) {
                    int fontNameLength = (ffn._cbFfnM1 - 39) / 2;
                    if (fontNameLength > 64 || fontNameLength < 0)
                        fontNameLength = 64; // guard against corrupt lengths
                    ffn._xszFfn = new char[fontNameLength];

                    for (int c = 0; c < fontNameLength; c++) {
                        ffn._xszFfn[c] = (char) table.getUINT16At(fc);
                        fc += 2;
                    }
                }

                fontInfo.m_pFFNArray.add(ffn);

                // skip to the next FFN using its stored length
                fc = ffnStart + ffn._cbFfnM1 + 1;

                if (JDebug.DUMP) {
                    if (JDebug.DUMP) {
                        JDebug.dump_println(0, "\n\u2665\u2665Font\uc758 \uc815\ubcf4\u2665\u2665\u2665\u2665\u2665\u2665\u2665  " + i);
                        JDebug.dump_println(0, "cbFfnM1(total length - FFN-1) : " + (int) ffn._cbFfnM1);
                        JDebug.dump_println(0, "prq(pitch) : " + (int) ffn._prq);
                        JDebug.dump_println(0, "fTrueType : " + (int) ffn._fTrueType);
                        JDebug.dump_println(0, "reserved1 : " + (int) ffn._reserved1);
                        JDebug.dump_println(0, "ff(font family) : " + (int) ffn._ff);
                        JDebug.dump_println(0, "reserved2 : " + (int) ffn._reserved2);
                        JDebug.dump_println(0, "wWeight : " + (int) ffn._wWeight);
                        JDebug.dump_println(0, "chs(character set) : " + (int) ffn._chs);
                        JDebug.dump_println(0, "ixchSzAlt : " + (int) ffn._ixchSzAlt);
                        JDebug.dump_println(0, "panose : ");
                        for (int p = 0; p < 10; p++)
                            JDebug.dump_print(0, " " + Integer.toHexString(0x000000FF & ffn._panose[p]));
                        JDebug.dump_println(0, "");
                        JDebug.dump_println(0, "fs : ");
                        for (int f = 0; f < 24; f++)
                            JDebug.dump_print(0, " " + Integer.toHexString(0x000000FF & ffn._fs[f]));
                        JDebug.dump_println(0, "");
                        JDebug.dump_println(0, "fontName : " + ffn.getFontName());
                        JDebug.dump_println(0, "altName : " + ffn.getAltFontName());
                    }
                }
            }
        }
    }
}
