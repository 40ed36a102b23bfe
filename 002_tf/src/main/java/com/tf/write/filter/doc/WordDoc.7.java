package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.PCD;
import com.tf.write.filter.doc.structure.PICF;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * DOC 파일을 일차적으로 분석해서 각각의 데이터를 추상화해놓은 클래스입니다.
 */
public class WordDoc implements com.tf.base.Fragile, IFastLoadingImporter, IWriteImporter {

    /* 1차 parsing시, 계산, 단순하게 그대로 가져오는 등의 방법으로 만들어지는 데이터 */

    private int m_nMainText;
    private int m_nFtn;
    private int m_nHdr;
    private int m_nMcr;
    private int m_nAtn;
    private int m_nEdn;
    private int m_nTxbx;
    private int m_fcMinText;

    // PCD Table
    private int[] m_pPCD_FC;
    private PCD[] m_pPCDs;

    // Property for the Doc.
    public PAP m_Pap = new PAP(null);
    public CHP m_Chp = new CHP();
    public PICF m_Pic = new PICF();
    public SEP m_Sep = new SEP();
    public TAP m_Tap = new TAP();

    private TextboxDocument _txbxDocument;

    private SectionDocument _sectDoc = new SectionDocument();

    // main 문서를 그대로 가지고 있을 data
    public Struct m_mainStruct = null;

    // Methods.
    public int uncompressSPRMOpCode(int code, Struct data, int pos) {
        // Bits 10-12 of the opcode select the property group (sgc): 1 paragraph, 2 character, 3
        // picture, 4 section, 5 table. For example, code 0x0C00 gives (0x0C00 & 0x1C00) >> 10 = 3,
        // which is a picture sprm.
        int nSPRMMatch = (code & 0x1C00) >> 10;
        int value;

        // A group of 0 or one above 6 yields a size of 0. The caller therefore cannot advance past
        // an unrecognised sprm using the returned size.
        if ((nSPRMMatch <= 0) || (nSPRMMatch > 6)) {
            return value = 0;
        }

        switch (nSPRMMatch) {
            case 1: // paragraph
                value = m_Pap.uncompressPAPXOpCode(code, data, pos);
                break;
            case 2: // character
                value = m_Chp.uncompressCHPXOpCode(code, data, pos);
                break;
            case 3: // picture
            {
                PICF pic = this.m_Pic;
                if (Debug.DUMP) {
                    System.out.println("\t\t****************sprms(PIC): " + Integer.toHexString(code));
                }
                // This repeats the group test of the outer switch, so on this path it never takes
                // the early exit.
                if (3 != (code & 0x1C00) >> 10) {
                    value = 0;
                    break;
                }
                // Bits 13-15 hold spra, which fixes the operand size. Only spra 6 uses a length
                // byte stored at the operand position.
                int spra = (0xE000 & code) >> 13;
                switch (code & 0x1FF) {
                    case 0:
                        pic._brcl = (byte) data.getINT8At(pos);
                        value = 0;
                        break;
                    case 1:
                    case 2:
                        pic._brcTop.setData(data, pos);
                        value = 0;
                        break;
                    case 3:
                        pic._brcLeft.setData(data, pos);
                        value = 0;
                        break;
                    case 4:
                        pic._brcBottom.setData(data, pos);
                        value = 0;
                        break;
                    case 5:
                        pic._brcRight.setData(data, pos);
                        value = 0;
                        break;
                    default:
                        // With spra 6 the first operand byte is a count, and the returned size
                        // covers that byte plus the bytes it counts. A count byte of 4 gives a
                        // size of 5.
                        value = spra == 6 ? data.getUINT8At(pos) + 1 : 0;
                        break;
                }
                // spra 6 carries a variable-length operand; otherwise the size follows from spra
                if (spra != 6) {
                    // This overrides whatever value the inner switch set, so the border cases
                    // above only set fields and never decide the size themselves.
                    value = getSpraOperandSize(spra);
                }
                break;
            }
            case 4: // section
                value = m_Sep.uncompressSEPXOpCode(code, data, pos);
                break;
            case 5: // table
                value = m_Tap.uncompressTAPXOpCode(code, data, pos, this);
                break;
            default:
                value = 0;
                break;
        }

        // 해당 명령의 Val 크기를 구해서 반환합니다.
        return value;
    }

