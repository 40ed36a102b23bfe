/*
 * Decodes paragraph property modifiers (sprms) from a binary buffer and accumulates the decoded
 * values in one string-keyed map, which every getter and setter reads and writes.
 * uncompressPAPXOpCode is the entry point: it checks that the sprm belongs to the paragraph group,
 * dispatches on the low 9 bits, stores the operand, and returns how many operand bytes the caller
 * must skip. Some cases fetch the stored value and extend it rather than replace it, so tab stops,
 * borders, shading and line spacing accumulate across successive sprms. The large-PAPX case reads
 * a block from the WordDoc data stream and sends each contained sprm back through WordDoc. clone
 * and keepTrackingProperties keep the pre-revision snapshot (propsRM) and trim the map when a
 * style index arrives during revision tracking.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.TblStylePrPAP;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Paragraph Property를 로딩한 후, 토탈적으로 유지한다.
 */
public final class PAP
{
    /**
     * HashMap으로 Property들을 관리하는 속성 변수
     */
    public HashMap<String, Object> __properties = new HashMap<String, Object>();
    
    /**
     * Document that owns the data stream, read only by sprm 0x46; keepTrackingProperties passes it
     * on to the rebuilt map, but clone leaves it null.
     */
    private WordDoc __wordDoc = null;

    /**
     * 생성자.
     * @param wordDoc  doc를 넘김
     */
    public PAP(WordDoc wordDoc)
    {
        __wordDoc = wordDoc;
    }
    
