/*
 * Decodes the table property modifiers of a Word binary document into one row's table properties,
 * all held in a single string-keyed map. uncompressTAPXOpCode is called once per modifier with the
 * byte buffer and the operand offset. It accepts only group-5 codes and dispatches on their low
 * nine bits. Each case updates map entries such as cell boundaries, TC records, border, shading
 * and margin arrays, floating-position values and revision data, and the method returns how many
 * operand bytes were used. Private helpers create per-cell arrays sized from the stored cell count
 * when they are absent, and the public getters and predicates read the same map. clone copies the
 * map and its border, shading, margin and TC data, so a revision snapshot stays apart from later
 * modifiers.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.TblStylePrTAP;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;
import com.tf.write.model.struct.AutoableColor;

import java.util.HashMap;

/**
 * Table properties (TAP) of a Word binary document, kept in a property map.
 */
public class TAP implements Cloneable{

    /**
     * The properties are stored in a HashMap.
     */
    private HashMap<String, Object> __properties;

    /**
     * TAP의 기본 생성자입니다.
     */
    public TAP() {
        // Every property starts absent, so getters return null for keys never written. The derived
        // helpers treat a missing itcMac or dxaGapHalf as 0.
        __properties = new HashMap<String, Object>();
    }

    /**
     * TAP 객체에 대해 설정하고자 하는 값들을 한 번에 설정한다.
     * @param tap new data for this TAP property.
     */
    public final void setData(TAP tap) {
        // The map is taken by reference, not copied. Afterwards both TAP objects read and write
        // the same map, so a modifier applied to either one is seen through the other.
        this.__properties = tap.__properties;
    }
    