    /** 개별 SPRM 하나에 대한 Parsing */
    private void uncompressSingleSPRMOpCode(int aCode, int aValue) {
        switch (aCode) {
            /* Paragraph Property */
            case 4:
                // The current paragraph properties are kept for revision tracking before the style
                // index changes, but only when the paragraph has old properties and a property
                // revision mark.
                if (m_Pap.isFHasOldProps() && m_Pap.isPropRMark()) {
                    m_Pap.keepTrackingProperties();
                }
                m_Pap.set_istd(aValue);
                break;
            case 5:
                m_Pap.set_jc(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("PAP", "jc", aCode, aValue);
                break;
            case 6:
                m_Pap.set_fSideBySide(aValue);
                break;
            case 7:
                m_Pap.set_fKeep(aValue);
                break;
            case 8:
                m_Pap.set_fKeepFollow(aValue);
                break;
            case 9:
                m_Pap.set_fPageBreakBefore(aValue);
                break;
            case 10:
                m_Pap.set_brcl(aValue);
                break;
            case 11:
                m_Pap.set_brcp(aValue);
                break;
            case 12:
                m_Pap.set_ilvl(aValue);
                break;
            case 14:
                m_Pap.set_fNoLnn(aValue);
                break;
            case 24:
                m_Pap.set_fInTable(aValue);
                break;
            case 25:
                m_Pap.set_fTtp(aValue);
                break;
            case 29:
                m_Pap.set_pcVert(aValue);
                break;
            case 37:
                m_Pap.set_wr(aValue);
                break;
            case 44:
                m_Pap.set_fNoAutoHyph(aValue);
                break;
            case 50:
                m_Pap.set_fLocked(aValue);
                break;
            case 51:
                m_Pap.set_fWidowControl(aValue);
                break;
            case 53:
                m_Pap.set_fKinsoku(aValue);
                break;
            case 54:
                m_Pap.set_fWordWrap(aValue);
                break;
            case 55:
                m_Pap.set_fOverflowPunct(aValue);
                break;
            case 56:
                m_Pap.set_fTopLinePunct(aValue);
                break;
            case 57:
                m_Pap.set_fAutoSpaceDE(aValue);
                break;
            case 58:
                m_Pap.set_fAutoSpaceDN(aValue);
                break;
            case 61:
            // These single sprm codes are accepted on purpose and ignored, so they do not reach
            // the debug assertion in the default branch.
            case 83:
            case 126:
                break;

            /* Character Property */
            case 65:
            {
                // The existing deletion mark is passed through makeRMark, then the flag is set on
                // the result and stored back. Other fields of the mark therefore survive the
                // change.
                RMark rMarkDel = CHP.makeRMark(m_Chp.get_rMarkDel());
                rMarkDel.setFRMark(aValue);
                m_Chp.set_rMarkDel(rMarkDel);
                break;
            }
            case 66:
            {
                RMark rMark = CHP.makeRMark(m_Chp.get_rMark());
                rMark.setFRMark(aValue);
                m_Chp.set_rMark(rMark);
                break;
            }
            case 67:
                m_Chp.set_fFldVanish(aValue);
                break;
            case 71:
                m_Chp.set_fData(aValue);
                break;
            case 75:
                m_Chp.set_fOle2(aValue);
                break;
            case 77:
                m_Chp.set_fHighlight(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fHighlight", aCode, aValue);
                break;
            case 78:
                m_Chp.set_fEmboss(aValue);
                break;
            case 79:
                m_Chp.set_sfxtText(aValue);
                break;
            case 85:
                m_Chp.set_fBold(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fBold", aCode, aValue);
                break;
            case 86:
                m_Chp.set_fItalic(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "fItalic", aCode, aValue);
                break;
            case 87:
                m_Chp.set_fStrike(aValue);
                break;
            case 88:
                m_Chp.set_fOutline(aValue);
                break;
            case 89:
                m_Chp.set_fShadow(aValue);
                break;
            case 90:
                m_Chp.set_fSmallCaps(aValue);
                break;
            case 91:
                m_Chp.set_fCaps(aValue);
                break;
            case 92:
                m_Chp.set_fVanish(aValue);
                break;
            case 94:
                m_Chp.set_kul(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "kul", aCode, aValue);
                break;
            case 98:
                m_Chp.set_ico(aValue);
                if (JDebug.DUMP)
                    dumpSingleSPRM("CHP", "ico", aCode, aValue);
                break;
            case 100:
                m_Chp.set_hps(aValue);
                break;
            case 102:
                m_Chp.set_hpsPos(aValue);
                break;
            case 104:
                m_Chp.set_iss(aValue);
                break;
            case 115:
                m_Chp.set_fDStrike(aValue);
                break;
            case 116:
                m_Chp.set_fImprint(aValue);
                break;
            case 117:
                m_Chp.set_fSpec(aValue);
                break;
            case 118:
                m_Chp.set_fObj(aValue);
                break;

            // Picture Property
            case 119:
                // Code 119 sets the picture border field directly, the same field that picture
                // sprm 0 sets in uncompressSPRMOpCode.
                m_Pic._brcl = (byte) aValue;
                break;

            case 120:
                m_Pap.set_lvl(aValue);
                break;
            case 124:
                if (JDebug.DUMP)
                    dumpSingleSPRM("???", "???", aCode, aValue);
                break;

            default:
                // Unknown codes are only reported in debug builds. In other builds they are
                // skipped silently and no property changes.
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false, "single SPRM ??? " + aCode, true);
                }
                break;
        }
    }

    private void dumpSingleSPRM(String aKindOfProperty, String aPropertyName, int aCode, int aValue) {
        if (JDebug.DUMP) {
            System.out.println("****************sprm-complex-single(" + aKindOfProperty + "): " + aCode);
            System.out.println(aPropertyName + ": " + aValue);
        }
    }

    public void setParaPropertiesFastsave(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        // Paragraph properties are taken from the last piece between the two positions that ends a
        // paragraph, not from the start piece.
        int endParaPCDIndex = getVaildedParaEndPCDIndex(piece1_atAfterStart, alignmentCP_piece2);
        setPropertyFromPRM(endParaPCDIndex, 1); // paragraph properties
    }

    public void setRunProperties(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        // There is where property is applied to main text
        try {
            // The result is discarded. If the call throws a NullPointerException, it is caught
            // below and the run properties are skipped.
            getCurTextAttID();
            setPropertyFromPRM(piece1_atAfterStart._iPCD, 2); // character properties
        } catch (NullPointerException e) {
            // A NullPointerException here only skips applying properties to this run; loading
            // continues.
            if (Debug.DEBUG) {
                e.printStackTrace();
            } else {
                System.err.println("[WordDoc].setRunProperties(" + piece1_atAfterStart + "," + alignmentCP_piece2 + ") setProperty skiped by NPE");
            }
        }
    }

    public void setSectionProperties(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        int endIndex = getVaildSecPCDIndex(piece1_atAfterStart, alignmentCP_piece2);
        setPropertyFromPRM(endIndex, 3); // section properties
    }

    private int getVaildedParaEndPCDIndex(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {

        int startIndex = piece1_atAfterStart._iPCD;
        int endIndex = alignmentCP_piece2._iPCD;

        // The search runs back from the piece before the end piece down to the start piece, so the
        // nearest earlier paragraph end is chosen. If none is found, or both positions lie in the
        // same piece, the end piece is used.
        if (startIndex != endIndex) {

            // find paraEnd
            for (int index = endIndex - 1; index >= startIndex; index--) {

                PCD pcd = getPCD(index);
                if (pcd.isParaEnd()) {
                    return index;
                }
            }
        }

        return endIndex;
    }

    private int getVaildSecPCDIndex(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        int endIndex = -1;

        // When the section end falls in a later piece, the piece just before it is used. An end
        // position before the start is asserted in debug builds, and the end piece is still
        // returned.
        if ((alignmentCP_piece2._iPCD - piece1_atAfterStart._iPCD) > 0) {
            // if endOffset of current section is on next PCD item,
            // endOffset must be set to endFC of the PCD instead of endOffset
            endIndex = alignmentCP_piece2._iPCD - 1;
        } else if ((alignmentCP_piece2._iPCD - piece1_atAfterStart._iPCD) == 0) {
            endIndex = alignmentCP_piece2._iPCD;
        } else {
            JDebug.ASSERT(false, "Invaild value", true);
            endIndex = alignmentCP_piece2._iPCD;
        }

        return endIndex;
    }

    private StringBuilder getText(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        StringBuilder ret = new StringBuilder();

        // Loop for arranging docinfo.
        TextOfOffset _piece1_RunBound = getTextOfOffset_RunTextBound(piece1_atAfterStart, alignmentCP_piece2);
        TextOfOffset _iterator_Piece = piece1_atAfterStart;
        // Each whole piece before the end piece is read up to its bound, which is the start of the
        // next piece. The next bound is computed from the piece just advanced to.
        for (; _iterator_Piece._iPCD < alignmentCP_piece2._iPCD; _iterator_Piece = _piece1_RunBound,
                _piece1_RunBound = getTextOfOffset_RunTextBound(_iterator_Piece, alignmentCP_piece2)) {

            // Each piece stores its text either as 16-bit units or as single bytes, and the read
            // width must match that piece's flag.
            if (m_pPCDs[_iterator_Piece._iPCD]._fByte2) {
                ret = getCharArray2Byte(ret, _iterator_Piece, _piece1_RunBound);
            } else {
                ret = getCharArray1Byte(ret, _iterator_Piece, _piece1_RunBound);
            }
        }

        // The final piece is read only up to the end position. When the start already lies in the
        // end piece, the loop is skipped and only this read happens.
        if (_iterator_Piece._iPCD == alignmentCP_piece2._iPCD)
            if (m_pPCDs[_iterator_Piece._iPCD]._fByte2) {
                ret = getCharArray2Byte(ret, _iterator_Piece, alignmentCP_piece2);
            } else {
                ret = getCharArray1Byte(ret, _iterator_Piece, alignmentCP_piece2);
            }

        return ret;
    }

    public char[] getCharArray(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        StringBuilder buf = this.getText(piece1_atAfterStart, alignmentCP_piece2);
        String ret = buf.toString();
        return ret.toCharArray();

    }

    public char[] getCharArray_DeleteLastChar(TextOfOffset piece1_atAfterStart, TextOfOffset alignmentCP_piece2) {
        StringBuilder buf = this.getText(piece1_atAfterStart, alignmentCP_piece2);
        // This fails on empty text, because deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        buf.deleteCharAt(buf.length() - 1);
        String ret = buf.toString();
        return ret.toCharArray();
    }

    private TextOfOffset getTextOfOffset_RunTextBound(TextOfOffset input, TextOfOffset alignmentRunEnd) {
        TextOfOffset _text = null;
        if (input._iPCD < alignmentRunEnd._iPCD) {
            // The next piece's bound begins at its first file offset, and its character position
            // is that piece's starting character position.
            _text = new TextOfOffset(m_pPCDs[input._iPCD + 1]._firstFC, input._iPCD + 1, m_pPCD_FC[input._iPCD + 1]);
        } else if (input._iPCD == alignmentRunEnd._iPCD) {
            _text = alignmentRunEnd;
        }

        // Null is returned when the input lies past the end piece.
        return _text;
    }

    private StringBuilder getCharArray1Byte(StringBuilder aBuf, TextOfOffset aStartPos, TextOfOffset aEndPos) {
        int _offset = aStartPos._offset;
        // Single-byte text advances one byte per character.
        for (int i = aStartPos._cCh; i < aEndPos._cCh; i++, _offset++) {
            // Each byte goes through the Windows-1252 mapping, so bytes 0x80-0x9F become their
            // typographic characters. Every other byte is taken as the same code point.
            aBuf.append(this.convert_UTF8To16(m_mainStruct.getUINT8At(_offset)));
        }
        return aBuf;
    }

    private StringBuilder getCharArray2Byte(StringBuilder aBuf, TextOfOffset aStartPos, TextOfOffset aEndPos) {
        int _offset = aStartPos._offset;
        // 16-bit text advances two bytes per character, and each unit is appended as one char.
        for (int i = aStartPos._cCh; i < aEndPos._cCh; i++, _offset += 2) {
            aBuf.append((char) m_mainStruct.getUINT16At(_offset));
        }
        return aBuf;
    }

    /** Maps the Windows-1252 bytes 0x80-0x9F to their Unicode characters. */
    private char convert_UTF8To16(int UTF_8) {
        char UTF_16;
        switch (UTF_8) {
            case 0x80:
                UTF_16 = (char) 0x20AC;
                break;
            case 0x82:
                UTF_16 = (char) 0x201A;
                break;
            case 0x83:
                UTF_16 = (char) 0x0192;
                break;
            case 0x84:
                UTF_16 = (char) 0x201E;
                break;
            case 0x85:
                UTF_16 = (char) 0x2026;
                break;
            case 0x86:
                UTF_16 = (char) 0x2020;
                break;
            case 0x87:
                UTF_16 = (char) 0x2021;
                break;
            case 0x88:
                UTF_16 = (char) 0x02C6;
                break;
            case 0x89:
                UTF_16 = (char) 0x2030;
                break;
            case 0x8A:
                UTF_16 = (char) 0x0160;
                break;
            case 0x8B:
                UTF_16 = (char) 0x2039;
                break;
            case 0x8C:
                UTF_16 = (char) 0x0152;
                break;
            case 0x8E:
                UTF_16 = (char) 0x017D;
                break;
            case 0x91:
                UTF_16 = (char) 0x2018;
                break;
            case 0x92:
                UTF_16 = (char) 0x2019;
                break;
            case 0x93:
                UTF_16 = (char) 0x201C;
                break;
            case 0x94:
                UTF_16 = (char) 0x201D;
                break;
            case 0x95:
                UTF_16 = (char) 0x2022;
                break;
            case 0x96:
                UTF_16 = (char) 0x2013;
                break;
            case 0x97:
                UTF_16 = (char) 0x2014;
                break;
            case 0x98:
                UTF_16 = (char) 0x02DC;
                break;
            case 0x99:
                UTF_16 = (char) 0x2122;
                break;
            case 0x9A:
                UTF_16 = (char) 0x0161;
                break;
            case 0x9B:
                UTF_16 = (char) 0x203A;
                break;
            case 0x9C:
                UTF_16 = (char) 0x0153;
                break;
            case 0x9E:
                UTF_16 = (char) 0x017E;
                break;
            case 0x9F:
                UTF_16 = (char) 0x0178;
                break;
            default:
                // Codes in 0x80-0x9F that have no entry (0x81, 0x8D, 0x8F, 0x90, 0x9D) pass
                // through unchanged, as do all other values.
                UTF_16 = (char) UTF_8;
                break;
        }
        return UTF_16;
    }

    public int getSingleText(int aFC) {
        int _indexPCD = get_indexPCD_FC(aFC);

        if (JDebug.DEBUG) {
            // This check accepts an index equal to the table length, which would still go past the
            // end in the lookup below.
            JDebug.ASSERT(m_pPCD_FC.length >= _indexPCD, "범위가 올바르지 않네요. PCD index: " + _indexPCD, true);
        }

        int _offset = aFC - m_pPCD_FC[_indexPCD];
        PCD _PCD = m_pPCDs[_indexPCD];
        int _code;
        if (_PCD._fByte2) {
            _code = m_mainStruct.getUINT16At(_PCD.getIndexOfOffset(_offset));
        } else {
            // Unlike the TextOfOffset overload, the single-byte read here is signed. Bytes at or
            // above 0x80 therefore come back negative.
            _code = m_mainStruct.getINT8At(_PCD.getIndexOfOffset(_offset));
        }

        return _code;
    }

    // read single text data with TextOfOffset object, for performance purpose
    public int getSingleText(TextOfOffset _pos) {
        int _indexPCD = _pos._iPCD;

        int _code;
        // The offset is used directly as a position in the main stream, so it must already be a
        // stream offset for a piece of this width.
        if (m_pPCDs[_indexPCD]._fByte2) {
            _code = m_mainStruct.getUINT16At(_pos._offset);
        } else {
            _code = m_mainStruct.getUINT8At(_pos._offset);
        }
        return _code;
    }

    public int get_FC_footnote(int FC_footnote) {
        // Subdocument text follows the main text in one position space, so a footnote position is
        // offset by the main text length. Example: m_nMainText 1000 and footnote position 5 give
        // 1005.
        return this.m_nMainText + FC_footnote;
    }

    public int get_FC_header(int FC_header) {
        return this.m_nMainText + this.m_nFtn + FC_header;
    }

    public int get_FC_macro(int FC_macro) {
        // The offset here is the same as for headers, so header length is not included.
        return this.m_nMainText + this.m_nFtn + FC_macro;
    }

    public int get_FC_annotation(int FC_annotation) {
        // Annotations follow main, footnote, header and macro text. Lengths 1000, 50, 30 and 0 put
        // annotation position 0 at 1080.
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + FC_annotation;
    }

    public int get_FC_endnote(int FC_endnote) {
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + FC_endnote;
    }

    public int get_FC_textbox(int FC_textbox) {
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + this.m_nEdn + FC_textbox;
    }

    public int get_FC_HeaderTextbox(int FC_HeaderTextbox) {
        // Header textboxes come last and follow every other story, including the main textboxes.
        return this.m_nMainText + this.m_nFtn + this.m_nHdr + this.m_nMcr + this.m_nAtn + this.m_nEdn + this.m_nTxbx + FC_HeaderTextbox;
    }

    public boolean isFtnEdn() {
        return (m_nFtn > 0 || m_nEdn > 0);
    }

    public int getFCMinText() {
        return m_fcMinText;
    }

    public TextOfOffset getTextOfOffset_section(int indexOfSectionPCD) {
        int iFC = (int) _sectDoc.m_pSEP_FC[indexOfSectionPCD];
        // Section boundaries beyond the main text are clamped to its end, so a section never maps
        // into subdocument text.
        if (iFC > m_nMainText) {
            iFC = m_nMainText;
        }
        return this.getTextOfOffset_FC(0, iFC);
    }

    public TextOfOffset getTextOfOffset_section_1(int indexOfSectionPCD) {
        // Same as getTextOfOffset_section, but one character before the boundary.
        int iFC = (int) _sectDoc.m_pSEP_FC[indexOfSectionPCD] - 1;
        if (iFC > m_nMainText) {
            iFC = m_nMainText;
        }
        return this.getTextOfOffset_FC(0, iFC);
    }

    public TextOfOffset getTextOfOffset_FC_Footnote(int fc) {
        int FC = get_FC_footnote(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Header(int fc, int groupItemCp) {
        // Subtracting groupItemCp makes the position relative to its group before the header
        // offset is added.
        int FC = get_FC_header(fc - groupItemCp);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Annotation(int fc) {
        int FC = get_FC_annotation(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Endnote(int fc) {
        int FC = get_FC_endnote(fc);
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_Textbox(int index, int groupItemCp) {
        TextboxDocument _txbxDoc = this._txbxDocument;
        if (JDebug.DEBUG) {
            if ((index < 0) || (index >= _txbxDoc.m_pFTXBXS_FC.length)) {
                JDebug.ASSERT(false, "invalid value", true);
            }
        }
        int FC = get_FC_textbox((_txbxDoc.m_pFTXBXS_FC[index]) - (groupItemCp));
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC_HeaderTextbox(int index, int groupItemCp) {
        TextboxDocument _txbxDoc = this._txbxDocument;
        if (JDebug.DEBUG) {
            if ((index < 0) || (index >= _txbxDoc.m_pHdrFTXBXS_FC.length)) {
                JDebug.ASSERT(false, "invalid value", true);
            }
        }
        int FC = get_FC_HeaderTextbox((_txbxDoc.m_pHdrFTXBXS_FC[index]) - (groupItemCp));
        return this.getTextOfOffset_FC(0, FC);
    }

    public TextOfOffset getTextOfOffset_FC(int fromIndexPCD, int fc) {
        TextOfOffset text = null;
        // The piece start positions must be ascending. The first piece starting after fc means fc
        // lies inside the piece before it.
        for (int i = fromIndexPCD; i < m_pPCDs.length; i++) {
            if (m_pPCD_FC[i] == fc) {
                text = new TextOfOffset(m_pPCDs[i]._firstFC, i, fc);
                break;
            } else if (m_pPCD_FC[i] > fc) {
                int offset = m_pPCDs[i - 1].getIndexOfOffset(fc - (m_pPCD_FC[i - 1]));
                text = new TextOfOffset(offset, i - 1, fc);

                break;
            }
        }
        // Null is returned when fc is at or beyond the start of the last piece without matching it
        // exactly.
        return text;
    }

    private TextOfOffset getTextOfOffset_Offset_Run(int KeyFC_PCDIndex, int FC_Offset,
            TextOfOffset defaultTextOfOffset) {
        // If the offset lies inside the piece, its position is the piece start plus the inner
        // distance. An offset exactly at the piece end moves to the start of the next piece.
        if (this.m_pPCDs[KeyFC_PCDIndex].isIncludedOffset(FC_Offset)) {
            return new TextOfOffset(FC_Offset, KeyFC_PCDIndex,
                    this.m_pPCD_FC[KeyFC_PCDIndex] + m_pPCDs[KeyFC_PCDIndex].getInnerFC(FC_Offset));
        } else if (FC_Offset == this.m_pPCDs[KeyFC_PCDIndex]._endFC) {
            return new TextOfOffset(this.m_pPCDs[KeyFC_PCDIndex + 1]._firstFC, KeyFC_PCDIndex + 1,
                    this.m_pPCD_FC[KeyFC_PCDIndex + 1]);
        } else if (KeyFC_PCDIndex < defaultTextOfOffset._iPCD) {
            return new TextOfOffset(this.m_pPCDs[KeyFC_PCDIndex + 1]._firstFC, KeyFC_PCDIndex + 1,
                    this.m_pPCD_FC[KeyFC_PCDIndex + 1]);

        } else {
            return defaultTextOfOffset;
        }
    }

    // Find the PCD index.
    private int get_indexPCD_FC(int aFC) {
        // The search always starts from the first piece.
        return this.get_indexPCD_FC(0, aFC);
    }
}