    /**
     * sprm을 해석해서 저장한다.
     * 
     * @return sprm Size
     */
    public final int uncompressPAPXOpCode(int sprm, Struct __spra_data, int pos)
    {
        // The top 3 bits give the operand size class, e.g. sprm 0x6412: 0x6412 & 0xe000 = 0x6000,
        // shifted right by 13 gives 3. Class 6 means the first operand byte holds the length, and
        // only then do the switch cases choose the size.
        int spra = (0xe000 & sprm) >> 13;
        // Stays 0 for any class-6 sprm whose case does not set it, so the caller then skips no
        // operand bytes.
        int sprm_size = 0;
        
        // sgc=1만 pap에서 처리한다.
        if (1 != ((sprm & 0x1C00) >> 10))
        {
            // 그 밖의 sgc(TAP 등)는 여기서 처리하지 않는다.
            return 0;
        }
        
        // The low 9 bits select the property, e.g. 0x6412 & 0x1ff = 0x12, which is line spacing.
        switch (0x1ff & sprm)
        {
            case 0x00: // istd
            {
                // 변경 추적 중이면 추적에 필요한 속성만 남긴다.
                if(isFHasOldProps() && isPropRMark()) {
                    keepTrackingProperties();
                }
                
                // Read as a signed 16-bit value.
                int ist = __spra_data.getINT16At(pos);
                set_istd(ist);
                if(JDebug.DUMP) { System.out.println("istd: " + this.get_istd());}
                break;
            }
            case 0x01: // 가변 길이 operand는 건너뛴다.
            {
                // The first byte is the operand length, so the size covers that byte plus cnt data
                // bytes. Incrementing pos only matters to the dump loop that follows.
                int cnt = __spra_data.getUINT8At(pos);
                sprm_size = cnt + 1;
                pos ++;
                if(JDebug.DUMP) { 
                    System.out.println("~~~~~~~~~~~ : " + cnt);
                    for(int i = 0 ; i < cnt ; i++){
                        System.out.println(Integer.toHexString(__spra_data.getUINT8At(pos++)));
                    }
                }
                break;
            }
            // These properties are recognised but not stored. Their operand size still comes from
            // the size class at the end of the method.
            case 0x02:
            case 0x3B:
            case 0x54:
            case 0x65:
            case 0x67:
            case 0x6B:
                // 처리하지 않는 속성
                break;
            case 0x03: // jc
            {
                // Signed byte here, while sprm 0x61 reads jc unsigned. Both write the same key, so
                // whichever is decoded last wins.
                int jc = __spra_data.getINT8At(pos);
                set_jc(jc);
                if(JDebug.DUMP) { System.out.println("jc(1): " + jc);}
                break;
            }
            case 0x04: // fSideBySide
                set_fSideBySide(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fSideBySide: " + ((Integer)__properties.get("fSideBySide")).intValue());}
                break;
            case 0x05: // fKeep
                set_fKeep(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fKeep: " + this.get_fKeep());}
                break;
            case 0x06: // fKeepFollow
                set_fKeepFollow(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fKeepFollow: " + __spra_data.getINT8At(pos));}
                break;
            case 0x07: // fPageBreakBefore
                set_fPageBreakBefore(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fPageBreakBefore: " + this.get_fPageBreakBefore());}
                break;
            case 0x08: // brcl
            {
                // brcl and brcp are stored by setters only; this class has no getters for them.
                int brcl = __spra_data.getINT8At(pos);
                set_brcl(brcl);
                break;
            }
            case 0x09: // brcp
            {
                int brcp = __spra_data.getINT8At(pos);
                set_brcp(brcp);
                break;
            }
            case 0x0a: // ilvl
                set_ilvl(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("ilvl: " + __spra_data.getINT8At(pos));}
                break;
            case 0x0b: // ilfo
            {
                // There is no setter for ilfo, so the signed 16-bit value goes straight into the
                // map.
                int ilfo = __spra_data.getINT16At(pos);
                __properties.put("ilfo", new Integer(ilfo));
                if(JDebug.DUMP) { System.out.println("ilfo: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x0c: // fNoLnn
                set_fNoLnn(__spra_data.getINT8At(pos));                
                if(JDebug.DUMP) { System.out.println("fNoLineNumb: " + this.get_fNoLnn());}
                break;
            case 0x0d: // tab stop 변경
            {
                // The operand is laid out as: length byte, delete count, 2-byte positions to
                // delete, add count, 2-byte positions to add, then one descriptor byte per added
                // tab. The returned size is the length byte plus the length it gives.
                pos += 1;
                sprm_size = 1 + __spra_data.getUINT8At(pos - 1);
                
                // Counts continue from any earlier tab sprm. For example, with 2 stored deletions
                // and an operand count of 3, del_cnt is 5 and slots 2 to 4 are filled.
                int del_start = 0;
                if(get_itbdDelMac() != null) {
                    del_start = get_itbdDelMac().intValue();
                }
                
                int del_cnt = __spra_data.getINT8At(pos) + del_start;
                pos++;
                // The setter clamps to 0..64, so the stored count is already bounded before the
                // check below.
                set_itbdDelMac(del_cnt);
                
                if(del_cnt > 0) {
                    // Capping at 64 keeps the index inside the 64-slot array that getRgDxa
                    // allocates.
                    if(del_cnt > 64) {
                        del_cnt = 64;
                        set_itbdDelMac(64);
                    }
                    
                    // Returns the stored array if one exists, so new positions are appended after
                    // earlier ones rather than replacing them.
                    int[] rgdxaDel = getRgDxaDel();
                    for(int i = del_start; i < del_cnt; i++) {
                        rgdxaDel[i] = __spra_data.getINT16At(pos);
                        pos += 2;
                    }
                    set_rgdxaDel(rgdxaDel);
                }
                
                int add_start = 0;
                if(get_itbdAddMac() != null) {
                    add_start = get_itbdAddMac().intValue();
                }
                                
                // The add count is read at whatever position the deletion loop left pos, and is
                // again added to the stored total.
                int add_cnt = __spra_data.getINT8At(pos) + add_start;
                pos++;
                set_itbdAddMac(add_cnt);
                
                if(add_cnt > 0) {
                                        
                    if(add_cnt > 64) {
                        add_cnt = 64;
                        set_itbdAddMac(del_cnt);
                    }
                    
                    // Uses the same 64-slot array rule as the deletion list.
                    int[] rgdxaAdd = getRgDxaAdd();
                    for(int i = add_start; i < add_cnt; i++) {
                        
                        rgdxaAdd[i] = __spra_data.getINT16At(pos);
                        pos += 2;                        
                    }
                    set_rgdxaAdd(rgdxaAdd);
                }
                
                // Pads the descriptor list to add_cnt entries, so get(i) is valid for every index
                // from add_start up to add_cnt.
                List<TBD> rftbd = getRfTBD(add_cnt);
                for(int i = add_start; i < add_cnt; i++) {
                    
                    // Bits 0 to 2 are the alignment and bits 3 to 5 the leader, e.g. 0x1A gives jc
                    // 0x1A & 7 = 2 and tlc 0x18 >> 3 = 3.
                    byte tbdData = (byte)__spra_data.getUINT8At(pos);
                    TBD tab = rftbd.get(i);
                    tab.set_jc((byte)(tbdData & 0x7));                    
                    tab.set_tlc((byte)((tbdData & 0x38) >> 3));
                    
                    pos++;
                }
                
                if(rftbd != null) {
                    set_rftbd(rftbd);
                }
                
                break;
            }
            case 0x0e: // dxaRight
            {
                // Right indent as a signed 16-bit value; there is no setter, so the map is written
                // directly.
                int dxaRight = __spra_data.getINT16At(pos);
                __properties.put("dxaRight", new Integer(dxaRight));
                if(JDebug.DUMP) { System.out.println("dxaRight: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x0f: // dxaLeft
                if(JDebug.DUMP) { System.out.println("dxaLeft: " + __spra_data.getINT16At(pos));}
                set_dxaLeft(__spra_data.getINT16At(pos));
                break;
            case 0x10: // nest
            {
                // Adds a signed delta to the left indent, counting a missing indent as 0 and
                // clamping below at 0. For example, 360 plus -720 gives -360, which is stored as
                // 0.
                int nest = __spra_data.getINT16At(pos);
                if(this.get_dxaLeft() == null) {
                    this.set_dxaLeft(0);
                }
                        
                this.set_dxaLeft(nest + this.get_dxaLeft().intValue());
                if(this.get_dxaLeft().intValue() < 0) {
                    this.set_dxaLeft(0);
                }
                
                if(JDebug.DUMP) { System.out.println("nest:  " + this.get_dxaLeft().intValue());}
                break;
            }
            case 0x11: // dxaLeft1
            {
                if(JDebug.DUMP) { System.out.println("dxaLeft1: " + __spra_data.getINT16At(pos));}
                int dxaLeft1 = __spra_data.getINT16At(pos);
                __properties.put("dxaLeft1", new Integer(dxaLeft1));
                break;
            }
            case 0x12: // lspd
            {
                // Reuses the stored line-spacing object and overwrites its two fields in place:
                // dyaLine from the first 2 bytes, and the multiple-spacing flag from the next 2.
                LSPD lspd = this.get_lspd();
                if(lspd == null) {
                    lspd = new LSPD();
                }
                
                lspd._dyaLine = __spra_data.getINT16At(pos);
                lspd._fMultiLinespace = __spra_data.getINT16At(pos+2);
                set_lspd(lspd);
                
                if(JDebug.DUMP) { System.out.println("LSPD  dyaLine: " + lspd.get_dyaLine() + " fMultiLinespace: " + lspd.isMultiLinespace());}

                break;
            }
            case 0x13: // dyaBefore
            {
                // Space before and after are stored as Long; their getters cast to Long, so the
                // boxed type must stay the same.
                long dyaBefore = __spra_data.getINT16At(pos);
                __properties.put("dyaBefore", new Long(dyaBefore));
                if(JDebug.DUMP) { System.out.println("dyaBefore: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x14: // dyaAfter
            {
                long dyaAfter = __spra_data.getINT16At(pos);
                __properties.put("dyaAfter", new Long(dyaAfter));
                if(JDebug.DUMP) { System.out.println("dyaAfter: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x15: // tab stop 변경 (close 위치 포함)
            {
                // Same layout as sprm 0x0d, except that each deleted position is followed, as a
                // block, by an equal number of close positions. The delete count is read unsigned
                // here.
                pos += 1;
                sprm_size = 1 + __spra_data.getUINT8At(pos - 1);
                
                int del_start = 0;
                if(get_itbdDelMac() != null) {
                    del_start = get_itbdDelMac().intValue();
                }
                
                int del_cnt = __spra_data.getUINT8At(pos) + del_start;
                pos++;
                set_itbdDelMac(del_cnt);
                
                if(del_cnt > 0) {
                    
                    if(del_cnt > 64) {
                        del_cnt = 64;
                        set_itbdDelMac(64);
                    }
                                    
                    int[] rgdxaDel = getRgDxaDel();
                    for(int i = del_start; i < del_cnt; i++) {
                        
                        rgdxaDel[i] = __spra_data.getINT16At(pos);
                        pos += 2;
                    }
                    set_rgdxaDel(rgdxaDel);
                    // The close array uses the same index range as the deletions, so close entry i
                    // pairs with deleted position i. It is kept only in the map under rgdxaClose.
                    int[] rgdxaClose = (int[])__properties.get("rgdxaClose");
                    rgdxaClose = getRgDxa(rgdxaClose);
                    for(int i = del_start; i < del_cnt; i++) {
                        rgdxaClose[i] = __spra_data.getINT16At(pos);
                        pos += 2;
                    }
                    __properties.put("rgdxaClose", rgdxaClose);
                }
                
                int add_start = 0;
                if(get_itbdAddMac() != null) {
                    add_start = get_itbdAddMac().intValue();
                }
                                
                int add_cnt = __spra_data.getINT8At(pos) + add_start;
                pos++;
                set_itbdAddMac(add_cnt);
                
                if(add_cnt > 0) {
                    
                    // Here the add array is fetched before the 64 cap is applied; it is the same
                    // 64-slot array in either order.
                    int[] rgdxaAdd = getRgDxaAdd();
                    if(add_cnt > 64) {
                        add_cnt = 64;
                        set_itbdAddMac(del_cnt);
                    }
                                
                    for(int i = add_start; i < add_cnt; i++) {
                        
                        rgdxaAdd[i] = __spra_data.getINT16At(pos);
                        pos += 2;                        
                    }
                    set_rgdxaAdd(rgdxaAdd);
                }

                List<TBD> rftbd = getRfTBD(add_cnt);

                for(int i = add_start; i < add_cnt; i++) {
                    
                    // Only the low 6 bits are used, so reading the byte signed gives the same jc
                    // and tlc as an unsigned read.
                    byte tbdData = (byte)__spra_data.getINT8At(pos);
                    TBD tab = rftbd.get(i);
                    tab.set_jc( (byte)(tbdData & 0x7));                    
                    tab.set_tlc( (byte)((tbdData & 0x38) >> 3));
                    
                    pos++;
                }
                
                if(rftbd != null) {
                    set_rftbd(rftbd);
                }
                
                break;
            }
            case 0x16: // fInTable
                set_fInTable(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fIntable: " + __spra_data.getINT8At(pos));}
                break;
            case 0x17: // fTtp
                set_fTtp(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fTtp: " + __spra_data.getINT8At(pos));}
                break;
            case 0x18: // dxaAbs
            {
                int dxaAbs = __spra_data.getINT16At(pos);
                __properties.put("dxaAbs", new Integer(dxaAbs));
                if(JDebug.DUMP) { System.out.println("dxaAbs: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x19: // dyaAbs
            {
                int dyaAbs = __spra_data.getINT16At(pos);
                __properties.put("dyaAbs", new Integer(dyaAbs));
                if(JDebug.DUMP) { System.out.println("dyaAbs: " + __spra_data.getINT16At(pos));}
                break;
            }
            case 0x1a: // dxaWidth
            {
                int dxaWidth = __spra_data.getINT16At(pos);
                __properties.put("dxaWidth", new Integer(dxaWidth));
                if(JDebug.DUMP) { System.out.println("dxaWidth: " + get_dxaWidth().intValue());}
                break;
            }
            case 0x1b: // pcVert, pcHorz
            {
                // Bits 4 and 5 give the vertical anchor and bits 6 and 7 the horizontal one, e.g.
                // pc 0x60 gives pcVert 0x20 >> 4 = 2 and pcHorz 0x40 >> 6 = 1.
                int pc = __spra_data.getINT16At(pos);                                
                set_pcVert( (pc & 0x30) >> 4);
                __properties.put("pcHorz", new Integer((pc & 0xC0) >> 6) );
                if(JDebug.DUMP) { System.out.println("0x" + Integer.toHexString(pc) + "    pcVert: " + get_pcVert().intValue() + "  pcHorz: " + get_pcHorz().intValue());}
                break;
            }
            case 0x1c: // brcTop10
            {
                // Unlike the newer borders, each BRC10 sprm builds a fresh object, so an earlier
                // value for this side is replaced, not updated.
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);
                set_brcTop10(brc);                
                break;
            }
            case 0x1d: // brcLeft10
            {
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);
                set_brcLeft10(brc);
                if(JDebug.DUMP) { System.out.println("brcLeft10: ");}
                break;
            }
            case 0x1e: // brcBottom10
            {
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);
                set_brcBottom10(brc);
                if(JDebug.DUMP) { System.out.println("brcBottom10: ");}
                break;
            }
            case 0x1f: // brcRight10
            {
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);
                set_brcRight10(brc);
                if(JDebug.DUMP) { System.out.println("brcRight10: ");}
                break;
            }
            case 0x20: // brcBetween10
            {
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);                
                set_brcBetween10(brc);                
                break;
            }
            case 0x21: // brcBar10
            {
                BRC10 brc = new BRC10();
                brc.setData(__spra_data, pos);
                set_brcBar10(brc);               
                break;
            }
            case 0x22: // dxaFromText10
                // Sprms 0x22 and 0x2f both write dxaFromText; the one decoded last wins.
                set_dxaFromText(__spra_data.getINT16At(pos));
                if(JDebug.DUMP) { System.out.println("dxaFromText10: " + get_dxaFromText().intValue());}
                break;
            case 0x23: // wr
            {
                int wr = __spra_data.getINT8At(pos);
                set_wr(wr);            
                if(JDebug.DUMP) { System.out.println("wr: " + __spra_data.getINT8At(pos));}
                break;
            }
            case 0x24: // brcTop
            {
                // Gets the stored border or a new one, fills it from the operand, then stores it.
                // The store is what makes a newly created border visible.
                BRC brcTop = getBrcTop();
                brcTop.setData(__spra_data, pos);
                if(JDebug.DUMP) { System.out.println("brcTop : 4");}
                set_brcTop(brcTop);
                break;
            }
            case 0x25: // brcLeft
            {
                BRC brcLeft = getBrcLeft();
                brcLeft.setData(__spra_data, pos);
                set_brcLeft(brcLeft);
                if(JDebug.DUMP) { System.out.println("brcLeft : 4");}
                break;
            }
            case 0x26: // brcBottom
            {
                BRC brcBottom = getBrcBottom();
                brcBottom.setData(__spra_data, pos);
                set_brcBottom(brcBottom);
                if(JDebug.DUMP) { System.out.println("brcBottom : 4");}
                break;
            }
            case 0x27: // brcRight
            {
                BRC brcRight = getBrcRight();
                brcRight.setData(__spra_data, pos);
                set_brcRight(brcRight);
                if(JDebug.DUMP) { System.out.println("brcRight : 4");}
                break;
            }
            case 0x28: // brcBetween
            {
                BRC brcBetween = getBrcBetween();
                brcBetween.setData(__spra_data, pos);
                set_brcBetween(brcBetween);
                if(JDebug.DUMP) { System.out.println("brcBetween : 4");}
                break;
            }
            case 0x29: // brcBar
            {
                BRC brcBar = getBrcBar();
                brcBar.setData(__spra_data, pos);
                set_brcBar(brcBar);
                if(JDebug.DUMP) { System.out.println("brcBar : 4");}
                break;
            }
            case 0x2a: // fNoAutoHyph
                set_fNoAutoHyph(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fNoAutoHyph : " + get_fNoAutoHyph());}
                break;
            case 0x2b: // wHeightAbs
            {
                // Read unsigned. The low 15 bits give the height and bit 15 the type, e.g. 0x8168
                // gives height 0x168 = 360 and type 1.
                int wHeightAbs = __spra_data.getUINT16At(pos);
                __properties.put("wHeightAbs", new Integer(wHeightAbs & 0x07fff));                
                __properties.put("wHeightAbs_type", new Integer((wHeightAbs & 0x08000) >> 15));
                if(JDebug.DUMP) { System.out.println("------------------- wHeightAbs 설정해주세요 : " + get_wHeightAbs() + " wHeightAbs-type: " + get_wHeightAbs_type());}                
                break;
            }
            case 0x2c: // dcs
            {
                int dcs = __spra_data.getINT16At(pos);
                __properties.put("dcs", new Integer(dcs));
                if(JDebug.DUMP) { System.out.println("dcs: " + get_dcs().intValue());}
                break;
            }
            case 0x2d: // shd
            {
                // Reuses the stored shading object, so the old-format parse here and the
                // new-format sprm 0x4d update the same instance.
                SHD shd = getSHD();
                shd.setData(__spra_data, pos);
                set_shd(shd);
                if(JDebug.DUMP) { System.out.println("shd : ");}
                break;
            }
            case 0x2e: // dyaFromText
            {
                int dyaFromText = __spra_data.getINT16At(pos);
                __properties.put("dyaFromText", new Integer(dyaFromText));
                if(JDebug.DUMP) { System.out.println("dyaFromText: " + get_dyaFromText().intValue());}
                break;
            }
            case 0x2f: // dxaFromText
                set_dxaFromText(__spra_data.getINT16At(pos));
                if(JDebug.DUMP) { System.out.println("dxaFromText: " + __spra_data.getINT16At(pos));}
                break;
            case 0x30: // fLocked
                set_fLocked(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fLocked: " + get_fLocked());}
                break;
            case 0x31: // fWidowControl
                if(JDebug.DUMP) { System.out.println("fWindowControl: " + __spra_data.getINT8At(pos));}
                set_fWidowControl(__spra_data.getINT8At(pos));
                break;
            case 0x32: // 가변 길이 operand는 건너뛴다.
            {
                int cnt = __spra_data.getUINT8At(pos);
                sprm_size = cnt + 1;
                pos ++;
                if(JDebug.DUMP) { 
                    System.out.println("~~~~~~~~~~~ : " + cnt);
                    for(int i = 0 ; i < cnt ; i++){
                        System.out.println(Integer.toHexString(__spra_data.getINT8At(pos++)));
                    }
                }
                break;
            }
            case 0x33: // fKinsoku
                if(JDebug.DUMP) { System.out.println("fKinsoku: " + __spra_data.getINT8At(pos));}
                set_fKinsoku(__spra_data.getINT8At(pos));
                break;
            case 0x34: // fWordWrap
                if(JDebug.DUMP) { System.out.println("fWordWrap: " + __spra_data.getINT8At(pos));}
                set_fWordWrap(__spra_data.getINT8At(pos));
                break;
            case 0x35: // fOverflowPunct
                set_fOverflowPunct(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fOverflowPunct: " + __spra_data.getINT8At(pos));}
                break;
            case 0x36: // fTopLinePunct
                set_fTopLinePunct(__spra_data.getINT8At(pos));
                if(JDebug.DUMP) { System.out.println("fTopLinePunct: " + get_fTopLinePunct().intValue());}
                break;
            case 0x37: // fAutoSpaceDE
                if(JDebug.DUMP) { System.out.println("fAutoSpaceDE: " + __spra_data.getINT8At(pos));}
                set_fAutoSpaceDE(__spra_data.getINT8At(pos));
                break;
            case 0x38: // fAutoSpaceDN
                if(JDebug.DUMP) { System.out.println("fAutoSpaceDN: " + __spra_data.getINT8At(pos));}
                set_fAutoSpaceDN(__spra_data.getINT8At(pos));
                break;
            case 0x39: // wAlignFont
            {
                int wAlignFont = __spra_data.getINT16At(pos);
                __properties.put("wAlignFont", new Integer(wAlignFont));
                if(JDebug.DUMP) { System.out.println("wAlignFont: " + this.get_wAlignFont().intValue());}
                break;
            }
            case 0x3a: // textDirection
            {
                int textDirection = __spra_data.getINT16At(pos);
                __properties.put("textDirection", new Integer(textDirection));
                if(JDebug.DUMP) { System.out.println("textDirection: " + this.get_textDirection().intValue());}
                if(JDebug.DUMP) { System.out.println("1:tb-rl, 2:lr-tb, 3:bt-lr, 4:lr-tb-v, 5:tb-rl-v");}
                break;
            }
            case 0x3e: // anld
            {
                // The length byte is read signed. The stored ANLD object is reused and refilled
                // from the byte after the length.
                int anldlen = __spra_data.getINT8At(pos);
                sprm_size = (anldlen + 1);
                pos++;
                if(JDebug.DUMP) { System.out.println("~~~~~~~~~~~ : " + anldlen);}

                ANLD anld = (ANLD)__properties.get("anld");
                if(anld == null) {
                    anld = new ANLD();
                }
                
                anld.setData(__spra_data, pos);
                __properties.put("anld", anld);

                break;
            }
            case 0x3f: // propRMark
            case 0x6f: // propRMark
            {
                // Both sprm numbers decode into the same stored RMark. Its presence is what
                // isPropRMark, and so the revision-tracking paths, depend on.
                int cnt = __spra_data.getINT8At(pos);
                sprm_size = (cnt + 1);
                pos ++;
                RMark rMark = getMakedPropMark();
                rMark.setData(__spra_data, pos);
                set_propRMark(rMark);
                if(JDebug.DUMP) { System.out.println(rMark.toString("PropRMark"));}
                break;
            }
            case 0x40: // lvl
            {
                int lvl = __spra_data.getINT8At(pos);
                set_lvl(lvl);
                if(JDebug.DUMP) { System.out.println("lvl: " + __spra_data.getINT8At(pos));}
                break;
            }
            case 0x41: // fBiDi
            {
                int fBiDi = __spra_data.getUINT8At(pos);
                __properties.put("fBiDi", new Integer(fBiDi));
                if(JDebug.DUMP) { System.out.println("fBiDi: " + get_fBiDi());}
                break;
            }
            case 0x43: // fNumRMins
            {
                int fNumRMins = __spra_data.getINT8At(pos);
                __properties.put("fNumRMins", new Integer(fNumRMins) );
                if(JDebug.DUMP) { System.out.println("fNumRMIns: " + get_fNumRMins());}
                break;
            }
            case 0x44: // fCrLf
            {
                int fCrLf = __spra_data.getINT8At(pos);
                __properties.put("fCrLf", new Integer(fCrLf));
                break;
            }
            case 0x45: // numrm
            {
                int cnt = __spra_data.getUINT8At(pos);
                sprm_size = (cnt + 1);
                pos++;
                // The revision numbering data is parsed only when the operand is length-prefixed;
                // otherwise nothing is stored and the size comes from the size class.
                if(spra == 6) {
                    
                    NUMRM numRM = new NUMRM();
                    numRM.setData(__spra_data, pos);
                    set_numrm(numRM);

                    if(JDebug.DUMP) { System.out.println(numRM.toString());}
                }               
                
                break;
            }
            case 0x46: // Data 스트림에 저장된 큰 PAPX
            {
                // The 4-byte operand is an offset into the document's data stream. At that offset
                // a 16-bit count is followed by that many bytes of sprms, which are copied into a
                // new Struct so parsing restarts at offset 0.
                int offset = (int)__spra_data.getINT32At(pos);
                if(__wordDoc != null){
                    Struct WordDocData = __wordDoc.get_DataStruct();
                    int cchPapx = WordDocData.getUINT16At(offset);
                    offset += 2;
                    Struct struct = new Struct(WordDocData.getBytesAt(offset, cchPapx));
                    offset = 0;

                    int temp = cchPapx;
                    // Each pass uses 2 bytes for the sprm code plus the operand size returned for
                    // it, and stops once 2 or fewer bytes remain. For example, 7 bytes holding one
                    // sprm with a 3-byte operand leaves 7 - 2 - 3 = 2, and the loop ends. A
                    // returned size of 0 moves past the code only.
                    while(temp > 2) {

                        // 2 bytes sprm
                        int sprm_ = struct.getUINT16At(offset);                    
                        offset += 2;
                        if(JDebug.DUMP) {
                            if( (sprm_ & 0x1c00) >> 10 == 1) {
                                System.out.println("\t****sprms-hugePapx(PAP): " + Integer.toHexString(sprm_) );
                            }else if( (sprm_ & 0x1c00) >> 10 == 5) {
                                System.out.println("\t****sprms-hugePapx(TAP): " + Integer.toHexString(sprm_) );
                            }else{
                                System.out.println("\t****sprms-hugePapx(???): " + Integer.toHexString(sprm_) );
                            }
                        }

                        // The nested sprm goes to the document-level dispatcher, not to this
                        // method directly, so sprms from any group can be handled.
                        int spraLen = __wordDoc.uncompressSPRMOpCode(sprm_, struct, offset);                                                                    
                        temp -= 2;
                        if(spraLen > 0) {
                            temp -= spraLen;
                            offset += spraLen;
                        }
                    }
                }else{
                    // With no document, for example in a PAP made by clone, the block is not read;
                    // the assertion fires only when debugging is on.
                    if(JDebug.DEBUG) {JDebug.ASSERT(false, "WordDoc이 null입니다.", true);}
                }
                
                break;
            }
            case 0x47: // fUsePgsuSettings
            {
                int fUsePgsuSettings = __spra_data.getINT8At(pos);
                __properties.put("fUsePgsuSettings", new Integer(fUsePgsuSettings));
                if(JDebug.DUMP) { System.out.println("fUsePgsuSettiongs: " + __spra_data.getINT8At(pos));}
                break;
            }
            case 0x48: // fAdjustRight
            {
                int fAdjustRight = __spra_data.getINT8At(pos);
                __properties.put("fAdjustRight", new Integer(fAdjustRight));
                if(JDebug.DUMP) { System.out.println("fAdjustRight: " + get_fAdjustRight());}
                break;
            }
            case 0x49: // tblDepth
                // The 32-bit depth is stored as Long through the setter.
                set_tblDepth(__spra_data.getINT32At(pos));
                if(JDebug.DUMP) { System.out.println("tblDepth: " + __spra_data.getINT32At(pos));}
                break;
            case 0x4b: // fEndCell
                if(JDebug.DUMP) { System.out.println("fEndCell: " + __spra_data.getINT8At(pos));}
                set_fEndCell(__spra_data.getINT8At(pos));
                break;
            case 0x4c: // fEndRow
            {
                int fEndRow = __spra_data.getINT8At(pos);
                __properties.put("fEndRow", new Integer(fEndRow));
                if(JDebug.DUMP) { System.out.println("fEndRow: " + __spra_data.getINT8At(pos));}
                break;
            }
            case 0x4d: // shd (new)
            {
                // New-format shading: the first byte is the operand length and the shading data
                // starts right after it, hence pos + 1.
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                SHD shd = getSHD();
                shd.setNewData(__spra_data, pos+1);
                set_shd(shd);
                break;
            }
            case 0x4e: // brcTop (new)
            {
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                // New-format border on the same stored BRC as the old-format sprm 0x24, filled
                // through setNewData instead of setData.
                BRC brcTop = getBrcTop();
                brcTop.setNewData(__spra_data, pos+1);
                set_brcTop(brcTop);
                if(JDebug.DUMP) { System.out.println("brcTop(new border) : ");}
                break;
            }
            case 0x4f: // brcLeft (new)
            {
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                BRC brcLeft = getBrcLeft();
                brcLeft.setNewData(__spra_data, pos+1);
                set_brcLeft(brcLeft);
                if(JDebug.DUMP) { System.out.println("brcLeft(new border) : ");}
                break;
            }
            case 0x50: // brcBottom (new)
            {
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                BRC brcBottom = getBrcBottom();
                brcBottom.setNewData(__spra_data, pos+1);
                set_brcBottom(brcBottom);
                if(JDebug.DUMP) { System.out.println("brcBottom(new border) : ");}
                break;
            }
            case 0x51: // brcRight (new)
            {
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                BRC brcRight = getBrcRight();
                brcRight.setNewData(__spra_data, pos+1);
                set_brcRight(brcRight);
                if(JDebug.DUMP) { System.out.println("brcRight(new border) : ");}
                break;
            }
            case 0x52: // brcBetween (new)
            {
                sprm_size = 1 + __spra_data.getINT8At(pos);
                BRC brcBetween = getBrcBetween();
                brcBetween.setNewData(__spra_data, pos+1);
                set_brcBetween(brcBetween);
                if(JDebug.DUMP) { System.out.println("brcBetween(new border) : ");}
                break;
            }
            case 0x53: // brcBar (new)
            {
                sprm_size = 1 + __spra_data.getINT8At(pos);
                BRC brcBar = getBrcBar();
                brcBar.setNewData(__spra_data, pos+1);
                set_brcBar(brcBar);
                if(JDebug.DUMP) { System.out.println("brcBar(new border) : ");}
                break;
            }
            case 0x55: // 오른쪽 들여쓰기(문자 단위)
            {
                int ind_right_char = __spra_data.getINT16At(pos);
                __properties.put("right_char", new Integer(ind_right_char));
                if(JDebug.DUMP) { System.out.println("ind right-char: " + get_right_char().intValue());}
                break;
            }
            case 0x56: // 왼쪽 들여쓰기(문자 단위)
            {
                int ind_left_char = __spra_data.getINT16At(pos);
                __properties.put("left_char", new Integer(ind_left_char));
                if(JDebug.DUMP) { System.out.println("ind  left-char: " + get_left_char().intValue());}
                break;
            }
            case 0x57: // 첫 줄 들여쓰기(문자 단위)
            {
                int first_line_char = __spra_data.getINT16At(pos);
                __properties.put("first_line_char", new Integer(first_line_char));
                if(JDebug.DUMP) { System.out.println("first-line-char: " + this.get_first_line_char());}
                break;
            }
            case 0x58: // 단락 앞 줄 간격
            {
                // Spacing before and after in line units is read unsigned, unlike the signed
                // indents nearby.
                int before_para = __spra_data.getUINT16At(pos);
                __properties.put("before_lines", new Integer(before_para));
                if(JDebug.DUMP) { System.out.println("before-lines: " + this.get_before_lines());}
                break;
            }
            case 0x59: // 단락 뒤 줄 간격
            {
                int after_para = __spra_data.getUINT16At(pos);
                __properties.put("after_lines", new Integer(after_para));
                if(JDebug.DUMP) { System.out.println("after-lines: " + this.get_after_lines());}
                break;
            }
            case 0x5b: // before_autospacing
            {
                int before_autospacing = __spra_data.getUINT8At(pos);
                __properties.put("before_autospacing", new Integer(before_autospacing));
                if(JDebug.DUMP) { System.out.println("before-autospacing: " + get_before_autospacing());}
                break;
            }
            case 0x5c: // after_autospacing
            {
                int after_autospacing = __spra_data.getUINT8At(pos);
                __properties.put("after_autospacing", new Integer(after_autospacing));
                if(JDebug.DUMP) { System.out.println("after-autospacing: " + get_after_autospacing());}
                break;
            }
            case 0x5d: // 오른쪽 들여쓰기
            {
                int ind_right = __spra_data.getINT16At(pos);
                __properties.put("right", new Integer(ind_right));
                if(JDebug.DUMP) { System.out.println("ind right: " + this.get_right());}
                break;
            }
            case 0x5e: // 왼쪽 들여쓰기
            {
                int ind_left = __spra_data.getINT16At(pos);
                __properties.put("left", new Integer(ind_left));
                if(JDebug.DUMP) { System.out.println("ind  left: " + this.get_left());}
                break;
            }
            case 0x60: // 첫 줄 들여쓰기
            {
                int first_line = __spra_data.getINT16At(pos);
                __properties.put("first_line", new Integer(first_line));
                if(JDebug.DUMP) { System.out.println("first-line: " + this.get_first_line());}
                break;
            }
            case 0x61: // jc
            {
                int jc = __spra_data.getUINT8At(pos);
                set_jc(jc);
                if(JDebug.DUMP) { System.out.println("jc(2): " + get_jc().intValue());}
                break;
            }
            case 0x62: // fSuppressOverlap
            {
                int fSuppressOverlap = __spra_data.getUINT8At(pos);
                __properties.put("fSuppressOverlap", new Integer(fSuppressOverlap));
                if(JDebug.DUMP) { System.out.println("fSuppressOverlap: " + get_fSuppressOverlap());}
                break;
            }
            case 0x64: // fHasOldProps
            {
                int fHasOldProps = __spra_data.getUINT8At(pos);
                // Stored as an autoboxed Integer, which get_fHasOldProps casts back.
                __properties.put("fHasOldProps", fHasOldProps);
                // 변경 추적 전의 속성을 보관한다.
                if(isFHasOldProps() && isPropRMark()) {
                    set_propsRM((PAP)clone());
                }
                if(JDebug.DUMP) { System.out.println("fHasOldProps: " + get_fHasOldProps());}
                break;
            }
            case 0x66: // tblStylePr 안의 paragraph 속성
            {            
                // The length byte is followed by a 2-byte table style type and then length - 2
                // bytes of paragraph sprms, which TblStylePrPAP parses.
                int _sprmLen = __spra_data.getUINT8At(pos);
                sprm_size = _sprmLen + 1;
                pos ++;
                if(JDebug.DUMP) { System.out.println("tblStylePr의 paragraph 속성들~~~~~~~~~~~ : " + _sprmLen);}
                if(JDebug.DUMP) { System.out.println("type : " + Integer.toHexString(__spra_data.getINT16At(pos)));}
                
                // The stored TblStylePrPAP is reused, so several 0x66 sprms with different types
                // add to one object.
                TblStylePrPAP tblStylePr = get_tblStylePr();
                if(tblStylePr == null) {
                    tblStylePr = new TblStylePrPAP();
                }
                
                int _tableStyletype = __spra_data.getUINT16At(pos);
                pos += 2;
                tblStylePr.setTblStylePr(_tableStyletype, __spra_data, pos, _sprmLen-2);
                __properties.put("tblStylePr", tblStylePr);
                break;
            }
            case 0x6c: // table style 정보
            {
                // Layout after the length byte: u16 istd, u16 reserved, u32 reserved, a u16 whose
                // low 12 bits are the style type and high 4 bits reserved, a u16, then a u32. For
                // example, 0x3005 gives type 5 with the high bits equal to 3.
                sprm_size = 1 + __spra_data.getUINT8At(pos);
                pos++;
                TableStyleInfo _tableStyleInfo = new TableStyleInfo();
                
                _tableStyleInfo._istd = __spra_data.getUINT16At(pos);
                pos += 2;
                
                _tableStyleInfo._reserved2 = __spra_data.getUINT16At(pos);
                pos += 2;
                
                _tableStyleInfo._reserved4= __spra_data.getUINT32At(pos);
                pos += 4;
                int ilkBoolMayTblStyle = __spra_data.getUINT16At(pos);
                pos += 2;
                _tableStyleInfo._iTblStylePrType = 0x0fff & ilkBoolMayTblStyle;
                _tableStyleInfo._reserved8_12 = (short)((ilkBoolMayTblStyle & 0xf000) >> 12);
                _tableStyleInfo._reserved10 = __spra_data.getUINT16At(pos);
                pos += 2;
                _tableStyleInfo._reserved12 = __spra_data.getUINT32At(pos);            	
                __properties.put("tableStyleInfo", _tableStyleInfo);        		
                break;
            }
            case 0x6d: // fContextualSpacing
            {
                int contextualSpacing = __spra_data.getUINT8At(pos);
                __properties.put("fContextualSpacing", new Integer(contextualSpacing));
                if(JDebug.DUMP) { System.out.println("contextualSpacing: " + get_fContextualSpacing()); }
                break;
            }
            default:
                // For an unknown sprm the only step needed to keep parsing in step is the size: if
                // length-prefixed, skip the length byte plus the length; otherwise use the size
                // class below.
                if(JDebug.DEBUG) {
                    JDebug.NOTIFY("Paragraph의 새로운 속성이 있네요." + "------------------------------------------------------------------------------------ " + Integer.toHexString(sprm));
                }
                if(spra == 6) {
                    sprm_size = (__spra_data.getUINT8At(pos) + 1);
                }
                break;
        }
        
        // Fixed-size classes always take their size from WordDoc's table, which overrides any size
        // a case set from a length byte.
        if(spra != 6){
            sprm_size = WordDoc.getSpraOperandSize(spra);
        }
        
        return sprm_size;
    }
    
    /**
     * RM 속성이 있는지 여부를 알려준다. 플렉 바이트가 존재하고, RM속성 중 하나가 있는지 여부를
     * 알려준다. 
     * 
     * @return RM filed이 여부
     */
    public final boolean isPropRMark() {
    	
    	// True only when a revision mark is stored and CHP.isEffectEtc accepts its fRMark value.
    	return (get_propRMark() != null) ? CHP.isEffectEtc(get_propRMark().fRMark.intValue()) : false;
    }
    
    /**
     * fHasOldProps 값이 설정되어 있는지 여부를 알려준다.
     * 
     * @return fHasOldProps 설정 여부
     */
    public final boolean isFHasOldProps() {

        // True only when the flag is stored and Util.isONOrOFF accepts its value.
        return (get_fHasOldProps() != null) ? Util.isONOrOFF(get_fHasOldProps().intValue()) : false;
    }

    /**
     * 속성 맵을 복사하고, LSPD, BRC, BRC10, SHD 객체는 복제해서 넣는다.
     */
    @Override
    public final Object clone()
    {
        // The copy has no document, so decoding sprm 0x46 on it reads nothing from the data
        // stream.
        PAP pap = new PAP(null);
        // HashMap.clone copies entries but not the values. The lines below replace the
        // line-spacing, border and shading entries with their own clones, because the decoder
        // changes those objects in place. Tab arrays, the tab list, RMark, ANLD, NUMRM and propsRM
        // are still shared with the source.
        pap.__properties = (HashMap<String, Object>)__properties.clone();

        if(this.get_lspd() != null)
            pap.set_lspd((LSPD)this.get_lspd().clone());

        if(this.get_brcTop() != null)
            pap.set_brcTop(this.get_brcTop().clone());

        if(this.get_brcLeft() != null)
            pap.set_brcLeft(this.get_brcLeft().clone());

        if(this.get_brcBottom() != null)
            pap.set_brcBottom(this.get_brcBottom().clone());

        if(this.get_brcRight() != null)
            pap.set_brcRight(this.get_brcRight().clone());

        if(this.get_brcBetween() != null)
            pap.set_brcBetween(this.get_brcBetween().clone());
        
        if(this.get_brcBar() != null)
            pap.set_brcBar(this.get_brcBar().clone());

        if(this.get_brcTop10() != null)
            pap.set_brcTop10(this.get_brcTop10().clone());

        if(this.get_brcLeft10() != null)
            pap.set_brcLeft10(this.get_brcLeft10().clone());

        if(this.get_brcBottom10() != null)
            pap.set_brcBottom10(this.get_brcBottom10().clone());

        if(this.get_brcRight10() != null)
            pap.set_brcRight10(this.get_brcRight10().clone());

        if(this.get_brcBetween10() != null)
            pap.set_brcBetween10(this.get_brcBetween10().clone());

        if(this.get_brcBar10() != null)
            pap.set_brcBar10(this.get_brcBar10().clone());

        if(this.get_shd() != null)
            pap.set_shd(this.get_shd().clone());

        return pap;
    }

    /**
     * 변경 추적에 필요한 속성(propRMark, propsRM, numrm, 테이블 관련 속성)만 남기고
     * 나머지 속성은 버린다.
     */
    public final void keepTrackingProperties()
    {
        // Builds a fresh map holding only the revision, numbering and table entries, then puts it
        // in place of this object's map.
        PAP pap = new PAP(__wordDoc);
        if(get_propRMark() != null) {
            pap.set_propRMark(get_propRMark());
        }
        
        if(this.get_propsRM() != null) {
            pap.set_propsRM(get_propsRM());
        }
        
        if(this.get_numrm() != null) {
            pap.set_numrm(get_numrm());
        }
        
        if(this.get_fInTable() != null) {
            pap.set_fInTable(get_fInTable());
        }
        if(this.get_fEndCell() != null) {
            pap.set_fEndCell(get_fEndCell());
        }
        
        // get_tblDepth is never null: it stores a default of 1 in the old map when the depth is
        // absent, so the trimmed map always has a depth.
        if(this.get_tblDepth() != null) {
            pap.set_tblDepth(get_tblDepth());
        }
        
        if(this.get_fTtp() != null) {
            pap.set_fTtp(get_fTtp());
        }
        
        // The old map is replaced, not cleared, so any caller still holding a reference to the
        // previous map keeps the discarded entries.
        this.__properties = pap.__properties;
    }
        
    
    /**
     * brcTop 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcTop() 
    {
        return __getBrc(this.get_brcTop());
    }
    
    /**
     * brcLeft 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcLeft() 
    {
        return __getBrc(this.get_brcLeft());
    }
    
    /**
     * brcBottom 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcBottom() 
    {
        return __getBrc(this.get_brcBottom());
    }
    
    /**
     * brcRight 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcRight() 
    {
        return __getBrc(this.get_brcRight());
    }

    /**
     * brcBetween 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcBetween() 
    {
        return __getBrc(this.get_brcBetween());
    }
    
    /**
     * brcBar 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private BRC getBrcBar() 
    {
        return __getBrc(this.get_brcBar());
    }
    
    /**
     * Brc 객체를 리턴한다. 없으면 새로 만든다.
     * 
     * @return 객체를 리턴한다.
     */
    private static BRC __getBrc(BRC instance) 
    {
        // A newly created border is not stored here; the caller must pass it to the matching
        // setter, as each decode case does.
        return (instance == null) ? new BRC() : instance;
    }

    /**
     * shd 객체를 리턴한다.
     * 
     * @return 객체를 리턴한다.
     */
    private SHD getSHD() 
    {
        SHD shd = this.get_shd();
        // Same rule as the border helper: a new shading object is stored only when the caller
        // calls set_shd.
        return (shd == null) ? new SHD() : shd;
    }
    
    /**
     * MakedPropMark 클래스를 로컬로 가져온다.
     */
    private RMark getMakedPropMark()
    {
        RMark rMark = this.get_propRMark();
        // Returns the stored revision mark so that sprms 0x3f and 0x6f refill one object instead
        // of replacing it.
        return rMark == null ? new RMark() : rMark;
    }
        
    /**
     * rgdxaDel 객체를 로컬로 가져온다.
     */
    private int[] getRgDxaDel()
    {
        return getRgDxa(this.get_rgdxaDel());
    }
    
    /**
     * rgdxaAdd 객체를 로컬로 가져온다.
     */
    private int[] getRgDxaAdd()
    {
        return getRgDxa(this.get_rgdxaAdd());
    }
    
    /**
     * rgdxDel, rgdxaAdd 객체를 로컬로 가져온다.
     */
    private static int[] getRgDxa(int[] instance)
    {
        // 64 slots, matching the 0..64 clamp on the tab counts, so any clamped index fits.
        return instance == null ? new int[64] : instance;
    }

    
    /**
     * rftbd 리스트를 가져오고, 크기가 size 개가 될 때까지 TBD를 덧붙인다.
     */
    private List<TBD> getRfTBD(int size)
    {
        // The list is reused and only grows; if size is below the current length it is returned
        // unchanged. Math.max avoids a negative initial capacity, which ArrayList rejects.
        List<TBD> rftbd = this.get_rftbd();
        if(rftbd == null) {
            rftbd = new ArrayList<TBD>(Math.max(size, 0));
        }
        
        while(rftbd.size() < size) {
            rftbd.add(new TBD());
        }
        
        return rftbd;
    }

    
    /**
     * 스타일 인덱스를 리턴한다.
     * 
     * @return 스타일 인덱스를 리턴한다.
     */
    public final Integer get_istd() {
        // Like every getter here, this returns null until the matching sprm has been decoded or
        // the setter has been called.
        return (Integer)__properties.get("istd");
    }
    
    /**
     * 스타일 인덱스를 설정한다.
     * 
     * @param istd 스타일 인덱스를 설정한다.
     */
    public final void set_istd(int istd) {
        // Every setter boxes the value into the shared map, so clone and keepTrackingProperties
        // see it.
        __properties.put("istd", new Integer(istd));
    }
    
    /**
     * 정렬 방법을 리턴한다.
     * 
     * @return 정렬 방법을 리턴한다.
     */
    public final Integer get_jc() {
        return (Integer)__properties.get("jc");
    }
        
    /**
     * 정렬 방법을 설정한다.
     * 
     * @param jc 설정할 정렬 방법
     */
    public final void set_jc(int jc) {
        __properties.put("jc", new Integer(jc));
    }
    
    /**
     * fKeep 값을 리턴한다.
     * 
     * @return fKeep 값을 리턴한다.
     */
    public final Integer get_fKeep() {
        return (Integer)__properties.get("fKeep");
    }
    
    /**
     * fKeep 값을 설정한다.
     * 
     * @param fKeep fKeep 값을 설정한다.
     */
    public final void set_fKeep(int fKeep) {
        __properties.put("fKeep", new Integer(fKeep));
    }
    
    /**
     * fKeepFollow 값을 리턴한다.
     * 
     * @return fKeepFollow 값을 리턴한다.
     */
    public final Integer get_fKeepFollow() {
        return (Integer)__properties.get("fKeepFollow");
    }
    
    /**
     * fKeepFollow 값을 설정한다.
     * 
     * @param fKeepFollow 설정할 fKeepFollow 값
     */
    public final void set_fKeepFollow(int fKeepFollow) {
        __properties.put("fKeepFollow", new Integer(fKeepFollow));
    }
    
    /**
     * 이전에 브레이크 속성을 가져온다.
     * 
     * @return 이전에 브레이크 속성
     */
    public final Integer get_fPageBreakBefore() {
        return (Integer)__properties.get("fPageBreakBefore");
    }

    /**
     * 이전에 브레이크 속성을 설정한다.
     * 
     * @param fPageBreakBefore 이전에 브레이크 속성
     */
    public final void set_fPageBreakBefore(int fPageBreakBefore) {
        __properties.put("fPageBreakBefore", new Integer(fPageBreakBefore));
    }

    /**
     * pcVert 값을 리턴한다.
     * 
     * @return pcVert 값
     */
    public final Integer get_pcVert()
    {
        return (Integer)__properties.get("pcVert");
    }
    
    /**
     * pcVert 값을 설정한다.
     * 
     * @param pcVert 설정할 값
     */
    public final void set_pcVert(int pcVert)
    {
        __properties.put("pcVert", new Integer(pcVert));
    }
    
    /**
     * pcHorz 값을 리턴한다.
     * 
     * @return pcHorz 값
     */
    public final Integer get_pcHorz()
    {
        return (Integer)__properties.get("pcHorz");
    }
    
    /**
     * brcp 값을 설정한다.
     * 
     * @param brcp 값을 설정한다.
     */
    public final void set_brcp(int brcp)
    {
        __properties.put("brcp", new Integer(brcp));
    }
    
    /**
     * brcl 값을 설정한다.
     * 
     * @param brcl 값을 설정한다.
     */
    public final void set_brcl(int brcl)
    {
        __properties.put("brcl", new Integer(brcl));
    }

    /**
     * ilvl 을 리턴한다.
     * 
     * @return ilvl 값을 리턴한다.
     */
    public final Integer get_ilvl() {
        return (Integer)__properties.get("ilvl");
    }
    
    /**
     * ilvl 을 설정한다.
     * 
     * @param ilvl 을 값을 설정한다.
     */
    public final void set_ilvl(int ilvl) {
        __properties.put("ilvl", new Integer(ilvl));
    }
    
    /**
     * fNoLnn을 리턴한다.
     * 
     * @return fNoLnn 값을 리턴한다.
     */
    public final Integer get_fNoLnn() {
        return (Integer)__properties.get("fNoLnn");
    }

    /**
     * fNoLnn을 설정한다.
     * 
     * @param fNoLnn 특성값을 설정한다.
     */
    public final void set_fNoLnn(int fNoLnn) {
        __properties.put("fNoLnn", new Integer(fNoLnn));
    }
    
    /**
     * Ilfo 를 리턴한다.
     * 
     * @return iLfo 값을 리턴한다.
     */    
    public final Integer get_ilfo() {
        return (Integer)__properties.get("ilfo");
    }

    
    /**
     * fSideBySide 속성을 설정한다.
     * 
     * @param fSideBySide 옆면 사이의 속성
     */
    public final void set_fSideBySide(int fSideBySide) {
        __properties.put("fSideBySide", new Integer(fSideBySide));
    }

    /**
     * 하이폰 정보를 알리는데, 값이 설정되면 하이폰 허용이 안되게 한다.
     * @return fNoAutoHyph
     */
    public final Integer get_fNoAutoHyph() {
        return (Integer)__properties.get("fNoAutoHyph"); 
    }
    
    /**
     * 하이폰 정보를 알리는데, 값이 설정되면 하이폰 허용이 안되게 한다.
     * @param fNoAutoHyph
     */
    public final void set_fNoAutoHyph(int fNoAutoHyph) {
        __properties.put("fNoAutoHyph", new Integer(fNoAutoHyph));
    }
    
    /**
     * 위도우 컨트롤러 값을 리턴한다.
     * @return fWidowControl
     */
    public final Integer get_fWidowControl() {
        return (Integer)__properties.get("fWidowControl");
    }
    
    /**
     * 위도우 컨트롤러 값을 설정한다.
     * @param fWidowControl
     */
    public final void set_fWidowControl(int fWidowControl) {
        __properties.put("fWidowControl", new Integer(fWidowControl));
    }
    
    /**
     * 오른쪽 인덴트을 리턴한다.
     * @return dxaRight
     */
    public final Integer get_dxaRight() {
        return (Integer)__properties.get("dxaRight");
    }
    
    
    /**
     * 왼쪽 인덴트을 리턴한다.
     * @return dxaLeft
     */
    public final Integer get_dxaLeft() {
        return (Integer)__properties.get("dxaLeft");
    }
    
    /**
     * 왼쪽 인덴트을 설정한다.
     * @param dxaLeft
     */
    private void set_dxaLeft(int dxaLeft) {
        // Private, because indents are written only by sprms 0x0f and 0x10; the nest case reads
        // this key back.
        __properties.put("dxaLeft", new Integer(dxaLeft));
    }
    
    /**
     * 첫 라인에 대한 왼쪽 인덴트를 리턴한다.
     * @return dxaLeft1
     */
    public final Integer get_dxaLeft1() {
        return (Integer)__properties.get("dxaLeft1");
    }
    
    /**
     * lspd 값을 리턴한다.
     * @return lspd
     */
    public final LSPD get_lspd() {
        return (LSPD)__properties.get("lspd");
    }
    
    /**
     * lspd 값을 설정한다.
     * @param lspd
     */
    private void set_lspd(LSPD lspd) {
        // Stores the instance as is; the lspd case relies on this to keep editing the same object.
        __properties.put("lspd", lspd);
    }
    
    /**
     * 이전 라인 속성 값을 리턴한다.
     * @return dyaBefore
     */
    public final Long get_dyaBefore() {
        // Returns Long, not Integer, because the decoder stores these spacings as Long.
        return (Long)__properties.get("dyaBefore");
    }
    
    /**
     * 이후 라인 속성 값을 리턴한다.
     * @return dyaAfter
     */
    public final Long get_dyaAfter() {
        return (Long)__properties.get("dyaAfter");
    }
    
    /**
     * phe 값을 리턴한다.
     * @return phe
     */
    public final PHE get_phe() {
        // No case in the decoder writes phe, so this returns whatever other code has put under
        // that key, or null.
        return (PHE)__properties.get("phe");
    }
    
    /**
     * fUsePgsuSettings 값을 리턴한다.
     * @return fUsePgsuSettings
     */
    public final Integer get_fUsePgsuSettings() {
        return (Integer)__properties.get("fUsePgsuSettings");
    }

    /**
     * 텍스트의 끝 마진에 대해 값을 가져온다.
     * @return fAdjustRight
     */
    public final Integer get_fAdjustRight() {
        return (Integer)__properties.get("fAdjustRight");
    }

    /**
     * 금칙(줄 첫 글자에 올 수 없는 문자) 처리 정보
     * 
     * @return fKinsoku
     */
    public final Integer get_fKinsoku() {
        return (Integer)__properties.get("fKinsoku");
    }

    /**
     * fKinsoku 값을 set한다.
     * 
     * @param fKinsoku fKinsoku flag;
     */
    public final void set_fKinsoku(int fKinsoku) {
        __properties.put("fKinsoku", new Integer(fKinsoku));
    }

    
    /**
     * word wrap 설정값을 리턴한다.
     * 
     * @return fWordWrap
     */
    public final Integer get_fWordWrap() {
        return (Integer)__properties.get("fWordWrap");
    }
    
    /**
     * word wrap 설정값을 설정한다.
     * 
     * @param fWordWrap word wrap 설정값을 설정한다.
     */
    public final void set_fWordWrap(int fWordWrap) {
        __properties.put("fWordWrap", new Integer(fWordWrap));
    }
    
    
    /**
     * fOverflowPunct 값을 리턴한다.
     * @return fOverflowPunct
     */
    public final Integer get_fOverflowPunct() {
        return (Integer)__properties.get("fOverflowPunct");
    }
    
    /**
     * fOverflowPunct 값을 설정한다.
     * @param fOverflowPunct
     */
    public final void set_fOverflowPunct(int fOverflowPunct) {
        __properties.put("fOverflowPunct", new Integer(fOverflowPunct));
    }
    
    /**
     * fTopLinePunct 값을 리턴한다.
     * @return fTopLinePunct
     */
    public final Integer get_fTopLinePunct() {
        return (Integer)__properties.get("fTopLinePunct");
    }
    
    /**
     * fTopLinePunct 값을 설정한다.
     * @param fTopLinePunct
     */
    public final void set_fTopLinePunct(int fTopLinePunct) {
        __properties.put("fTopLinePunct", new Integer(fTopLinePunct));
    }
    
    /**
     * fAutoSpaceDE 값을 리턴한다.
     * @return fAutoSpaceDE
     */
    public final Integer get_fAutoSpaceDE() {
        return (Integer)__properties.get("fAutoSpaceDE");
    }
    
    /**
     * fAutoSpaceDE 값을 설정한다.
     * @param fAutoSpaceDE
     */
    public final void set_fAutoSpaceDE(int fAutoSpaceDE) {
        __properties.put("fAutoSpaceDE", new Integer(fAutoSpaceDE));
    }
    
    /**
     * fAutoSpaceDN 값을 리턴한다.
     * @return fAutoSpaceDN
     */
    public final Integer get_fAutoSpaceDN() {
        return (Integer)__properties.get("fAutoSpaceDN");
    }
    
    /**
     * fAutoSpaceDN 값을 설정한다.
     * @param fAutoSpaceDN
     */
    public final void set_fAutoSpaceDN(int fAutoSpaceDN) {
        __properties.put("fAutoSpaceDN", new Integer(fAutoSpaceDN));
    }
    
    /**
     * wAlignFont 값을 리턴한다.
     * @return wAlignFont
     */
    public final Integer get_wAlignFont() {
        return (Integer)__properties.get("wAlignFont");
        
    }
    
    
    /**
     * textDirection 값을 리턴한다.
     * @return textDirection
     */
    public final Integer get_textDirection() {
        return (Integer)__properties.get("textDirection");
    }
    
    /**
     * 테이블에 속해있는지 여부
     * @return fInTable
     */
    public final Integer get_fInTable() {
        return (Integer)__properties.get("fInTable");
    }
    
    /**
     * fInTable 값을 세팅
     * @param fInTable
     */
    public final void set_fInTable(int fInTable) {
        __properties.put("fInTable", new Integer(fInTable));
    }       
    
    /**
     * TableProperty 라인에 대한 값.
     * @return fTtp
     */
    public final Integer get_fTtp() {
        return (Integer)__properties.get("fTtp");
    }
    
    /**
     * fTtp 값을 세팅
     * @param fTtp
     */
    public final void set_fTtp(int fTtp) {
        __properties.put("fTtp", new Integer(fTtp));
    }
    
    
    /**
     * wr 값을 리턴한다.
     * @return wr
     */
    public final Integer get_wr() {
        return (Integer)__properties.get("wr");
    }
    
    /**
     * wr 값을 설정한다.
     * @param wr
     */
    public final void set_wr(int wr) {
        __properties.put("wr", new Integer(wr));
    }
    
    /**
     * Lock 여부
     * @return fLocked
     */
    public final Integer get_fLocked() {
        return (Integer)__properties.get("fLocked");
    }
    
    /**
     * Lock 여부를 설정한다.
     * @param fLocked
     */
    public final void set_fLocked(int fLocked) {
        __properties.put("fLocked", new Integer(fLocked));
    }
    

    /**
     * dxaAbs 값을 가져온다.
     * @return dxaAbs
     */
    public final Integer get_dxaAbs() {
        return (Integer)__properties.get("dxaAbs");
    }
    
    /**
     * dyaAbs 값을 가져온다.
     * @return dyaAbs
     */
    public final Integer get_dyaAbs() {
        return (Integer)__properties.get("dyaAbs");
    }
    
    /**
     * dxaWidth 값을 가져온다.
     * @return dxaWidth
     */
    public final Integer get_dxaWidth() {
        return (Integer)__properties.get("dxaWidth");
    }
    
    /**
     * brcTop10 값을 가져온다.
     * @return brcTop10
     */
    public final BRC10 get_brcTop10() {
        return (BRC10)__properties.get("brcTop10");
    }
    
    /**
     * brcTop10 값을 세팅한다.
     */
    private void set_brcTop10(BRC10 brcTop10) {
        __properties.put("brcTop10", brcTop10);
    }
    
    
    /**
     * brcLeft10 값을 가져온다.
     * @return brcLeft10
     */
    public final BRC10 get_brcLeft10() {
        return (BRC10)__properties.get("brcLeft10");
    }
    
    /**
     * brcLeft10 값을 세팅한다.
     */
    private void set_brcLeft10(BRC10 val) {
        __properties.put("brcLeft10", val);
    }
    
    /**
     * brcBottom10 값을 가져온다.
     * @return brcBottom10
     */
    public final BRC10 get_brcBottom10() {
        return (BRC10)__properties.get("brcBottom10");
    }
    
    /**
     * brcBottom10 값을 세팅한다.
     */
    private void set_brcBottom10(BRC10 val) {
        __properties.put("brcBottom10", val);
    }
    
    /**
     * brcRight10 값을 가져온다.
     * @return brcRight10
     */
    public final BRC10 get_brcRight10() {
        return (BRC10)__properties.get("brcRight10");
    }
    
    /**
     * brcRight10 값을 세팅한다.
     */
    private void set_brcRight10(BRC10 val) {
        __properties.put("brcRight10", val);
    }
    
    /**
     * brcBetween10 값을 가져온다.
     * @return brcBetween10
     */
    private BRC10 get_brcBetween10() {
        return (BRC10)__properties.get("brcBetween10");
    }
    
    /**
     * brcBetween10 값을 세팅한다.
     */
    private void set_brcBetween10(BRC10 val) {
        __properties.put("brcBetween10", val);
    }
    
    /**
     * brcBar10 값을 가져온다.
     * @return brcBar10
     */
    private BRC10 get_brcBar10() {
        return (BRC10)__properties.get("brcBar10");
    }
    
    /**
     * brcBar10 값을 세팅한다.
     */
    private void set_brcBar10(BRC10 val) {
        __properties.put("brcBar10", val);
    }
    
    /**
     * brc 값을 가져온다.
     * @return brcTop
     */
    public final BRC get_brcTop() {
        return (BRC)__properties.get("brcTop");
    }
    
    /**
     * brcTop 값을 세팅한다.
     */
    private void set_brcTop(BRC val) {
        __properties.put("brcTop", val);
    }

    /**
     * brc 값을 가져온다.
     * @return brcLeft
     */
    public final BRC get_brcLeft() {
        return (BRC)__properties.get("brcLeft");
    }
    
    /**
     * brcLeft 값을 세팅한다.
     */
    private void set_brcLeft(BRC val) {
        __properties.put("brcLeft", val);
    }
    
    /**
     * brc 값을 가져온다.
     * @return brcBottom
     */
    public final BRC get_brcBottom() {
        return (BRC)__properties.get("brcBottom");
    }
    
    /**
     * brcBottom 값을 세팅한다.
     */
    private void set_brcBottom(BRC val) {
        __properties.put("brcBottom", val);
    }
    
    
    /**
     * brc 값을 가져온다.
     * @return brcRight
     */
    public final BRC get_brcRight() {
        return (BRC)__properties.get("brcRight");
    }
    
    /**
     * brcRight 값을 세팅한다.
     */
    private void set_brcRight(BRC val) {
        __properties.put("brcRight", val);
    }
    
    /**
     * brc 값을 가져온다.
     * @return brcBetween
     */
    public final BRC get_brcBetween() {
        return (BRC)__properties.get("brcBetween");
    }
    
    /**
     * brcBetween 값을 세팅한다.
     */
    private void set_brcBetween(BRC val) {
        __properties.put("brcBetween", val);
    }
    
    /**
     * brc 값을 가져온다.
     * @return brcBar
     */
    public final BRC get_brcBar() {
        return (BRC)__properties.get("brcBar");
    }
    
    /**
     * brcBar 값을 세팅한다.
     */
    private void set_brcBar(BRC val) {
        __properties.put("brcBar", val);
    }
    
    /**
     * dxaFromText 값을 가져온다.
     * @return dxaFromText
     */
    public final Integer get_dxaFromText() {
        return (Integer)__properties.get("dxaFromText");
    }
    
    /**
     * dxaFromText 값을 세팅
     * @param dxaFromText
     */
    private void set_dxaFromText(int dxaFromText) {
        __properties.put("dxaFromText", new Integer(dxaFromText));
    }
    

    /**
     * dyaFromText 값을 가져온다.
     * @return dyaFromText
     */
    public final Integer get_dyaFromText() {
        return (Integer)__properties.get("dyaFromText");
    }
    
    /**
     * shd 값을 가져온다.
     * @return shd
     */
    public final SHD get_shd() {
        return (SHD)__properties.get("shd");
    }
    
    /**
     * shd 값을 설정한다.
     * @param shd shd 개체를 설정한다
     */
    private void set_shd(SHD shd) {
        __properties.put("shd", shd);
    }
    
    
    /**
     * drop caps에 대한 정보 포함
     * @return dcs
     */
    public final Integer get_dcs() {
        return (Integer)__properties.get("dcs");
    }

    /**
     * lvl 값을 리턴한다.
     * @return lvl
     */
    public final Integer get_lvl() {
        return (Integer)__properties.get("lvl");
    }
    
    /**
     * lvl 값을 설정 합니다.
     */
    public final void set_lvl(int lvl) {
        __properties.put("lvl", new Integer(lvl));
    }

    /**
     * fNumRMins 값을 리턴한다.
     * @return fNumRMins
     */
    public final Integer get_fNumRMins() {
        return (Integer)__properties.get("fNumRMins");
    }
    
    
    /**
     * 플래그에 대한 값. RM 수정 및 변경 정보
     * @return propRMark
     */
    public final RMark get_propRMark() {
        // Its fRMark value, through isPropRMark, decides whether the istd and fHasOldProps cases
        // take part in revision tracking.
        return (RMark)__properties.get("propRMark");
    }
    
    /**
     * propRMark 값을 설정한다.
     * @param propRMark
     */
    public final void set_propRMark(RMark propRMark) {
        __properties.put("propRMark", propRMark);
    }
    
    /**
     * numrm 값을 리턴한다.
     * @return numrm
     */
    public final NUMRM get_numrm() {
        return (NUMRM)__properties.get("numrm");
    }
    
    /**
     * numrm 값을 설정한다.
     * @param numrm
     */
    private void set_numrm(NUMRM numrm) {
        __properties.put("numrm", numrm);
    }
    
    /**
     * 삭제되는 Tab stop 개수
     * @return itbdDelMac
     */
    public final Integer get_itbdDelMac() {
        return (Integer)__properties.get("itbdDelMac");
    }
    
    /**
     * itbdDelMac 값을 세팅한다.
     */
    private void set_itbdDelMac(int itbdDelMac) {
        // Clamps before storing, e.g. 70 is stored as 64 and -3 as 0.
        __properties.put("itbdDelMac", new Integer(clampTabCount(itbdDelMac)));
    }
    
    /**
     * Tab stop 개수를 0 ~ 64 범위로 맞춘다.
     */
    private static int clampTabCount(int count) {
        // Caps at 64, the slot count of the arrays from getRgDxa.
        return Math.min(Math.max(count, 0), 64);
    }
    
    
    /**
     * 추가되는 Tab stop 개수
     * @return itbdAddMac
     */
    public final Integer get_itbdAddMac() {
        return (Integer)__properties.get("itbdAddMac");
    }
    
    /**
     * itbdAddMac 값을 세팅한다.
     */
    private void set_itbdAddMac(int itbdAddMac) {
        __properties.put("itbdAddMac", new Integer(clampTabCount(itbdAddMac)));
    }
    

    /**
     * 삭제되는 Tab stop 위치들
     * @return rgdxaDel
     */
    public final int[] get_rgdxaDel() {
        return (int[])__properties.get("rgdxaDel");
    }
    
    /**
     * rgdxaDel 값을 세팅한다.
     */
    private void set_rgdxaDel(int[] rgdxa) {
        __properties.put("rgdxaDel", rgdxa);
    }
    
    /**
     * 추가되는 Tab stop 위치들
     * @return rgdxaAdd
     */
    public final int[] get_rgdxaAdd() {
        return (int[])__properties.get("rgdxaAdd");
    }
    
    /**
     * rgdxaAdd 값을 세팅한다.
     */
    private void set_rgdxaAdd(int[] rgdxa) {
        __properties.put("rgdxaAdd", rgdxa);
    }
    
    /**
     * tbd 리스트
     * @return rftbd
     */
    public final List<TBD> get_rftbd() {
        return (List<TBD>)__properties.get("rftbd");
    }
    
    /**
     * rftbd 값을 세팅한다.
     */
    private void set_rftbd(List<TBD> rftbd) {
        __properties.put("rftbd", rftbd);
    }
    
    
    /**
     * 셀의 끝 여부
     * @return fEndCell
     */
    public final Integer get_fEndCell() {
        return (Integer)__properties.get("fEndCell");
        
    }

    /**
     * fEndCell 값을 설정 합니다.
     */
    private void set_fEndCell(int val) {
        __properties.put("fEndCell", new Integer(val));
    }
        

    /**
     * 현재 단락이 위치한 테이블 깊이. 값이 없으면 1로 설정한다.
     * @return tblDepth
     */
    public final Long get_tblDepth() {
        // This getter has a side effect: when no depth is stored it writes 1 into the map first,
        // so later map copies will contain that default.
        if(__properties.get("tblDepth") == null) {
            set_tblDepth(1);
        }

        return (Long)__properties.get("tblDepth");
    }
    
    /**
     * tblDepth 값을 설정한다.
     */    
    private void set_tblDepth(long tblDepth) {
        // Boxed as Long to match the cast in get_tblDepth.
        __properties.put("tblDepth", new Long(tblDepth) );
    }
    
    /**
     * 테이블의 스타일에 대한 정보를 리턴한다.
     * @return tableStyleInfo
     */
    public final TableStyleInfo get_tableStyleInfo() {
    	return (TableStyleInfo)__properties.get("tableStyleInfo");
    }
    
    /**
     * Filled by sprm 0x57 as a signed 16-bit indent in character units; null until then.
     */
    public final Integer get_first_line_char() {
        return (Integer)__properties.get("first_line_char");
    }

    public final Integer get_first_line() {
        return (Integer)__properties.get("first_line");
    }
    
    /**
     * Filled by sprm 0x5e, separate from dxaLeft, which sprms 0x0f and 0x10 maintain.
     */
    public final Integer get_left() {
        return (Integer)__properties.get("left");
    }

    public final Integer get_left_char() {
        return (Integer)__properties.get("left_char");
    }
    
    public final Integer get_right() {
        return (Integer)__properties.get("right");
    }

    public final Integer get_right_char() {
        return (Integer)__properties.get("right_char");
    }
    
    /**
     * Unsigned 16-bit value from sprm 0x58; the after counterpart comes from sprm 0x59.
     */
    public final Integer get_before_lines() {
        return (Integer)__properties.get("before_lines");
    }

    public final Integer get_after_lines() {
        return (Integer)__properties.get("after_lines");
    }
    
    public final Integer get_before_autospacing() {
        return (Integer)__properties.get("before_autospacing");
    }
    
    public final Integer get_after_autospacing() {
        return (Integer)__properties.get("after_autospacing");
    }
    
    /**
     * Holds only the low 15 bits of the sprm 0x2b operand; bit 15 is returned by
     * get_wHeightAbs_type as 0 or 1.
     */
    public final Integer get_wHeightAbs() {
    	return (Integer)__properties.get("wHeightAbs");
    }
    

    public final Integer get_wHeightAbs_type() {
    	return (Integer)__properties.get("wHeightAbs_type");
    }
    
    public final Integer get_fContextualSpacing() {
        return (Integer)__properties.get("fContextualSpacing");
    }   

    public final Integer get_fBiDi() {
        return (Integer)__properties.get("fBiDi");
    }   
    
    /**
     * tblStylePr 안의 table paragraph 속성들
     * @return tblStylePr
     */
    public final TblStylePrPAP get_tblStylePr() {
    	// A single object that collects the paragraph properties from every sprm 0x66 decoded for
    	// this PAP.
    	return (TblStylePrPAP)__properties.get("tblStylePr");
    	
    }
    
    public final Integer get_fSuppressOverlap() {
        return (Integer)__properties.get("fSuppressOverlap");
    }   
    
    /**
     * 이전의 paragraph property로 트랙킹한 속성을 리턴한다.
     * @return propsRM
     */
    public final PAP get_propsRM() {
        // The snapshot taken in sprm 0x64; it shares any objects that clone does not duplicate.
        return (PAP)__properties.get("propsRM");
    }
    
    /**
     * 이전의 paragraph property로 트랙킹한 속성을 설정한다.
     */
    public final void set_propsRM(PAP val) {
        __properties.put("propsRM", val);
    }
    
    /**
     * Private because only isFHasOldProps reads it, after checking for null.
     */
    private Integer get_fHasOldProps() {
    	return (Integer)__properties.get("fHasOldProps");
    }
    
    public final Boolean get_skipPropRM() {
    	return (Boolean)__properties.get("skipPropRM");
    }
}