    /**
     * Applies one table modifier: sprm is the full 16-bit code and offset points at its operand in
     * struct. The return value is the operand length in bytes, which the caller needs to reach the
     * next modifier. Changes to offset inside a case are local and never reach the caller. Codes
     * outside group 5 change nothing and return 0. doc is used only through doc.getPAP() in the
     * fTtp-gated cases and is passed on to table-style parsing.
     */
    public final int uncompressTAPXOpCode(final int sprm, final Struct struct, 
                              int offset, final WordDoc doc)
    {
        // Stays 0 for fixed-size operands and is set only by variable-length cases. The check
        // after the switch replaces it whenever the spra field is not 6.
        int operand = 0;
        
        // only table sprms (sgc 5) are handled here
        int sprmSpaTap = (sprm & 0x1C00) >> 10;
        // Worked example: for sprm 0xD608, 0xD608 & 0x1C00 is 0x1400, and shifting right by 10
        // gives 5, so the code is accepted.
        if (sprmSpaTap != 5)
            return 0;
        // For the same 0xD608, the top three bits give 6, a variable-length operand, and the
        // switch key below is 0x008.
        int spraType = (sprm & 0xE000) >> 13;
        // Only the low nine bits pick the case, so two codes that differ only in their spra bits
        // reach the same case.
        switch (sprm & 0x01FF)
        {
            case 0x00: // sprmTJc
                // The cast to short sign-extends the stored value. Case 0x8A writes the same jc
                // key without the cast, and whichever of the two runs later wins.
                this.set_jc((short)struct.getUINT16At(offset));
                if (JDebug.DUMP) {
                    System.out.println("jc: " + this.get_jc().intValue());
                }
                break;

            // 기존의 값에서 더해준다.
            case 0x01: // left position
              {
                // Shifts the boundaries so that the first cell's text starts at the new left
                // position, computed as boundary 0 plus dxaGapHalf. Example: rgdxaCenter[0] = -108
                // and dxaGapHalf = 108 give a current start of 0. A dxaLeft of 200 then yields
                // nOffset 200, which is added to each boundary whose index is below itcMac.
                final int dxaLeft = (short)struct.getUINT16At(offset);
                final int[] rgdxaCenter = this.getRgDxaCenter();
                final int nOffset = dxaLeft - (rgdxaCenter[0] + this.getDxaGapHalfValue());
                for (int i = 0; i < this.get_itcMacValue() && i < rgdxaCenter.length; i++) {
                    rgdxaCenter[i] = rgdxaCenter[i] + nOffset;
                }
                this.set_rgdxaCenter(rgdxaCenter);
                if (JDebug.DUMP) {
                    System.out.println("dxaLeft: " + nOffset);
                }
              }
                break;

            case 0x02: // dxaGapHalf
              {
                final int dxaGapHalfNew  = (short)struct.getUINT16At(offset);
                final int rgdxaCenter[]  = this.getRgDxaCenter();
                // The old gap is read through getDxaGapHalfValue before the new gap is stored, so
                // boundary 0 moves by their difference: an old 108 and a new 72 move
                // rgdxaCenter[0] right by 36. Storing the new gap first would make this shift 0.
                rgdxaCenter[0] = rgdxaCenter[0] + (this.getDxaGapHalfValue() - dxaGapHalfNew);
                this.set_rgdxaCenter(rgdxaCenter);
                this.__properties.put("dxaGapHalf", new Integer(dxaGapHalfNew));
                if (JDebug.DUMP) {
                    System.out.println("dxaGapHalfNew: " + dxaGapHalfNew + "  rgdxaCenter[0]: " + rgdxaCenter[0]);
                }
              }
                break;

            case 0x03: // fCantSplit
                // A signed byte, read later through Util.isONOrOFF by isCantSplit and
                // isInvalidTrPr.
                final int fCantSplit = struct.getINT8At(offset);
                this.__properties.put("fCantSplit", new Integer(fCantSplit));
                if (JDebug.DUMP) {
                    System.out.println("fCantSplit: " + this.get_fCantSplit().intValue());
                }
                break;

            case 0x04: // fTableHeader
                final int fTblHeader = struct.getINT8At(offset);
                this.__properties.put("fTableHeader", new Integer(fTblHeader));
                if (JDebug.DUMP) {
                    System.out.println("fTableHeader: " + this.get_fTableHeader().intValue());
                }
                break;

            case 0x05: // 표 테두리, 4바이트 단위의 BRC (최대 6개)
              {
                int intOffset = offset;
                // The first operand byte is a length, and each border after it takes 4 bytes. At
                // most six are read, while operand always covers the length byte plus all data.
                // Example: size 24 reads six borders; size 32 also reads only six, but 33 bytes
                // are reported as used.
                final int size = struct.getUINT8At(intOffset);
                intOffset++;
                operand = size + 1;
                final Borders rgBrcTable = this.getRgBrcTable();
                int brcCount = size / 4;
                if (brcCount > 6)
                    brcCount = 6;
                for (int i = 0; i < brcCount; i++) {
                    rgBrcTable.setBrcSideBorder(i, struct, intOffset);
                    intOffset += 4;
                }
                this.set_rgBrcTable(rgBrcTable);
              }
                break;

            case 0x06:
                // The operand is not interpreted; only its length byte is read, so that the caller
                // can skip size plus one bytes. Cases 0x16, 0x31 and 0x71 do the same.
                operand = struct.getUINT8At(offset) + 1;
                break;

            case 0x07: // 정확한 라인 높이
                if (JDebug.DUMP) {
                    System.out.println("dyaRowHeight: " + (short)struct.getUINT16At(offset));
                }
                // The stored height is the sign-extended 16-bit value, the same one the DUMP print
                // above shows.
                final short dyaRowHeight = (short)struct.getUINT16At(offset);
                this.__properties.put("dyaRowHeight", new Integer(dyaRowHeight));
                break;

            case 0x08: // 표 정의: 셀 경계 위치와 TC 목록
              {
                // The length here is a 16-bit field, and offset moves past it before the cell
                // count byte is read.
                final int size = struct.getUINT16At(offset);
                offset += 2;
                operand = size + 1;

                final int[] rgdxaCenter = this.getRgDxaCenter();
                int itcMac = struct.getUINT8At(offset);
                // The cell count is clamped to one less than the boundary array length (64 for a
                // fresh 65-slot array), so index itcMac stays inside rgdxaCenter. The loop below
                // still steps over all itcMac+1 boundaries in the data, even those it cannot
                // store, so the TC records that follow are read from the right position.
                this.set_itcMac(Math.min(itcMac, rgdxaCenter.length - 1));
                offset++;

                for (int i = 0; i < itcMac+1; i++) {
                    if (i < rgdxaCenter.length) {
                        rgdxaCenter[i] = (short)struct.getUINT16At(offset);
                    }
                    offset += 2;
                }
                this.set_rgdxaCenter(rgdxaCenter);

                // rgTC는 묶인 셀의 속성
                final TC rgtc[] = this.getRgTC();
                // Both arrays are fetched after set_itcMac, so getRgTC and getRgBrcCells grow them
                // to at least the new cell count.
                final Borders[] rgBrcCells = this.getRgBrcCells();

                // After the boundaries come fixed 20-byte TC records: 2 flag bytes, 2 width bytes
                // and four 4-byte borders. Example: itcMac 3 and size 69 leave 69 - 8 = 61 bytes,
                // so three records are read if both arrays hold three cells. When size covers only
                // the boundaries, no TC is read.
                if (size > (itcMac + 1) * 2) {
                    final int tcNum = Math.min((size - (itcMac + 1) * 2) / 20,
                            Math.min(rgtc.length, rgBrcCells.length));
                    short tempValue;
                    for (int i = 0; i < tcNum; i++) {
                        final TC tc = rgtc[i];
                        // Flag word layout: bits 0 to 6 are single flags in field order, bits 7-8
                        // are vertAlign, bits 9-11 are w_type, bits 12 and 13 are single flags,
                        // and bits 14-15 go to _unused. Example: 0x0183 sets fFirstMerged and
                        // fMerged and gives vertAlign 3.
                        tempValue = (short)struct.getUINT16At(offset);
                        offset += 2;
                        tc._fFirstMerged = (short)(tempValue & 0x0001);
                        tc._fMerged = (short)((tempValue & 0x0002) >> 1);
                        tc._fVertical = (short)((tempValue & 0x0004) >> 2);
                        tc._fBackward = (short)((tempValue & 0x0008) >> 3);
                        tc._fRotateFont = (short)((tempValue & 0x0010) >> 4);
                        tc._fVertMerge = (short)((tempValue & 0x0020) >> 5);
                        tc._fVertRestart = (short)((tempValue & 0x0040) >> 6);
                        tc._vertAlign = (short)((tempValue & 0x0180) >> 7);
                        tc._w_type = (short)((tempValue & 0x0E00) >> 9);
                        tc._fTcFitText = (byte)((tempValue & 0x1000) >> 12);
                        tc._fNoWrap = (byte)((tempValue & 0x2000) >> 13);
                        tc._unused = (byte)((tempValue & 0xC000) >> 14);
                        tc._w = (short)struct.getUINT16At(offset);
                        offset += 2;
                        tc._brcTop.setData(struct, offset);
                        offset += 4;
                        tc._brcLeft.setData(struct, offset);
                        offset += 4;
                        tc._brcBottom.setData(struct, offset);
                        offset += 4;
                        tc._brcRight.setData(struct, offset);
                        offset += 4;

                        // The four borders just read from the TC are also put on the cell's
                        // Borders as sides 0 to 3, in the order top, left, bottom, right.
                        rgBrcCells[i].setBorder(0, rgtc[i]._brcTop);
                        rgBrcCells[i].setBorder(1, rgtc[i]._brcLeft);
                        rgBrcCells[i].setBorder(2, rgtc[i]._brcBottom);
                        rgBrcCells[i].setBorder(3, rgtc[i]._brcRight);
                    }
                }
                this.set_rgtc(rgtc);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x09: // 셀 음영, 2바이트 단위
              {
                // Shading records here are 2 bytes each. The count is limited by the array length,
                // and getCellSHD does not grow an existing array, so cells beyond its length are
                // skipped.
                int intOffset = offset;
                final int size = struct.getUINT8At(intOffset);
                intOffset++;
                operand = size + 1;
                final SHD[] rgshd = this.getCellSHD();
                final int rgshdCount = Math.min(size / 2, rgshd.length);

                for (int i = 0; i < rgshdCount; i++) {
                    rgshd[i].setData(struct, i * 2 + intOffset);
                }
                this.set_rgshd(rgshd);
              }
                break;

            case 0x0A:   // table look
                // An existing TLP is reused, so every field is overwritten here while the object
                // stays the same. _itl comes from the first 16 bits and the look word from
                // offset+2.
                final TLP tlp = (this.get_tlp() == null) ? new TLP() : this.get_tlp();
                tlp._itl = (short)struct.getUINT16At(offset);
                offset += 2;

                final short nLook = (short)struct.getUINT16At(offset);
                // The look word is split into nine one-bit flags while _tblLook keeps the raw
                // word. Example: 0x0021 gives fBorders 1 and fHdrRows 1, and all other flags 0.
                tlp._fBorders = (byte)(nLook & 0x0001);
                tlp._fShading = (byte)((nLook & 0x0002) >> 1);
                tlp._fFont = (byte)((nLook & 0x0004) >> 2);
                tlp._fColor = (byte)((nLook & 0x0008) >> 3);
                tlp._fBestFit = (byte)((nLook & 0x0010) >> 4);
                tlp._fHdrRows = (byte)((nLook & 0x0020) >> 5);
                tlp._fLastRow = (byte)((nLook & 0x0040) >> 6);
                tlp._fHdrCols = (byte)((nLook & 0x0080) >> 7);
                tlp._fLastCol = (byte)((nLook & 0x0100) >> 8);
                tlp._tblLook = nLook;
                this.set_tlp(tlp);
                break;

            case 0x0B:
                final int fBiDi = struct.getUINT16At(offset);
                this.__properties.put("fBiDi", new Integer(fBiDi));
                if (JDebug.DUMP) {
                    System.out.println("fBiDi: " + ((Integer)this.__properties.get("fBiDi")).intValue());
                }
                break;

            case 0x0D:
                // Stored as an unsigned byte; getTblpPr_anchor returns it later.
                final int anchor = struct.getUINT8At(offset);
                this.__properties.put("tblp_relativeTo", new Integer(anchor));
                if (JDebug.DUMP) {
                    System.out.println("table position relative to: " + struct.getUINT8At(offset));
                }
                break;

            case 0x0E:
                // Cases 0x0D to 0x11, 0x1E and 0x1F fill the floating-position keys that
                // isEqualTblp compares and isTextWrappingAround tests. The positions and distances
                // are sign-extended 16-bit values.
                final short tblpPosX = (short)struct.getUINT16At(offset);
                this.__properties.put("tblp_horz", new Integer(tblpPosX));
                if (JDebug.DUMP) {
                    System.out.println("table position - horz: " + (short)struct.getUINT16At(offset));
                }
                break;

            case 0x0F:
                final short tblpPosY = (short)struct.getUINT16At(offset);
                this.__properties.put("tblp_vert", new Integer(tblpPosY));
                if (JDebug.DUMP) {
                    System.out.println("table position - vert: " + (short)struct.getUINT16At(offset));
                }
                break;

            case 0x10:
                final short leftFromText = (short)struct.getUINT16At(offset);
                this.__properties.put("leftFromText", new Integer(leftFromText));
                if (JDebug.DUMP) {
                    System.out.println("leftFromText: " + (short)struct.getUINT16At(offset));
                }
                break;

            case 0x11:
                final short topFromText = (short)struct.getUINT16At(offset);
                this.__properties.put("topFromText", new Integer(topFromText));
                break;

            case 0x12: // 셀 음영, 10바이트 단위
              {
                int intOffset = offset;
                // Ten-byte shading records read with setNewData. The layout is the same as case
                // 0x70, and cells beyond the array length are skipped.
                final int size = struct.getUINT8At(intOffset);
                intOffset++;
                operand = size + 1;
                final SHD[] rgshd = this.getCellSHD();
                int rgshdCount = Math.min(size / 10, rgshd.length);

                for (int i = 0; i < rgshdCount; i++) {
                    rgshd[i].setNewData(struct, i * 10 + intOffset);
                }
                this.set_rgshd(rgshd);
              }
                break;

            case 0x13: // 표 테두리, 8바이트 단위의 BRC
              {
                int intOffset = offset;
                final int size = struct.getUINT8At(intOffset);
                intOffset++;
                operand = size + 1;
                // New-format borders take 8 bytes each. A missing side entry in the table Borders
                // is created before it is filled, and the count is not capped here.
                final Borders rgBrcTable = this.getRgBrcTable();
                final int rgBrcTableNum = size / 8;

                for (int i = 0; i < rgBrcTableNum; i++) {
                    BRC brc = rgBrcTable.getBorder(i);
                    if (brc == null)
                    {
                        brc = new BRC();
                        rgBrcTable.setBorder(i, brc);
                    }
                    brc.setNewData(struct, intOffset);
                    intOffset += 8;
                }

                this.set_rgBrcTable(rgBrcTable);
              }
                break;

            case 0x14: // table width
                // A type byte followed by a signed 16-bit width at offset+1. The offset increments
                // only change the local copy, and the operand length comes from spra.
                this.set_tblW_type(struct.getUINT8At(offset));
                offset++;
                this.set_tblW_w((short)struct.getUINT16At(offset));
                offset += 2;
                break;

            case 0x15:
                final int tblLayout = struct.getUINT8At(offset);
                this.__properties.put("tblLayout", new Integer(tblLayout));
                offset++;
                break;

            case 0x16:
                operand = struct.getUINT8At(offset) + 1;
                break;

            case 0x17: // width before
            {
                // Same layout as the table width: a type byte, then a signed 16-bit width one byte
                // later. Only the map keys differ between 0x17 and 0x18.
                final int w_type = struct.getUINT8At(offset);
                this.__properties.put("wBefore_type", new Integer(w_type));
                final short w_w = (short)struct.getUINT16At(offset + 1);
                this.__properties.put("wBefore_w", new Integer(w_w));
            }
            break;

            case 0x18: // width after
            {
                final int w_type = struct.getUINT8At(offset);
                this.__properties.put("wAfter_type", new Integer(w_type));
                final short w_w = (short)struct.getUINT16At(offset + 1);
                this.__properties.put("wAfter_w", new Integer(w_w));
            }
            break;

            case 0x1A: // 셀 테두리 색 (top)
              {
                // Uses the stored cell border array as is, not getRgBrcCells, and edits its
                // elements in place, so no set call follows. Cases 0x1A to 0x1D pass sides 0 to 3.
                final int size = struct.getUINT8At(offset);
                final Borders[] rgBrcCells = this.get_rgBrcCells();
                setCellBorderColor(rgBrcCells, 0, size, struct, offset + 1);
                operand = size + 1;
              }
                break;
            case 0x1B: // 셀 테두리 색 (left)
              {
                final int size = struct.getUINT8At(offset);
                final Borders[] rgBrcCells = this.get_rgBrcCells();
                setCellBorderColor(rgBrcCells, 1, size, struct, offset + 1);
                operand = size + 1;
              }
                break;
            case 0x1C: // 셀 테두리 색 (bottom)
              {
                final int size = struct.getUINT8At(offset);
                final Borders[] rgBrcCells = this.get_rgBrcCells();
                setCellBorderColor(rgBrcCells, 2, size, struct, offset + 1);
                operand = size + 1;
              }
                break;
            case 0x1D: // 셀 테두리 색 (right)
              {
                final int size = struct.getUINT8At(offset);
                final Borders[] rgBrcCells = this.get_rgBrcCells();
                setCellBorderColor(rgBrcCells, 3, size, struct, offset + 1);
                operand = size + 1;
              }
                break;

            case 0x1E:
                final short rightFromText = (short)struct.getUINT16At(offset);
                this.__properties.put("rightFromText", new Integer(rightFromText));
                if (JDebug.DUMP) {
                    System.out.println("rightFromText: " + (short)struct.getUINT16At(offset));
                }
                break;

            case 0x1F:
                final short bottomFromText = (short)struct.getUINT16At(offset);
                this.__properties.put("bottomFromText", new Integer(bottomFromText));
                break;

            case 0x20: // 셀 범위의 테두리
              {
                int brcOffset = offset + 1;
                // operand is set from the length byte before the gate, so the caller can skip the
                // operand even when the gate below fails.
                operand = struct.getUINT8At(offset) + 1;

                // only when the row has cells and the paragraph has fTtp set
                if (get_itcMacValue() > 0 && doc.getPAP().get_fTtp() != null)
                {
                    final Borders[] rgBrcCells = this.getRgBrcCells();
                    // Operand layout: first cell, end cell (exclusive), side mask, then one
                    // old-format border that is read for every selected side of every cell in the
                    // range. Mask bits 0x01, 0x02, 0x04 and 0x08 select sides 0 to 3, and 0x10 and
                    // 0x20 select sides 6 and 7. Example: nFirst 1, nLast 3 and mask 0x05 set
                    // sides 0 and 2 of cells 1 and 2.
                    final int nFirst = struct.getINT8At(brcOffset);
                    brcOffset += 1;
                    final int nLast = struct.getINT8At(brcOffset);
                    brcOffset += 1;
                    final int temp = struct.getINT8At(brcOffset);
                    brcOffset += 1;

                    // The range is clipped to start at 0 and stop at the array length, so negative
                    // or too large indices from the signed bytes are skipped.
                    for (int i = Math.max(nFirst, 0); i < Math.min(nLast, rgBrcCells.length); i++)
                    {
                        if ((temp & 0x08) != 0)
                            rgBrcCells[i].setBrcSideBorder(3, struct, brcOffset);
                        if ((temp & 0x04) != 0)
                            rgBrcCells[i].setBrcSideBorder(2, struct, brcOffset);
                        if ((temp & 0x02) != 0)
                            rgBrcCells[i].setBrcSideBorder(1, struct, brcOffset);
                        if ((temp & 0x01) != 0)
                            rgBrcCells[i].setBrcSideBorder(0, struct, brcOffset);
                        if ((temp & 0x20) != 0)
                            rgBrcCells[i].setBrcSideBorder(7, struct, brcOffset);
                        if ((temp & 0x10) != 0)
                            rgBrcCells[i].setBrcSideBorder(6, struct, brcOffset);
                    }
                    this.set_rgBrcCells(rgBrcCells);
                }
              }
                break;

            case 0x21: // 열 삽입
                if (get_itcMacValue() > 0 && doc.getPAP().get_fTtp() != null)
                {
                    final int[] rgdxaCenter = this.getRgDxaCenter();
                    // Operand: start index, count, then one 16-bit value at offset+2. Boundaries
                    // index through itcMac move right by count, and the gap is filled with that
                    // value. Example: itcMac 3, index 1 and count 2 give moveLen 3; entries 1..3
                    // move to 3..5, entries 1 and 2 take the value, and itcMac becomes 5.
                    final int index = struct.getINT8At(offset);
                    final int count = struct.getINT8At(offset + 1);
                    final int moveLen = this.get_itcMacValue() - index + 1;
                    // When any index would fall outside rgdxaCenter, the modifier leaves the
                    // boundaries and itcMac unchanged.
                    if (index >= 0 && count >= 0 && moveLen >= 0
                            && index + count + moveLen <= rgdxaCenter.length) {
                        final int[] moved = new int[moveLen];
                        System.arraycopy(rgdxaCenter, index, moved, 0, moveLen);
                        System.arraycopy(moved, 0, rgdxaCenter, index + count, moveLen);
                        for (int i = 0; i < count; i++) {
                            rgdxaCenter[index + i] = (short)struct.getUINT16At(offset + 2);
                        }
                        this.set_rgdxaCenter(rgdxaCenter);
                        this.set_itcMac(this.get_itcMacValue() + count);
                    }
                }
                break;

            case 0x22: // 첫 셀 경계 위치
              {
                final int[] rgdxaCenter = this.getRgDxaCenter();
                rgdxaCenter[0] = (short)struct.getUINT16At(offset);
                this.set_rgdxaCenter(rgdxaCenter);
              }
                break;

            case 0x23: // 열 너비
                if (get_itcMacValue() > 0 && doc.getPAP().get_fTtp() != null) {
                    final int[] rgdxaCenter = this.getRgDxaCenter();
                    // Sets boundary last to boundary first plus the 16-bit width, and records that
                    // width in TC first with _w_type 3. Example: rgdxaCenter[0] = 100, first 0,
                    // last 1 and width 1440 give rgdxaCenter[1] = 1540 and rgtc[0]._w = 1440.
                    final int first = struct.getUINT8At(offset);
                    final int last = struct.getUINT8At(offset + 1);
                    if (first < rgdxaCenter.length && last < rgdxaCenter.length) {
                        rgdxaCenter[last] = (short)struct.getUINT16At(offset + 2) + rgdxaCenter[first];
                        this.set_rgdxaCenter(rgdxaCenter);

                        final TC[] rgtc = this.getRgTC();
                        if (first < rgtc.length) {
                            rgtc[first]._w = rgdxaCenter[last] - rgdxaCenter[first];
                            rgtc[first]._w_type = 3;
                        }
                        this.set_rgtc(rgtc);
                    }
                }
                break;

            case 0x24: // 셀 병합
              {
                // The first index gets fFirstMerged. Cells after it, up to but not including the
                // second index, get fMerged. Example: indices 1 and 4 mark cell 1 as first and
                // cells 2 and 3 as merged.
                final int margeIndex1 = struct.getINT8At(offset);
                final int margeIndex2 = struct.getINT8At(offset + 1);
                final TC[] rgtc = this.getRgTC();
                if (margeIndex1 >= 0 && margeIndex1 < rgtc.length) {
                    rgtc[margeIndex1]._fFirstMerged = 1;
                }
                for (int i = Math.max(margeIndex1 + 1, 0); i < Math.min(margeIndex2, rgtc.length); i++)
                {
                    rgtc[i]._fMerged = 1;
                }
                this.set_rgtc(rgtc);
              }
                break;

            case 0x25: // 셀 병합 해제
              {
                // Clears both merge flags on cells nFirst up to nLast (exclusive), clipped to the
                // TC array.
                final int nFirst = struct.getINT8At(offset);
                final int nLast = struct.getINT8At(offset + 1);
                final TC[] rgtc = this.getRgTC();
                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, rgtc.length); i++)
                {
                    rgtc[i]._fFirstMerged = 0;
                    rgtc[i]._fMerged = 0;
                }
                this.set_rgtc(rgtc);
              }
                break;

            case 0x26:
                // The fixed 5 survives only when spra is 6; otherwise the spra size replaces it
                // after the switch.
                operand = 5;
                break;

            case 0x27: // 셀 범위 음영
              {
                final SHD[] rgshd = getCellSHD();

                int shdOffset = offset + 1;
                // Operand: first cell, end cell (exclusive), then one 2-byte shading at offset+2
                // that is copied into every cell of the clipped range.
                final int nFirst = struct.getINT8At(offset);
                final int nLast = struct.getINT8At(shdOffset);
                shdOffset += 1;
                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, rgshd.length); i ++)
                {
                    rgshd[i].setData(struct, shdOffset);
                }
                this.set_rgshd(rgshd);
              }
                break;

            case 0x28: // 셀 범위 중 홀수 번째 셀 음영
              {
                final SHD[] rgshd = getCellSHD();

                int shdOffset = offset + 1;
                final int nFirst = struct.getINT8At(offset);
                final int nLast = struct.getINT8At(shdOffset);
                shdOffset += 1;
                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, rgshd.length); i ++)
                {
                    // i/2 differs from (i+1)/2 only for odd i: i = 3 gives 1 and 2, while i = 2
                    // gives 1 and 1. So only cells 1, 3, 5 and so on in the range take the
                    // shading.
                    if (i / 2 != (i + 1) / 2)
                        rgshd[i].setData(struct, shdOffset);
                }
                this.set_rgshd(rgshd);
              }
                break;

            case 0x29: // text flow
              {
                final TC rgtc[] = this.getRgTC();
                // The low three bits set vertical, backward and rotate-font on every cell below
                // itcMac. getRgTC returns at least itcMac elements, so every such index exists.
                final int text_flow = struct.getINT8At(offset);
                for (int i = 0; i < get_itcMacValue(); i++) {
                    rgtc[i]._fVertical = (short)(text_flow & 0x01);
                    rgtc[i]._fBackward = (short)((text_flow & 0x02) >> 1);
                    rgtc[i]._fRotateFont = (short)((text_flow & 0x04) >> 2);
                }
                this.set_rgtc(rgtc);
              }
                break;

            // These codes are accepted without any change. Their operand length still comes from
            // the spra check after the switch.
            case 0x2A:
            case 0x69:
            case 0x79:
                break;

            case 0x2B: // 세로 병합
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;
                final TC rgtc[] = this.getRgTC();
                // After the length byte come the cell index and a mode. Mode 0 clears both
                // vertical-merge flags, 1 sets only _fVertMerge, and 2 sets both flags. Any other
                // mode leaves the cell unchanged and asserts in debug builds.
                final int index = struct.getINT8At(intOffset);

                if (index >= 0 && index < rgtc.length) {
                    switch (struct.getINT8At(intOffset + 1)) {
                        case 0x00:
                            rgtc[index]._fVertMerge = 0;
                            rgtc[index]._fVertRestart = 0;
                            break;
                        case 0x01: // 위 셀에 이어서 병합
                            rgtc[index]._fVertMerge = 1;
                            rgtc[index]._fVertRestart = 0;
                            break;
                        case 0x02: // 새 병합 시작
                            rgtc[index]._fVertMerge = 1;
                            rgtc[index].set_fVertRestart((short)1);
                            break;
                        default:
                            if (JDebug.DEBUG) {
                                JDebug.ASSERT(false, "Invalid Value", true);
                            }
                            break;
                    }
                }
                this.set_rgtc(rgtc);
              }
                break;

            case 0x2C: // 세로 정렬
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;

                if (get_itcMacValue() > 0 && doc.getPAP().get_fTtp() != null)
                {
                    final TC rgtc[] = this.getRgTC();
                    // The indices are unsigned bytes, so nFirst is never negative, and the end is
                    // clipped to the TC array. Every cell in range gets the same vertAlign byte.
                    final int nFirst = struct.getUINT8At(intOffset);
                    final int nLast = struct.getUINT8At(intOffset + 1);
                    final int vertAlign = struct.getUINT8At(intOffset + 2);

                    for (int count = nFirst; count < Math.min(nLast, rgtc.length); ++count) {
                        if (count >= rgtc.length) {
                            System.out.println();
                        }
                        rgtc[count].set_vertAlign((short)vertAlign);
                    }

                    this.set_rgtc(rgtc);
                }
              }
                break;

            case 0x2F: // 셀 범위 테두리, 새 BRC 형식
            {
                operand = struct.getUINT8At(offset) + 1;
                // Unlike 0x20, this case has no fTtp gate. Each cell gets a fresh BRC built from
                // the same 8-byte data, and that BRC goes on every side selected by the mask. The
                // mask bits match those of 0x20.
                final Borders[] rgBrcCells = this.getRgBrcCells();

                int brcOffset = offset + 1;
                final int nFirst = struct.getINT8At(brcOffset);
                brcOffset += 1;
                final int nLast = struct.getINT8At(brcOffset);
                brcOffset += 1;

                int temp = struct.getINT8At(brcOffset);
                brcOffset += 1;

                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, rgBrcCells.length); i++)
                {
                    final BRC brc = new BRC();

                    brc.setNewData(struct, brcOffset);

                    if ((temp & 0x08) != 0)
                        rgBrcCells[i].setBorder(3, brc);
                    if ((temp & 0x04) != 0)
                        rgBrcCells[i].setBorder(2, brc);
                    if ((temp & 0x02) != 0)
                        rgBrcCells[i].setBorder(1, brc);
                    if ((temp & 0x01) != 0)
                        rgBrcCells[i].setBorder(0, brc);
                    if ((temp & 0x20) != 0)
                        rgBrcCells[i].setBorder(7, brc);
                    if ((temp & 0x10) != 0)
                        rgBrcCells[i].setBorder(6, brc);
                }

                this.set_rgBrcCells(rgBrcCells);
            }
                break;

            case 0x31:
                operand = struct.getUINT8At(offset) + 1;
                break;

            case 0x32: // 셀 여백 (모든 셀에 같은 값)
              {
                int intOffset = offset + 1;
                final int size = struct.getUINT8At(offset);
                operand = size + 1;
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(size == 6,
                            "cell margin\uc744 \ub2e4\ub974\uac8c \uc124\uc815\ud574\uc57c \ud558\uaca0\ub124\uc694.",
                            true);
                }
                // After the length byte come first, end, a mask and one MarginSide, which is built
                // once and handed to each cell. If itcMac is smaller than the range width, nLast
                // becomes itcMac. Example: nFirst 0, nLast 10 and itcMac 4 update cells 0..3. Mask
                // 0x01 selects top, 0x02 left, 0x04 bottom and 0x08 right.
                final Margin[] cellMar = this.getCellMar();
                final int nFirst = struct.getINT8At(intOffset);
                intOffset++;
                int nLast = struct.getINT8At(intOffset);
                intOffset++;
                final int itcMac = this.get_itcMacValue();
                if (itcMac < nLast - nFirst) {
                    nLast = itcMac;
                }
                final int temp = struct.getINT8At(intOffset);
                intOffset++;
                final MarginSide side = new MarginSide(struct, intOffset);
                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, cellMar.length); i++) {
                    if ((temp & 0x08) != 0)
                        cellMar[i].set_right(side);
                    if ((temp & 0x04) != 0)
                        cellMar[i].set_bottom(side);
                    if ((temp & 0x02) != 0)
                        cellMar[i].set_left(side);
                    if ((temp & 0x01) != 0)
                        cellMar[i].set_top(side);
                }
                this.set_cellMar(cellMar);
              }
                break;

            case 0x33: // 셀 간격
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;
                // The table is created with 64 rows of four values on first use. The mask picks
                // slots 0x01 → 0, 0x02 → 1, 0x04 → 2 and 0x08 → 3, and all are written from the
                // same unsigned 16-bit value two bytes after the mask byte. Example: mask 0x0F
                // fills all four slots of each cell in range.
                int[][] cellSpacing = this.get_cellSpacing();
                if (cellSpacing == null) {
                    cellSpacing = new int[64][4];
                }
                final int nFirst = struct.getINT8At(intOffset);
                intOffset++;
                final int nLast = struct.getINT8At(intOffset);
                intOffset++;
                final int temp = struct.getUINT8At(intOffset);
                final int valueOffset = intOffset + 2;
                for (int i = Math.max(nFirst, 0); i < Math.min(nLast, cellSpacing.length); i++) {
                    if ((temp & 0x08) != 0)
                        cellSpacing[i][3] = struct.getUINT16At(valueOffset);
                    if ((temp & 0x04) != 0)
                        cellSpacing[i][2] = struct.getUINT16At(valueOffset);
                    if ((temp & 0x02) != 0)
                        cellSpacing[i][1] = struct.getUINT16At(valueOffset);
                    if ((temp & 0x01) != 0)
                        cellSpacing[i][0] = struct.getUINT16At(valueOffset);
                }
                // Stored directly, with no setter. isInvalidTrPr treats the presence of this key
                // as a meaningful row property.
                this.__properties.put("cellSpacing", cellSpacing);
              }
                break;

            case 0x34: // 표 기본 셀 여백
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;
                Margin margin = this.get_tblCellMar();
                if (margin == null) {
                    margin = new Margin();
                }
                final int nFirst = struct.getINT8At(intOffset);
                intOffset++;
                final int nLast = struct.getINT8At(intOffset);
                intOffset++;
                final int temp = struct.getINT8At(intOffset);
                final MarginSide side = new MarginSide();
                side.setData(struct, intOffset + 1);
                // Each pass writes the same table-wide margin, so the chosen sides are applied
                // once when nFirst < nLast and not at all otherwise. The side is read from the
                // byte after the mask.
                for (int i = nFirst; i < nLast; i++) {
                    if ((temp & 0x08) != 0)
                        margin.set_right(side);
                    if ((temp & 0x04) != 0)
                        margin.set_bottom(side);
                    if ((temp & 0x02) != 0)
                        margin.set_left(side);
                    if ((temp & 0x01) != 0)
                        margin.set_top(side);
                }
                this.set_tblCellMar(margin);
              }
                break;

            case 0x35: // 셀 너비
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;
                if (get_itcMacValue() > 0 && doc.getPAP().get_fTtp() != null) {
                    // After the length byte: unsigned first and end cells, a signed type byte, and
                    // an unsigned 16-bit width. All cells in the clipped range get the same type
                    // and width.
                    final int nFirst = struct.getUINT8At(intOffset);
                    final int nLast = struct.getUINT8At(intOffset + 1);
                    final int w_type = struct.getINT8At(intOffset + 2);
                    final int w_w = struct.getUINT16At(intOffset + 3);
                    final TC[] rgtc = this.getRgTC();
                    for (int i = nFirst; i < Math.min(nLast, rgtc.length); i++) {
                        rgtc[i].set_w_type((short)w_type);
                        rgtc[i].set_w(w_w);
                    }
                    this.set_rgtc(rgtc);
                }
              }
                break;

            case 0x3A: // istd
              {
                // 변경 전 속성이 있으면 행 정의와 변경 표시 속성만 남긴다.
                if (this.isFHasOldProps() && this.isPropRMark()) {
                    // Only eight keys survive: tblW_type, tblW_w, rgdxaCenter, itcMac, tlp, rgtc,
                    // propRMark and propsRM. Every other key, such as borders, shading and
                    // floating position, is dropped before istd is stored. The full set is kept
                    // only if case 0x68 has already saved it under propsRM.
                    final TAP tap = new TAP();
                    if (this.get_tblW_type() != null) {
                        tap.set_tblW_type(this.get_tblW_type());
                    }
                    if (this.get_tblW_w() != null) {
                        tap.set_tblW_w(this.get_tblW_w());
                    }
                    if (this.get_rgdxaCenter() != null) {
                        tap.set_rgdxaCenter(this.get_rgdxaCenter());
                    }
                    if (this.get_itcMac() != null) {
                        tap.set_itcMac(this.get_itcMac());
                    }
                    if (this.get_tlp() != null) {
                        tap.set_tlp(this.get_tlp());
                    }
                    if (this.get_rgtc() != null) {
                        tap.set_rgtc(this.get_rgtc());
                    }
                    if (this.get_propRMark() != null) {
                        tap.set_propRMark(this.get_propRMark());
                    }
                    if (this.get_propsRM() != null) {
                        tap.set_propsRM(this.get_propsRM());
                    }
                    // The map is replaced, not cleared, so a TAP that shares the old map through
                    // setData keeps the old contents.
                    this.__properties = tap.__properties;
                }
                final int istd = struct.getUINT16At(offset);
                this.__properties.put("istd", new Integer(istd));
                if (JDebug.DUMP) {
                    System.out.println("istd: " + this.get_istd());
                }
              }
                break;

            case 0x3E: // 셀별 여백
              {
                int intOffset = offset + 1;
                operand = struct.getUINT8At(offset) + 1;
                // Unlike 0x32, each cell reads its own 3-byte side. Cell nFirst uses the bytes
                // right after the mask, the next cell the three bytes after those, and so on.
                // Example: nFirst 0 and nLast 2 read sides at mask+1 and mask+4.
                final Margin[] cellMar = this.getCellMar();
                final int nFirst = struct.getUINT8At(intOffset);
                intOffset++;
                final int nLast = struct.getUINT8At(intOffset);
                intOffset++;
                final int temp = struct.getUINT8At(intOffset);
                intOffset++;
                for (int i = nFirst; i < Math.min(nLast, cellMar.length); i++) {
                    final MarginSide side = new MarginSide();
                    side.setData(struct, intOffset);
                    intOffset += 3;
                    if ((temp & 0x08) != 0)
                        cellMar[i].set_right(side);
                    if ((temp & 0x04) != 0)
                        cellMar[i].set_bottom(side);
                    if ((temp & 0x02) != 0)
                        cellMar[i].set_left(side);
                    if ((temp & 0x01) != 0)
                        cellMar[i].set_top(side);
                }
                this.set_cellMar(cellMar);
              }
                break;

            case 0x60: // 표 음영
              {
                operand = struct.getUINT8At(offset) + 1;
                // An existing table shading object is reused and refilled from the bytes after the
                // length byte.
                SHD tblShd = this.get_tblShd();
                if (tblShd == null) {
                    tblShd = new SHD();
                }
                tblShd.setNewData(struct, offset + 1);
                this.set_tblShd(tblShd);
              }
                break;

            case 0x61: // 표 들여쓰기
              {
                final int w_type = struct.getUINT8At(offset);
                this.__properties.put("tblInd_type", new Integer(w_type));
                // The indent width is read as a signed 16-bit value. getTblIndType later maps the
                // type byte.
                final int w_w = struct.getINT16At(offset + 1);
                this.__properties.put("tblInd_w", new Integer(w_w));
              }
                break;

            case 0x62: // 셀 테두리 종류
              {
                int brcOffset = offset + 1;

                final int size = struct.getUINT8At(offset);
                final Borders[] rgBrcCells = this.getRgBrcCells();
                // The operand holds four border-type bytes per cell; setCellBordersType applies
                // them.
                setCellBordersType(rgBrcCells, struct, brcOffset, size);
                operand = size + 1;
              }
                break;

            case 0x64:
                final int fBidiVisual = struct.getUINT16At(offset);
                this.__properties.put("fBidiVisual", new Integer(fBidiVisual));
                if (JDebug.DUMP) {
                    System.out.println("fBidiVisual: " + this.get_fBidiVisual().intValue());
                }
                break;

            case 0x65:
                final int fAllowOverlap = struct.getINT8At(offset);
                this.__properties.put("allowOverlap", new Integer(fAllowOverlap));

                if (JDebug.DUMP) {
                    System.out.println("allow overlap: " + struct.getINT8At(offset));
                }
                break;

            case 0x66:
                if (JDebug.DUMP) {
                    System.out.println(struct.getUINT8At(offset));
                }
                break;

            case 0x67:   // property revision mark
              {
                // The length is read as a signed byte. The RMark filled from the bytes after it is
                // what isPropRMark and case 0x68 test.
                final int size = struct.getINT8At(offset);
                operand = size + 1;
                RMark propRMark = this.get_propRMark();
                if (propRMark == null) {
                    propRMark = new RMark();
                }
                propRMark.setData(struct, offset + 1);
                this.set_propRMark(propRMark);
                if (JDebug.DUMP) {
                    System.out.println(propRMark.toString("PropRMark"));
                }
              }
                break;

            case 0x68: // 이 값이 켜져 있고 변경 표시가 있으면 현재 TAP을 변경 전 속성으로 보관한다.
                // Stored as an autoboxed Integer. A snapshot is taken only if propRMark was set
                // earlier, for example by case 0x67, and the flag is on. That clone keeps the
                // properties as they were before the change, and case 0x3A later trims the live
                // map while keeping this snapshot under propsRM.
                final int fHasOldProps = struct.getUINT8At(offset);
                this.__properties.put("fHasOldProps", fHasOldProps);
                if (this.isFHasOldProps() && this.isPropRMark()) {
                    this.set_propsRM((TAP)this.clone());
                }
                if (JDebug.DUMP) {
                    System.out.println("fHasOldProps: " + this.get_fHasOldProps());
                }
                break;

            case 0x6A: // 표 스타일의 조건부 속성
              {
                TblStylePrTAP tblStylePr;
                int brcOffset = offset + 1;
                // Operand: length byte, a 16-bit condition type at offset+1, then size-2 bytes
                // passed to TblStylePrTAP. One TblStylePrTAP object gathers every such modifier of
                // the row.
                final int size = struct.getUINT8At(offset);
                operand = size + 1;
                if (JDebug.DUMP) {
                    System.out.println("tblStylePr\uc758 table \uc18d\uc131\ub4e4~~~~~~~~~~~ : " + size);
                    System.out.println("type : " + Integer.toHexString(struct.getINT16At(brcOffset)));
                }

                tblStylePr = this.get_tblStylePr();

                if (tblStylePr == null) {
                    tblStylePr = new TblStylePrTAP();
                }
                tblStylePr.setTblStylePr(struct.getINT16At(brcOffset), struct, brcOffset + 2, size - 2, doc);
                this.__properties.put("tblStylePr", tblStylePr);
              }
                break;

            case 0x70: // 셀 음영, 10바이트 단위
              {
                final int size = struct.getUINT8At(offset);
                operand = size + 1;
                // offset moves past the length byte, so the ten-byte records start right after it,
                // as in case 0x12.
                offset++;
                final SHD[] rgshd = this.getCellSHD();
                int rgshdCount = Math.min(size / 10, rgshd.length);

                for (int i = 0; i < rgshdCount; i++) {
                    rgshd[i].setNewData(struct, i * 10 + offset);
                }
                this.set_rgshd(rgshd);
              }
                break;

            case 0x71:
                operand = struct.getUINT8At(offset) + 1;
                break;

            case 0x7C: // 값은 log만 남긴다
                if (JDebug.DUMP) {
                    System.out.println("cellNoWrapStyle ???: " + struct.getUINT8At(offset));
                }
                break;

            case 0x7F:  // struct에 있는 border 정보를 0번째 셀에 설정한다.
              {
                operand = struct.getUINT8At(offset) + 1;
                // Cases 0x7F to 0x86 each write one new-format border into the first cell only, on
                // sides 0, 2, 1, 3, 4, 5, 6 and 7 in code order. getRgBrcCells always returns at
                // least one element, so index 0 exists.
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 0, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x80:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 2, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x81:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 1, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x82:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 3, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x83:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 4, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x84:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 5, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x85:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 6, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x86:
              {
                operand = struct.getUINT8At(offset) + 1;
                final Borders[] rgBrcCells = this.getRgBrcCells();
                setCellBorderNewData(rgBrcCells, 7, struct, offset + 1);
                this.set_rgBrcCells(rgBrcCells);
              }
                break;

            case 0x87:  // 첫 셀 음영
              {
                operand = struct.getUINT8At(offset) + 1;
                final SHD[] rgshd = this.getCellSHD();
                // Index 0 exists because getCellSHD never creates an empty array.
                rgshd[0].setNewData(struct, offset + 1);
                this.set_rgshd(rgshd);
              }
              break;

            case 0x88:
                final int anBandRow = struct.getUINT8At(offset);
                // Band sizes are unsigned bytes, kept for the table-style getters below.
                this.__properties.put("tblStyleRowBandSize", new Integer(anBandRow));
                if (JDebug.DUMP) {
                    System.out.println("tblStyleRowBandSize: " + this.get_tblStyleRowBandSize().intValue());
                }
                break;
            case 0x89:
                final int anBandCol = struct.getUINT8At(offset);
                this.__properties.put("tblStyleColBandSize", new Integer(anBandCol));
                if (JDebug.DUMP) {
                    System.out.println("tblStyleRowBandSize: " + this.get_tblStyleColBandSize().intValue());
                }
                break;
            case 0x8A:
                final int align = struct.getUINT16At(offset);
                // An unsigned 16-bit value stored under the same jc key as case 0x00.
                this.set_jc(align);
                if (JDebug.DUMP) {
                    System.out.println("jc(row align): " + this.get_jc());
                }
                break;
            default:
                if (JDebug.DEBUG) {
                    JDebug.NOTIFY("Table의 새로운 속성이 있네요.------------------------------------------------------------------------------------");
                }
                // Unknown codes are skipped. With spra 6 the length byte gives the size; otherwise
                // the spra size applies.
                if (spraType == 6) {
                    operand = struct.getUINT8At(offset) + 1;
                }
                break;
        }

        // 가변 길이(spra 6)가 아니면 operand 크기는 spra로 정해진다.
        if (spraType != 6) {
            // For every spra other than 6, WordDoc.getSpraOperandSize gives the size, whatever the
            // case set. For 0xD608 (spra 6), the value from case 0x08 is returned.
            operand = WordDoc.getSpraOperandSize(spraType);
        }

        return operand;
    }

    /**
     * @return the value whether or not the row can be split across pages. If true, the row can not
     *         be split across pages.
     */
    public final boolean isCantSplit() {
        // Delegates to Util.isONOrOFF on the raw stored flag. isInvalidTrPr checks for null before
        // it calls this.
        return Util.isONOrOFF(this.get_fCantSplit());
    }

    /**
     * Same delegation for the header-row flag stored by case 0x04.
     */
    public final boolean isTblHeader() {
        return Util.isONOrOFF(this.get_fTableHeader());
    }

    /**
     * Same delegation for the flag stored by case 0x64.
     */
    public final boolean isBidiVisual() {
        return Util.isONOrOFF(this.get_fBidiVisual());
    }

    /**
     * Returns 0 when dxaGapHalf was never set; cases 0x01 and 0x02 rely on this.
     */
    public final int getDxaGapHalfValue() {
        return this.get_dxaGapHalf() == null ? 0 : this.get_dxaGapHalf().intValue();
    }

    /**
     * Treats a missing itcMac as 0. This value sizes the helper arrays and gates the range cases.
     */
    private int get_itcMacValue() {
        return this.get_itcMac() == null ? 0 : this.get_itcMac().intValue();
    }

    /**
     * Maps the stored tblLayout value to the internal layout value; 1 when unset.
     *
     * @return the internal table layout value
     */
    public final int getTableLayout() {
        // Swaps 0 and 1: a stored 0 gives 1 and a stored 1 gives 0. A missing value gives 1, and
        // any other value also gives 1 after a debug assertion.
        int tableLayout = 1;

        if (this.get_tblLayout() == null) {
            tableLayout = 1;
        } else {
            switch (this.get_tblLayout().intValue()) {
                case 0:
                    tableLayout = 1;
                    break;
                case 1:
                    tableLayout = 0;
                    break;
                default:
                    if (JDebug.DEBUG) {
                        JDebug.ASSERT(false, "Invalid Value", true);
                    }
                    tableLayout = 1;
                    break;
            }
        }

        return tableLayout;
    }

    /**
     * These four getters call intValue on the stored code directly, so the matching modifier must
     * have set it. Each passes the code to getTableWidthPropertyType.
     */
    public final int getTblIndType() {
        return getTableWidthPropertyType(this.get_tblInd_type().intValue());
    }

    public final int getTblWType() {
        return getTableWidthPropertyType(this.get_tblW_type().intValue());
    }

    public final int getWBeforeType() {
        return getTableWidthPropertyType(this.get_wBefore_type().intValue());
    }

    public final int getWAfterType() {
        return getTableWidthPropertyType(this.get_wAfter_type().intValue());
    }

    /**
     * Maps 1 → 3, 2 → 1 and 3 → 2. Any other code, including 0, gives 2 after a debug assertion.
     */
    private static int getTableWidthPropertyType(final int typeCode) {

        int ret;

        switch (typeCode) {
            case 0x01:
                ret = 3;
                break;
            case 0x02:
                ret = 1;
                break;
            case 0x03:
                ret = 2;
                break;
            default:
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false, "table width type\uc774 적절하지 않습니다. " + typeCode, true);
                }
                ret = 2;
                break;
        }

        return ret;
    }

    public final int getTblpPr_anchor() {

        if (JDebug.DEBUG) {
            // The 0..0xF0 range is checked only in debug builds. The value must have been set by
            // case 0x0D, because intValue is called on it.
            JDebug.ASSERT(this.get_tblp_relativeTo().intValue() >= 0 && this.get_tblp_relativeTo().intValue() <= 0xF0, "Invalid Value", true);
        }

        return this.get_tblp_relativeTo().intValue();
    }

    private static void setCellBordersType(final Borders[] rgBrcCells, Struct struct, int brcOffset, int operand) {
        // Each cell takes four type bytes in the order top, left, bottom, right. The cell count is
        // operand/4, capped at the array length. Example: operand 8 updates cells 0 and 1.
        int brcNum = Math.min(operand / 4, rgBrcCells.length);
        int brcType;
        for (int i = 0; i < brcNum; i++) {
            brcType = struct.getUINT8At(brcOffset);
            Borders.setBorderType(rgBrcCells[i]._topBrc, brcType);
            brcOffset += 1;

            brcType = struct.getUINT8At(brcOffset);
            Borders.setBorderType(rgBrcCells[i]._leftBrc, brcType);
            brcOffset += 1;

            brcType = struct.getUINT8At(brcOffset);
            Borders.setBorderType(rgBrcCells[i]._bottomBrc, brcType);
            brcOffset += 1;

            brcType = struct.getUINT8At(brcOffset);
            Borders.setBorderType(rgBrcCells[i]._rightBrc, brcType);
            brcOffset += 1;
        }
    }

    private static void setCellBorderColor(final Borders[] rgBrcCells, final int borderSide, int operand, Struct struct, int brcOffset) {
        // One 4-byte color entry per cell, all for the same side. A missing BRC on that side is
        // created first, so the color always has a target.
        int brcNum = Math.min(operand / 4, rgBrcCells.length);
        int icoRGB;
        for (int i = 0; i < brcNum; i++) {
            BRC brc = rgBrcCells[i].getBorder(borderSide);

            if (brc == null) {
                brc = new BRC();
                rgBrcCells[i].setBorder(borderSide, brc);
            }

            // If byte 3 is zero, bytes 0 to 2 form the RGB value: 0x12, 0x34, 0x56, 0x00 gives
            // 0x123456. If the 32-bit value equals 0xFF000000, the color is automatic. Any other
            // value leaves the existing color, and the offset still moves 4 bytes.
            if (struct.getUINT8At(brcOffset + 3) == 0 )
            {
                icoRGB = struct.getUINT8At(brcOffset) << 16 |
                               struct.getUINT8At(brcOffset + 1) << 8 |
                               struct.getUINT8At(brcOffset + 2);
                brc._icoRGB = new AutoableColor(icoRGB);
            }
            else if ((int)struct.getUINT32At(brcOffset) == 0xFF000000)
                brc._icoRGB = AutoableColor.AUTO;

            brcOffset += 4;
        }
    }

    private static void setCellBorderNewData(final Borders[] rgBrcCells, final int borderSide, Struct struct, int brcOffset) {
        // Builds a border from new-format data and places it only on the given side of cell 0.
        final BRC brc = new BRC();
        brc.setNewData(struct, brcOffset);
        rgBrcCells[0].setBorder(borderSide, brc);
    }

    /**
     * 주어진 TAP과 text wrapping around 위치 속성들이 같은지 비교한다.
     * @param tableProperty the TAP data to compare
     * @return true if all the floating position properties are equal
     */
    public final boolean isEqualTblp(final TAP tableProperty) {

        // Two values match when both are unset, or both are set with the same int. Seven fields
        // are compared in order, and the first mismatch returns false.
        if (!((this.get_leftFromText() == null && tableProperty.get_leftFromText() == null) ||
              (this.get_leftFromText() != null && tableProperty.get_leftFromText() != null &&
                    this.get_leftFromText().intValue() == tableProperty.get_leftFromText().intValue()))) {
            return false;
        }

        if (!((this.get_rightFromText() == null && tableProperty.get_rightFromText() == null) ||
              (this.get_rightFromText() != null && tableProperty.get_rightFromText() != null &&
                    this.get_rightFromText().intValue() == tableProperty.get_rightFromText().intValue()))) {
            return false;
        }

        if (!((this.get_topFromText() == null && tableProperty.get_topFromText() == null) ||
              (this.get_topFromText() != null && tableProperty.get_topFromText() != null &&
                    this.get_topFromText().intValue() == tableProperty.get_topFromText().intValue()))) {
            return false;
        }

        if (!((this.get_bottomFromText() == null && tableProperty.get_bottomFromText() == null) ||
              (this.get_bottomFromText() != null && tableProperty.get_bottomFromText() != null &&
                    this.get_bottomFromText().intValue() == tableProperty.get_bottomFromText().intValue()))) {
            return false;
        }

        if (!((this.get_tblp_relativeTo() == null && tableProperty.get_tblp_relativeTo() == null) ||
              (this.get_tblp_relativeTo() != null && tableProperty.get_tblp_relativeTo() != null &&
                    this.get_tblp_relativeTo().intValue() == tableProperty.get_tblp_relativeTo().intValue()))) {
            return false;
        }

        if (!((this.get_tblp_horz() == null && tableProperty.get_tblp_horz() == null) ||
              (this.get_tblp_horz() != null && tableProperty.get_tblp_horz() != null &&
                    this.get_tblp_horz().intValue() == tableProperty.get_tblp_horz().intValue()))) {
            return false;
        }

        if (!((this.get_tblp_vert() == null && tableProperty.get_tblp_vert() == null) ||
              (this.get_tblp_vert() != null && tableProperty.get_tblp_vert() != null &&
                    this.get_tblp_vert().intValue() == tableProperty.get_tblp_vert().intValue()))) {
            return false;
        }

        return true;
    }

    /**
     * Returns a copy of this TAP; border, shading, margin and TC arrays are copied as well.
     *
     * @return Object copied TAP
     */
    public Object clone() {

        final TAP ret = new TAP();
        final Margin[] cellMar;
        final TC[] rgTc;
        final SHD[] rgShd;
        final Borders[] rgBrcCells;

        // HashMap.clone is shallow, so the copy starts out sharing every value with this TAP. The
        // steps below replace table borders, table shading, cell margins, cell borders, cell
        // shading, the table cell margin and the TC array with copies. rgdxaCenter, cellSpacing,
        // tlp, propRMark, tblStylePr and propsRM stay shared.
        ret.__properties = (HashMap<String, Object>) this.__properties.clone();

        if (this.get_rgBrcTable() != null) {
            ret.set_rgBrcTable(this.get_rgBrcTable().copy());
        }

        if (this.get_tblShd() != null) {
            ret.set_tblShd(this.get_tblShd().clone());
        }

        if (this.get_cellMar() != null) {
            final int lCellMarLen = this.get_cellMar().length;
            cellMar = new Margin[lCellMarLen];
            for (int i = 0; i < lCellMarLen; i++) {
                cellMar[i] = (Margin)this.get_cellMar()[i].clone();
            }
            ret.set_cellMar(cellMar);
        }

        if (this.get_rgBrcCells() != null) {
            final int rgLoBrcCellsLen = this.get_rgBrcCells().length;
            rgBrcCells = new Borders[rgLoBrcCellsLen];
            for (int i = 0; i < rgLoBrcCellsLen; i++) {
                rgBrcCells[i] = this.get_rgBrcCells()[i].copy();
            }
            ret.set_rgBrcCells(rgBrcCells);
        }

        if (this.get_rgshd() != null) {
            final int rgshdLen = this.get_rgshd().length;
            rgShd = new SHD[rgshdLen];
            for (int i = 0; i < rgshdLen; i++) {
                rgShd[i] = this.get_rgshd()[i].clone();
            }
            ret.set_rgshd(rgShd);
        }


        if (this.get_tblCellMar() != null)
            ret.set_tblCellMar((Margin)this.get_tblCellMar().clone());

        if (this.get_rgtc() != null) {
            final int rgLoTcLen = this.get_rgtc().length;
            rgTc = new TC[rgLoTcLen];
            for (int i = 0; i < rgLoTcLen; i++) {
                rgTc[i] = this.get_rgtc()[i].copy();
            }
            ret.set_rgtc(rgTc);
        }
        return ret;
    }

    // 여기서는 반드시 원소가 존재해야함. properties에 저장하지 않음.
    private int[] getRgDxaCenter() {

        // 65 slots hold boundaries for up to 64 cells, which matches the clamp in case 0x08.
        // Callers store the array back with set_rgdxaCenter after editing it.
        int[] rgdxaCenter = this.get_rgdxaCenter();
        if (rgdxaCenter == null) {
            rgdxaCenter = new int[65];
        }
        return rgdxaCenter;
    }

    /**
     * @return TC arrays
     */
    private TC[] getRgTC() {
        // Never returns null. If absent, it makes itcMac new TCs (at least one). If shorter than
        // itcMac, it makes a new array of copies of the old entries followed by fresh TCs. A
        // longer array is returned as is. Edits to a new or grown array reach the map only after
        // set_rgtc.
        TC[] los_rgtc = this.get_rgtc();
        int los_itcMac = this.get_itcMacValue();
        if (los_rgtc == null) {
            if (los_itcMac == 0)
                los_itcMac++;
            los_rgtc = new TC[los_itcMac];
            for (int i = 0; i < los_itcMac; i++) {
                los_rgtc[i] = new TC();
            }
        } else if (los_rgtc.length < los_itcMac) {
            final TC[] tempTemps = new TC[los_itcMac];
            for (int i = 0; i < los_itcMac; i++) {
                tempTemps[i] = new TC();
            }

            for (int i = 0; i < los_rgtc.length; i++) {
                tempTemps[i] = los_rgtc[i].copy();
            }
            los_rgtc = tempTemps;
        }
        return los_rgtc;
    }


    /**
     * Like getRgTC when nothing is stored, but an existing array is returned unchanged even if it
     * is shorter than itcMac. Callers therefore clip their loops by its length.
     */
    private SHD[] getCellSHD() {
        SHD[] charShades = this.get_rgshd();
        if (charShades == null) {
            int los_itcMac = this.get_itcMacValue();
            if (los_itcMac == 0)
                los_itcMac++;
            charShades = new SHD[los_itcMac];
            for (int i = 0; i < los_itcMac; i++) {
                charShades[i] = new SHD();
            }
        }
        return charShades;
    }

    /**
     * Returns a fresh Borders when none is stored. It is kept only when the caller calls
     * set_rgBrcTable.
     */
    private Borders getRgBrcTable() {
        Borders rgBorders = this.get_rgBrcTable();
        if (rgBorders == null) {
            rgBorders = new Borders();
        }
        return rgBorders;
    }

    /**
     * Same creation and growth rules as getRgTC, so the result has at least max(itcMac, 1)
     * elements when newly made or grown.
     */
    private Borders[] getRgBrcCells() {
        Borders[] rgBorders = this.get_rgBrcCells();
        int count = this.get_itcMacValue();
        if (rgBorders == null) {
            if (count == 0)
                count++;
            rgBorders = new Borders[count];
            for (int i = 0; i < count; i++) {
                rgBorders[i] = new Borders();
            }
        } else if (rgBorders.length < count) {
            final Borders[] tempTemps = new Borders[count];
            for (int i = 0; i < count; i++) {
                tempTemps[i] = new Borders();
            }
            for (int i = 0; i < rgBorders.length; i++) {
                tempTemps[i] = rgBorders[i].copy();
            }
            rgBorders = tempTemps;
        }
        return rgBorders;
    }

    /**
     * Same rules as getCellSHD: created with max(itcMac, 1) margins when absent, and never grown.
     */
    private Margin[] getCellMar() {
        Margin[] cellMars = this.get_cellMar();
        if (cellMars == null) {
            int los_itcMac = this.get_itcMacValue();
            if (los_itcMac == 0)
                los_itcMac++;
            cellMars = new Margin[los_itcMac];
            for (int i = 0; i < los_itcMac; i++) {
                cellMars[i] = new Margin();
            }
        }
        return cellMars;
    }

    /**
     * True only when propRMark is set and CHP.isEffectEtc accepts its fRMark, which is read as an
     * int.
     */
    public final boolean isPropRMark() {
        return (this.get_propRMark() != null) ?
                CHP.isEffectEtc(this.get_propRMark().fRMark.intValue()) : false;
    }

    /**
     * False when the flag was never stored; otherwise delegates to Util.isONOrOFF.
     */
    private boolean isFHasOldProps() {
        return (this.get_fHasOldProps() != null) ? Util.isONOrOFF(this.get_fHasOldProps().intValue()) : false;
    }

    /**
	 * 행 속성(trPr)으로서 의미 있는 값이 하나도 없으면 true를 돌려준다.
	 */
	public final boolean isInvalidTrPr() {
        // True when there is no nonzero width before or after, no cant-split or header flag that
        // is on, no row height and no cell spacing. Example: a row with only dyaRowHeight stored
        // returns false.
        if ((this.get_wBefore_w() == null || this.get_wBefore_w().intValue() == 0) &&
                (this.get_wAfter_w() == null || this.get_wAfter_w().intValue() == 0) &&
                (this.get_fCantSplit() == null || !isCantSplit()) &&
                (this.get_dyaRowHeight() == null) &&
                (this.get_fTableHeader() == null || !isTblHeader()) &&
                (this.get_cellSpacing() == null))
        {
    		return true;
        }
        return false;
	}

    public final Integer get_bottomFromText() {
        return (Integer)this.__properties.get("bottomFromText");
    }

    public final Margin[] get_cellMar() {
        return (Margin[])this.__properties.get("cellMar");
    }

    private void set_cellMar(final Margin[] p_cellMar) {
        // The setters are private, so only modifiers parsed in this class, or clone, write these
        // keys.
        this.__properties.put("cellMar", p_cellMar);
    }

    public final Margin get_tblCellMar() {
        return (Margin)this.__properties.get("tblCellMar");
    }

    private void set_tblCellMar(final Margin newData) {
        this.__properties.put("tblCellMar", newData);
    }

    public final int[][] get_cellSpacing() {
        return (int[][])this.__properties.get("cellSpacing");
    }

    public final Integer get_dxaGapHalf() {
        return (Integer)this.__properties.get("dxaGapHalf");
    }

    public final Integer get_dyaRowHeight() {
        return (Integer)this.__properties.get("dyaRowHeight");
    }

    public final Integer get_fCantSplit() {
        return (Integer)this.__properties.get("fCantSplit");
    }

    public final Integer get_fTableHeader() {
        return (Integer)this.__properties.get("fTableHeader");
    }

    public final Integer get_itcMac() {
        return (Integer)this.__properties.get("itcMac");
    }

    private void set_itcMac(final int p_itcMac) {
        this.__properties.put("itcMac", new Integer(p_itcMac));
    }

    public final Integer get_jc() {
        return (Integer)this.__properties.get("jc");
    }

    private void set_jc(final int p_jc) {
        this.__properties.put("jc", new Integer(p_jc));
    }

    public final Integer get_leftFromText() {
        return (Integer)this.__properties.get("leftFromText");
    }

    public final Borders[] get_rgBrcCells() {
        return (Borders[])this.__properties.get("rgBrcCells");
    }

    private void set_rgBrcCells(final Borders[] p_rgBrcCells) {
        this.__properties.put("rgBrcCells", p_rgBrcCells);
    }

    public final Borders get_rgBrcTable() {
        return (Borders)this.__properties.get("rgBrcTable");
    }

    private void set_rgBrcTable(final Borders p_rgBrcTable) {
        this.__properties.put("rgBrcTable", p_rgBrcTable);
    }

    public final int[] get_rgdxaCenter() {
        return (int[])this.__properties.get("rgdxaCenter");
    }

    private void set_rgdxaCenter(final int[] p_rgdxaCenter) {
        this.__properties.put("rgdxaCenter", p_rgdxaCenter);
    }

    public final SHD[] get_rgshd() {
        return (SHD[])this.__properties.get("rgshd");
    }

    private void set_rgshd(final SHD[] p_rgshd) {
        this.__properties.put("rgshd", p_rgshd);
    }

    public final TC[] get_rgtc() {
        return (TC[])this.__properties.get("rgtc");
    }

    private void set_rgtc(final TC[] p_rgtc) {
        this.__properties.put("rgtc", p_rgtc);
    }

    public final Integer get_rightFromText() {
        return (Integer)this.__properties.get("rightFromText");
    }

    private Integer get_tblLayout() {
        return (Integer)this.__properties.get("tblLayout");
    }

    public final TLP get_tlp() {
        return (TLP)this.__properties.get("tlp");
    }

    private void set_tlp(final TLP p_tlp) {
        this.__properties.put("tlp", p_tlp);
    }

    public final Integer get_topFromText() {
        return (Integer)this.__properties.get("topFromText");
    }

    /**
     * True when any of the eight floating-position keys is present, whatever its value.
     * allowOverlap is not among the fields isEqualTblp compares.
     */
    public final boolean isTextWrappingAround() {
        return (this.get_leftFromText() != null) ||
                (this.get_rightFromText() != null) ||
                (this.get_topFromText() != null) ||
                (this.get_bottomFromText() != null) ||
                (this.get_tblp_relativeTo() != null) ||
                (this.get_tblp_horz() != null) ||
                (this.get_tblp_vert() != null) ||
                (this.get_allowOverlap() != null);             
    }

    public final Integer get_allowOverlap() {
        return (Integer)this.__properties.get("allowOverlap");
    }    

    public final Integer get_istd() {
        return (Integer)this.__properties.get("istd");
    }

    public final Integer get_tblInd_type() {
        return (Integer)this.__properties.get("tblInd_type");
    }

    public final Integer get_tblInd_w() {
        return (Integer)this.__properties.get("tblInd_w");
    }

    public final Integer get_tblW_type() {
        return (Integer)this.__properties.get("tblW_type");
    }

    private void set_tblW_type(final int newData) {
        this.__properties.put("tblW_type", new Integer(newData));
    }

    public final Integer get_tblW_w() {
        return (Integer)this.__properties.get("tblW_w");
    }

    private void set_tblW_w(final int newData) {
        this.__properties.put("tblW_w", new Integer(newData));
    }

    public final Integer get_tblp_vert() {
        return (Integer)this.__properties.get("tblp_vert");
    }

    public final Integer get_tblp_horz() {
        return (Integer)this.__properties.get("tblp_horz");
    }

    public final Integer get_tblp_relativeTo() {
        return (Integer)this.__properties.get("tblp_relativeTo");
    }

    /**
     * @return TblStylePrTAP, properties 안에서 하나의 TblStylePrTAP(TAP type)를 나타냄.
     */
    public final TblStylePrTAP get_tblStylePr() {
        return (TblStylePrTAP)this.__properties.get("tblStylePr");
    }

    public final SHD get_tblShd() {
        return (SHD)this.__properties.get("tblShd");
    }

    private void set_tblShd(final SHD newData) {
        this.__properties.put("tblShd", newData);
    }

    public final Integer get_wBefore_type() {
        return (Integer)this.__properties.get("wBefore_type");
    }

    public final Integer get_wBefore_w() {
        return (Integer)this.__properties.get("wBefore_w");
    }

    public final Integer get_wAfter_type() {
        return (Integer)this.__properties.get("wAfter_type");
    }

    public final Integer get_wAfter_w() {
        return (Integer)this.__properties.get("wAfter_w");
    }

    public final Integer get_fBidiVisual() {
        return (Integer)this.__properties.get("fBidiVisual");
    }

    public final Integer get_tblStyleRowBandSize() {
        return (Integer)this.__properties.get("tblStyleRowBandSize");
    }

    public final Integer get_tblStyleColBandSize() {
        return (Integer)this.__properties.get("tblStyleColBandSize");
    }

    public final RMark get_propRMark() {
        return (RMark)this.__properties.get("propRMark");
    }

    private void set_propRMark(final RMark newData) {
        this.__properties.put("propRMark", newData);
    }

    /**
     * Holds the snapshot saved by case 0x68; case 0x3A keeps it when it trims the map.
     */
    public final TAP get_propsRM() {
        return (TAP)this.__properties.get("propsRM");
    }

    private void set_propsRM(final TAP newData) {
        this.__properties.put("propsRM", newData);
    }

    private Integer get_fHasOldProps() {
        return (Integer)this.__properties.get("fHasOldProps");
    }

}
