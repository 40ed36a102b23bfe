/*
 * Holds one section's properties in a string-keyed table and fills it by decoding a run of section
 * sprms read from a Struct. updateSEP walks the bytes one opcode at a time and hands each
 * section-class sprm to uncompressSEPXOpCode. That method stores the operand under a named key and
 * returns how many operand bytes the walk must skip. Typed getters read the same table back, so
 * each key must keep the value type its getter casts to. When an old-props sprm arrives while a
 * revision mark is in effect, the current state is cloned into propsRM and later writes are
 * tracked in originalKeys. getOriginalSEP then rebuilds the pre-revision values for just those
 * keys.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public final class SEP extends FtnEdnElt {

	/**
	 * Values are Integer, Long, BRC, RMark, OLST, int[] or the propsRM SEP, and every getter casts
	 * blindly, so storing another type under a key makes its getter throw ClassCastException. As a
	 * Hashtable it rejects null values, so anything passed to setProperty must be non-null or put
	 * throws NullPointerException.
	 */
	public Hashtable<String, Object> __properties = new Hashtable<String, Object>();
	
    /*
     * propsRM 이 저장된 뒤에 설정된 속성들의 키를 가지고 있음. (clone()에서는 복사되지 않으므로 null임.)
     * getOriginalSEP()는 이 키들에 해당하는 속성만 돌려줌.
     */
    public HashSet<String> originalKeys = null;
    
    /**
     * Returns a SEP with its own property table, its own border entries and its own column array;
     * case 57 stores exactly this as the propsRM snapshot.
     */
    public final Object clone() {
        // Built with new SEP() rather than super.clone(), so originalKeys starts null in the copy
        // and setter calls on the copy record nothing.
        SEP sep = new SEP();
        // Hashtable.clone copies only the table, so values such as RMark, OLST and the propsRM
        // snapshot remain the same objects in both SEPs.
        sep.__properties = (Hashtable)this.__properties.clone();
        
        // The border sprms call setData or setNewData on the BRC already stored under the key, so
        // a shared BRC would let later border sprms reach into a snapshot such as propsRM;
        // BRC.clone() results are stored instead.
        if (this.get_brcTop() != null) sep.set_brcTop(this.get_brcTop().clone());
        if (this.get_brcLeft() != null) sep.set_brcLeft(this.get_brcLeft().clone());
        if (this.get_brcBottom() != null) sep.set_brcBottom(this.get_brcBottom().clone());
        if (this.get_brcRight() != null) sep.set_brcRight(this.get_brcRight().clone());
        
        // Copied element by element because cases 3 and 4 write into the stored array in place; a
        // shared array would let later width or spacing sprms alter the propsRM snapshot.
        if (this.get_dxaColumnWidthSpacing() != null) {
            int[] oldarray = this.get_dxaColumnWidthSpacing();
            int[] newarray = new int[oldarray.length];
            for (int i = 0; i < oldarray.length; i++) newarray[i] = oldarray[i];
            sep.set_dxaColumnWidthSpacing(newarray);
        }
                
        return sep;
    }
    
    /**
     * Decodes len bytes of sprms starting at offset 0 of document. Each pass reads a 16-bit opcode
     * and lets uncompressSEPXOpCode store its operand and report the operand length, then advances
     * pos past opcode and operand while remaining counts down. The loop ends when remaining is
     * zero or below, or when fewer than two bytes are left for another opcode.
     */
    public final void updateSEP(Struct document, int len) {
        int sprm = 0, sprmLen = 0;
        int pos = 0;
        int remaining = len;
        
        while (remaining > 0) {
            
            // Checked against len rather than remaining, so a trailing single byte never starts an
            // opcode read past the end of the run.
            if (pos + 2 <= len) {
                sprm = document.getUINT16At(pos); pos += 2;
            } else break;
            
            // Section 속성(sgc == 4)인 sprm만 처리
            if (4 == (sprm & 0x1e00) >> 10) {
                // Debug >>>
                if (JDebug.DUMP) System.out.println("\t\t****************sprms(SEP): " + Integer.toHexString(sprm));
                // <<<
                sprmLen = uncompressSEPXOpCode(sprm, document, pos);
            } else {
                // Sprms of any other class report zero, so only their two opcode bytes are
                // consumed and pos stays on the byte right after the opcode. Example: 0x3009 gives
                // (0x3009 & 0x1e00) >> 10 = 0x1000 >> 10 = 4 and is decoded, while 0x0400 gives 1
                // and lands here.
                sprmLen = 0;
            }
            
            // The opcode is charged on every pass, so remaining drops by at least two each time
            // even when sprmLen is zero, which guarantees the loop ends.
            remaining -= 2;
            // A zero or negative length leaves pos right after the opcode instead of moving it
            // backwards. Example: with len 3 and an opcode at 0 whose reported length is 1,
            // remaining goes 3 - 2 - 1 = 0 and the loop ends with pos 3.
            if (sprmLen > 0) {
                remaining -= sprmLen; pos += sprmLen;
            }
        }
    }
    
    /**
     * Decodes the operand at pos, which points just after the opcode, stores it under its property
     * key through setProperty or one of the private setters, and returns the operand length for
     * the caller to skip. For sprms outside the section class it stores nothing and returns 0.
     */
    public final int uncompressSEPXOpCode(int sprm, Struct document, int pos) {
       
        // Bits 13-15 give the operand-size code; 6 marks an operand whose first byte holds its
        // length. Example: 0xD227 & 0xe000 = 0xC000, and 0xC000 >> 13 = 6.
        int sprmOpType = (sprm & 0xe000) >> 13;
        // The low nine bits pick the switch case; for 0xD227 that is 0x027 = 39, the propRMark
        // case.
        int opIndex = sprm & 0x01ff;

        int bytesRead = 0;
        
        // Repeats the class check because the method is public and can be called directly. The
        // mask 0x1c00 agrees with the caller's 0x1e00, since bit 9 is shifted out by >> 10 either
        // way.
        if (4 != (sprm & 0x1c00) >> 10) return bytesRead;

        // Most cases store one decoded value and leave bytesRead at 0, relying on the step after
        // the switch to set the length from the size code. Only cases that read a length byte set
        // bytesRead themselves.
        switch (opIndex) {
            case 0 : {// sprmScnsPgn = 0x3000,
                int cnsPgn = document.getINT8At(pos);        
                setProperty("cnsPgn", new Integer(cnsPgn));
                break;
            }
            case 1 : {// sprmSiHeadingPgn = 0x3001,
            	int iHeadingPgn = document.getINT8At(pos);
            	setProperty("iHeadingPgn", new Integer(iHeadingPgn));
            	// Debug >>>
                if (JDebug.DUMP) System.out.println("iHeadingPgn : " + get_iHeadingPgn());
                // <<<
                break;
            }
            case 2 : {// sprmSOlstAnm = 0xd202
                // A one-byte length precedes the OLST data; pos++ moves past it so OLST.setData
                // starts on the first data byte, and bytesRead counts the length byte as well.
                int width = document.getUINT8At(pos++);
                bytesRead = width + 1;
                
                if (JDebug.DUMP) System.out.println("OlstAnm: ~~~~~~~~~~~ : " + width);
                
                // A fresh OLST replaces any earlier one under olstAnm instead of being reloaded in
                // place.
                OLST olst = new OLST();
                olst.initData();
                olst.setData(document, pos);
                
                setProperty("olstAnm", olst);
               
                break;
            }
            case 3 : {// sprmSDxaColWidth = 0x7003,
                // itcMac is read as a signed byte and selects the column; widths go to even slots,
                // so column 2 writes slot 4, and a negative itcMac gives a negative index that the
                // bounds check skips.
                int itcMac = document.getINT8At(pos++);
            	
				int[] DXAColumnWidthSpacing = getDXAColumnWidthSpacing();
				int widthIndex = (itcMac * 2) + 0;
				// The array has 89 slots, 0 to 88, so itcMac 0 to 44 can store a width; itcMac 45
				// gives index 90 and the width is dropped without notice.
				if (widthIndex >= 0 && widthIndex < DXAColumnWidthSpacing.length) {
					// The (short) cast sign-extends the 16-bit operand, so 0x05A0 is stored as
					// 1440 and 0xFFFF as -1.
					DXAColumnWidthSpacing[widthIndex] = (short)document.getUINT16At(pos);
					// Re-storing the array registers the key in originalKeys while tracking is on,
					// and stores the array the first time getDXAColumnWidthSpacing creates it.
					set_dxaColumnWidthSpacing(DXAColumnWidthSpacing);
				}
            	// dxaColumnWidth keeps only the most recent width of any column, and it is set
            	// even when the slot index was out of range.
            	short dxaColumnWidth = (short)document.getUINT16At(pos);
            	setProperty("dxaColumnWidth", new Integer(dxaColumnWidth));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("dxaColWidth : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 4 : {// sprmSDxaColSpacing = 0x7004,
                int itcMac = document.getINT8At(pos++);
            	
            	int[] DXAColumnWidthSpacing = getDXAColumnWidthSpacing();
            	// Spacings take odd slots: itcMac 2 writes slot 5, while itcMac 44 would need slot
            	// 89, which is past the end, so a spacing fits only for itcMac 0 to 43.
            	int spacingIndex = (itcMac * 2) + 1;
            	if (spacingIndex >= 0 && spacingIndex < DXAColumnWidthSpacing.length) {
            		DXAColumnWidthSpacing[spacingIndex] = (short)document.getUINT16At(pos);
            		set_dxaColumnWidthSpacing(DXAColumnWidthSpacing);
            	}
                // Debug >>>
                if (JDebug.DUMP) System.out.println("dxaColSpacing : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 5 : {// sprmSFEvenlySpaced = 0x3005,
                int fEvenlySpaced = document.getINT8At(pos);
            	setProperty("fEvenlySpaced", new Integer(fEvenlySpaced));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fEvenlySpaced : " + get_fEvenlySpaced());
                // <<<
                break;
            }
            case 6 : {// sprmSFUnlocked = 0x3006,
                int fUnlocked = document.getINT8At(pos);
            	setProperty("fUnlocked", new Integer(fUnlocked));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fUnlocked : " + get_fUnlocked());
                // <<<
                break;
            }
            case 7 : {// sprmSDmBinFirst = 0x5007,
                // Two-byte operands here and in the similar cases are read unsigned and then cast
                // to short, so values from 0x8000 upwards are stored as negative numbers.
                short dmBinFirst = (short)document.getUINT16At(pos);
            	setProperty("dmBinFirst", new Integer(dmBinFirst));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("dmBinFirste : " + get_dmBinFirst());
                // <<<
                break;
            }
            case 8 : {// sprmSDmBinOther = 0x5008,
            	short dmBinOther = (short)document.getUINT16At(pos);
            	setProperty("dmBinOther", new Integer(dmBinOther));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("dmBinOther : " + get_dmBinOther());
                // <<<
                break;
            }
            case 9 : {// sprmSBkc = 0x3009,
                int bkc = document.getINT8At(pos);
            	setProperty("bkc", new Integer(bkc));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("bkc : " + document.getINT8At(pos));
                // <<<
                break;
            }
            case 10 : {// sprmSFTitlePage = 0x300A,
                int fTitlePage = document.getINT8At(pos);
            	setProperty("fTitlePage", new Integer(fTitlePage));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fTitlePage : " + get_fTitlePage());
                // <<<
                break;
            }
            case 11 : {// sprmSCcolM1 = 0x500B,
            	// Stored as the column count minus one; dump adds one back when printing it.
            	short ccolM1 = (short)document.getUINT16At(pos);
            	setProperty("ccolM1", new Integer(ccolM1));
                
                if (JDebug.DUMP) System.out.println("ccolM1 : " + get_ccolM1());
                break;
            }
            case 12 : {// sprmSDxaColumns = 0x900C,
            	short dxaColumns = (short)document.getUINT16At(pos);
            	setProperty("dxaColumns", new Integer(dxaColumns));
                
                if (JDebug.DUMP) System.out.println("dxaColumns : " + (short)document.getUINT16At(pos));
                break;
            }
            case 13 : {// sprmSFAutoPgn = 0x300D,
                int fAutoPgn = document.getINT8At(pos);
            	setProperty("fAutoPgn", new Integer(fAutoPgn));
                break;
            }
            case 14 : {// sprmSNfcPgn = 0x300E,
                int nfcPgn = document.getINT8At(pos);
            	setProperty("nfcPgn", new Integer(nfcPgn));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("nfcPgn : " + get_nfcPgn());
                // <<<
                break;
            }
            case 15 : {// sprmSDyaPgn = 0xB00F,
                short dyaPgn = (short)document.getUINT16At(pos);
            	setProperty("dyaPgn", new Integer(dyaPgn));
                break;
            }
            case 16 : {// sprmSDxaPgn = 0xB010,
                short dxaPgn = (short)document.getUINT16At(pos);
            	setProperty("dxaPgn", new Integer(dxaPgn));
                break;
            }
            case 17 : {// sprmSFPgnRestart = 0x3011,
                int fPgnRestart = document.getINT8At(pos);
            	setProperty("fPgnRestart", new Integer(fPgnRestart));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fPgnRestart : " + get_fPgnRestart());
                // <<<
                break;
            }
            case 18 : {// sprmSFEndnote = 0x3012,
                int fEndnote = document.getINT8At(pos);
            	setProperty("fEndnote", new Integer(fEndnote));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fEndnote : " + get_fEndnote());
                // <<<
                break;
            }
            case 19 : {// sprmSLnc = 0x3013,
                int lnc = document.getINT8At(pos);
            	setProperty("lnc", new Integer(lnc));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("lnc : " + get_lnc());
                // <<<
                break;
            }
            case 20 : {// sprmSGprfIhdt = 0x3014,
                int grpflhdt = document.getINT8At(pos);  
                setProperty("grpflhdt", new Integer(grpflhdt));
                if (JDebug.DUMP) System.out.println("grpflhdt : " + get_grpflhdt());
                break;
            }
            case 21 : {// sprmSNLnnMod = 0x5015,
            	short nLnnMod = (short)document.getUINT16At(pos);
            	setProperty("nLnnMod", new Integer(nLnnMod));
            	if (JDebug.DUMP) System.out.println("nLnnMod : " + get_nLnnMod());
                break;
            }
            case 22 : {// sprmSDxaLnn = 0x9016,
            	short dxaLnn = (short)document.getUINT16At(pos);
            	setProperty("dxaLnn", new Integer(dxaLnn));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dxaLnn : " + get_dxaLnn());
                // <<<
                break;
            }
            case 23 : {// sprmSDyaHdrTop = 0xB017
            	// This and the other page-size and horizontal margin cases box their value as
            	// Long, and their getters cast to Long, so the boxing type and the getter must
            	// change together.
            	long dyaHdrTop = (short)document.getUINT16At(pos);
            	setProperty("dyaHdrTop", new Long(dyaHdrTop));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dyaHdrTop : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 24 : {// sprmSDyaHdrBottom = 0xB018
            	long dyaHdrBottom = (short)document.getUINT16At(pos);
            	setProperty("dyaHdrBottom", new Long(dyaHdrBottom));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dyaHdrBottom : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 25 : {// sprmSLBetween = 0x3019,
                int fLBetween = document.getINT8At(pos);
            	setProperty("fLBetween", new Integer(fLBetween));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("fLBetween : " + get_fLBetween());
                // <<<
                break;
            }
            case 26 : {// sprmSVjc = 0x301A,
                int vjc = document.getINT8At(pos);
            	setProperty("vjc", new Integer(vjc));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("vJc : " + get_vjc());
                // <<<
                break;
            }
            case 27 : {// sprmSLnnMin = 0x501B,
            	short lnnMin = (short)document.getUINT16At(pos);
            	setProperty("lnnMin", new Integer(lnnMin));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("lnnMin : " + get_lnnMin());
                // <<<
                break;
            }
            case 28 : {// sprmSPgnStart = 0x501C,
            	short pgnStart = (short)document.getUINT16At(pos);
            	setProperty("pgnStart", new Integer(pgnStart));
            	// Debug >>>
            	if (JDebug.DUMP) System.out.println("pgnStart : " + get_pgnStart());
                // <<<
                break;
            }
            case 29 : {// sprmSBOrientation = 0x301D,
                int dmOrientPage = document.getINT8At(pos);
            	setProperty("dmOrientPage", new Integer(dmOrientPage));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dmOrientPage : " + get_dmOrientPage());
                // <<<
                break;
            }
            case 30 : {// 0x301E, 처리하지 않음
                break;
            }
            case 31 : {// sprmSXaPage = 0xB01F,
            	long xaPage = (short)document.getUINT16At(pos);
            	setProperty("xaPage", new Long(xaPage));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("xaPage : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 32 : {// sprmSYaPage = 0xB020,
            	long yaPage = (short)document.getUINT16At(pos);
            	setProperty("yaPage", new Long(yaPage));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("yaPage : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 33 : {// sprmSDxaLeft = 0xB021,
            	long dxaLeft = (short)document.getUINT16At(pos);
            	setProperty("dxaLeft", new Long(dxaLeft));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dxaLeft : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 34 : {// sprmSDxaRight = 0xB022,
            	long dxaRight = (short)document.getUINT16At(pos);
            	setProperty("dxaRight", new Long(dxaRight));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dxaRight : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 35 : {// sprmSDyaTop = 0x9023,
                // dyaTop and dyaBottom are boxed as Integer while the horizontal margins use Long;
                // keep each key's boxing matched to its getter's cast.
                short dyaTop = (short)document.getUINT16At(pos);
            	setProperty("dyaTop", new Integer(dyaTop));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dyaTop : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 36 : {// sprmSDyaBottom = 0x9024,
                short dyaBottom = (short)document.getUINT16At(pos);
            	setProperty("dyaBottom", new Integer(dyaBottom));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dyaBottom : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 37 : {// sprmSDzaGutter = 0xB025,
            	long dzaGutter = (short)document.getUINT16At(pos);
            	setProperty("dzaGutter", new Long(dzaGutter));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dxaGutter : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 38 : {// sprmSDmPaperReq = 0x5026,
            	short dmPaperReq = (short)document.getUINT16At(pos);
            	setProperty("dmPaperReq", new Integer(dmPaperReq));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("dmPaperReq : " + get_dmPaperReq());
                // <<<
                break;
            }
            case 39 : {// sprmSPropRMark = 0xD227,
                
                // The length byte is read with getINT8At, so a byte of 0x80 or more yields a
                // negative count and a non-positive bytesRead, which updateSEP does not add to
                // pos.
                int cbGrpprlPropRMark = document.getINT8At(pos++);
                bytesRead = cbGrpprlPropRMark + 1;
                
                // An RMark already stored is reloaded rather than replaced. clone leaves RMark
                // entries shared, so after case 57 the propsRM snapshot holds this same object.
                RMark propRMark = getMakedPropRMark();
                propRMark.setData(document, pos);
                set_propRMark(propRMark);
                
                // Debug >>>
                if (JDebug.DUMP) System.out.println(propRMark.toString("PropRMark"));
                // <<<
                
                break;
            }
            case 40 : {// sprmSFBiDi = 0x3228,
            	// Read unsigned, as in case 42, while the older flag cases use getINT8At; for flag
            	// values 0 and 1 both readers give the same number.
            	int fBiDi = document.getUINT8At(pos);
            	setProperty("fBiDi", new Integer(fBiDi));
                // Debug >>>
            	if (JDebug.DUMP) System.out.println("fBiDi : " + get_fBiDi());
                // <<<
                break;
            }
            
            case 41 : {// 처리하지 않음
                break;
            }
            
            case 42 : {// sprmSFRtlGutter
            	int fRtlGutter = document.getUINT8At(pos);
            	setProperty("fRtlGutter", new Integer(fRtlGutter));
            	
            	// Debug >>>
            	if (JDebug.DUMP) System.out.println("fRTLGutter: " + get_fRtlGutter());
                // <<<
                break;
            }
          
            // Borders.
            case 43 : {// sprmSBrcTop = 0x702B,
                // getBRC supplies the stored top border or a new BRC, setData loads the operand at
                // pos into it, and set_brcTop stores it, recording the key while tracking is on.
                BRC brcTop = getBRC(get_brcTop());
                brcTop.setData(document, pos);
                set_brcTop(brcTop);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcTop : " + brcTop.toString());
                // <<<
                break;
            }
            case 44 : {// sprmSBrcLeft = 0x702C,
                BRC brcLeft = getBRC(get_brcLeft());
                brcLeft.setData(document, pos);
                set_brcLeft(brcLeft);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcLeft : " + brcLeft.toString());
                // <<<
                break;
            }
            case 45 : {// sprmSBrcBottom = 0x702D,
                BRC brcBottom = getBRC(get_brcBottom());
                brcBottom.setData(document, pos);
                set_brcBottom(brcBottom);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcBottom : " + brcBottom.toString());
                // <<<
                break;
            }
            case 46 : {// sprmSBrcRight = 0x702E,
                BRC brcRight = getBRC(get_brcRight());
                brcRight.setData(document, pos);
                set_brcRight(brcRight);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcRight : " + brcRight.toString());
                // <<<
                break;
            }
            case 47 : {// sprmSPgbProp = 0x522F,
            	short pgbProp = (short)document.getUINT16At(pos);

            	setProperty("pgbProp", new Integer(pgbProp));
            	// The raw word is kept and also split into bit fields. Example: pgbProp 0x2B gives
            	// pgbApplyTo 0x2B & 0x07 = 3, pgbPageDepth (0x2B & 0x18) >> 3 = 1 and
            	// pgbOffsetFrom (0x2B & 0xe0) >> 5 = 1.
            	setProperty("pgbApplyTo", new Integer((pgbProp & 0x07)));
            	setProperty("pgbPageDepth", new Integer((pgbProp & 0x18) >> 3));
            	setProperty("pgbOffsetFrom", new Integer((pgbProp & 0xe0) >> 5));

            	// Debug >>>
                if (JDebug.DUMP) {
                    System.out.println("pgbProp : " + get_pgbProp());
                    System.out.println("pgbApplyTo : " + get_pgbApplyTo());
                    System.out.println("pgbPageDepth : " + get_pgbPageDepth());
                    System.out.println("pgbOffsetFrom : " + get_pgbOffsetFrom());
                }
                // <<<
                break;
            }     
            case 48 : {// sprmSDxtCharSpace = 0xF230,
            	// The 32-bit unsigned read is cast to int, so operands from 0x80000000 upwards
            	// become negative Integers.
            	int dxtCharSpace = (int)document.getUINT32At(pos);
            	setProperty("dxtCharSpace", new Integer(dxtCharSpace));
            	// Debug >>>
                if (JDebug.DUMP) System.out.println("dxtCharSpace : " + get_dxtCharSpace());
                // <<<
                break;
            }
           
            case 49 : {// sprmSDyaLinePitch = 0xB231,

                short dyaLinePitch = (short)document.getUINT16At(pos);
            	setProperty("dyaLinePitch", new Integer(dyaLinePitch));
               
               // Debug >>>
                if (JDebug.DUMP) System.out.println("dyaLinePitch : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }
            case 50 : {// sprmSClm = 0x5032
            	short clm = (short)document.getUINT16At(pos);
            	setProperty("clm", new Integer(clm));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("clm : " + (short)document.getUINT16At(pos));
                // <<<
                break;
            }

            case 51 : {// sprmSTextFlow = 0x5033
            	short wTextFlow = (short)document.getUINT16At(pos);
            	setProperty("wTextFlow", new Integer(wTextFlow));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("wTextFlow : " + get_wTextFlow());
                // <<<

                break;
            }
            
            case 52 : {// sprmSBrcTop80 = 0xD234
                // These border sprms start with a length byte; pos++ skips it and setNewData, not
                // setData, reads the border that follows. They share the brcTop key with case 43,
                // so whichever of the two sprms is decoded last wins.
                int brcTop80 = document.getUINT8At(pos++);
                bytesRead = brcTop80 + 1;
                
                BRC brcTop = getBRC(get_brcTop());
                brcTop.setNewData(document, pos);
                set_brcTop(brcTop);
                
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcTop(new) : " + brcTop.toString());
                // <<<
                break;
            }
            case 53 : {// sprmSBrcLeft80 = 0xD235
                int brcLeft80 = document.getUINT8At(pos++);
                bytesRead = brcLeft80 + 1;
                
                BRC brcLeft = getBRC(get_brcLeft());
                brcLeft.setNewData(document, pos);
                set_brcLeft(brcLeft);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcLeft(new) : " + brcLeft.toString());
                // <<<
                break;
            }
            case 54 : {// sprmSBrcBottom80 = 0xD236
                int brcBottom80 = document.getUINT8At(pos++);
                bytesRead = brcBottom80 + 1;
                
                BRC brcBottom = getBRC(get_brcBottom());
                brcBottom.setNewData(document, pos);
                set_brcBottom(brcBottom);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcBottom(new) : " + brcBottom.toString());
                // <<<
                break;
            }
            case 55 : {// sprmSBrcRight80 = 0xD237
                int brcRight80 = document.getUINT8At(pos++);
                bytesRead = brcRight80 + 1;
                
                BRC brcRight = getBRC(get_brcRight());
                brcRight.setNewData(document, pos);
                set_brcRight(brcRight);
                // Debug >>>
                if (JDebug.DUMP) System.out.println("brcRight(new) : " + brcRight.toString());
                // <<<
                break;
            }
            case 56 : {// sprmSDxtCharSpace80 = 0x9238
                // Only the operand length is taken and nothing is stored, so pos is not advanced.
                // The length set here is returned only when this sprm's size code is 6; otherwise
                // the step after the switch replaces it.
                int cbDxtCharSpaceNew = document.getUINT8At(pos);
                bytesRead = cbDxtCharSpaceNew + 1;
                break;
            }
           
            case 57 : {// sprmSOldProps
                byte fHasOldProps = (byte)document.getUINT8At(pos);
                
                // The snapshot is taken only when the flag byte is exactly 1 and the stored
                // propRMark passes isPropRMark, so an old-props sprm seen before any revision-mark
                // sprm starts no tracking.
                if (fHasOldProps == 0x01 && isPropRMark()) {
                	// 현재의 Section 속성을 propsRM 으로 보관하고, 이후 설정되는 속성의 키를 기록한다.
                	SEP clonedPropsRM = (SEP)this.clone();
                	// Put straight into the table rather than through setProperty. The clone is
                	// made before the new key set exists, so propsRM holds every property set up
                	// to this sprm.
                	__properties.put("propsRM", clonedPropsRM);
                	// Creating the set after the clone keeps the snapshot's own originalKeys null,
                	// and only sprms decoded from here on are recorded. A second such sprm
                	// replaces both the snapshot and the set.
                	originalKeys = new HashSet<String>();
                }
                
                // Debug >>>
                if (JDebug.DUMP) System.out.println("fHasOldProps: " + fHasOldProps);
                // <<<
                break;
            }
            case 58 : {// 처리하지 않음
                break;
            }
            case 59 : {// footnote position
                // The raw byte is stored as read; get_fpc remaps it when the value is read back.
                int fpc = document.getUINT8At(pos);
            	setProperty("fpc", new Integer(fpc));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("footnote position: " + document.getUINT8At(pos));
                // <<<
                break;
            }
            case 60 : {// footnote restart
                int rncFtn = document.getUINT8At(pos);
            	setProperty("rncFtn", new Integer(rncFtn));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("footnote restart: " + document.getUINT8At(pos));
                // <<<
                break;
            }
            case 61 : {// endnote position
                int epc = document.getUINT8At(pos);
            	setProperty("epc", new Integer(epc));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("endnote position: " + document.getUINT8At(pos));
                // <<<
                break;
            }
            case 62 : {// endnote restart
                int rncEdn = document.getUINT8At(pos);
            	setProperty("rncEdn", new Integer(rncEdn));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("endnote restart: " + document.getUINT8At(pos));
                // <<<
                break;
            }
            case 63 : {// footnote number start
                // These four numbering values are read unsigned without a short cast, so they stay
                // in the range 0 to 65535, unlike the other two-byte cases.
                int nFtn = document.getUINT16At(pos);
            	setProperty("nFtn", new Integer(nFtn));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("footnote number start: " + document.getUINT16At(pos));
                // <<<
                break;
            }
            case 64 : {// footnote number format
                int nfcFtnRef = document.getUINT16At(pos);
            	setProperty("nfcFtnRef",new Integer(nfcFtnRef));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("footnote number format: " + document.getUINT16At(pos));
                // <<<
                break;
            }
            case 65 : {// endnote number start
                int nEdn = document.getUINT16At(pos);
            	setProperty("nEdn",new Integer(nEdn));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("endnote number start: " + document.getUINT16At(pos));
                // <<<
                break;
            }
            case 66 : {// endnote number format
                int nfcEdnRef = document.getUINT16At(pos);
            	setProperty("nfcEdnRef", new Integer(nfcEdnRef));
                // Debug >>>
                if (JDebug.DUMP) System.out.println("endnote number format: " + document.getUINT16At(pos));
                // <<<
                break;
            }
            case 67 : {// propRMark
                // Handled like case 39: a signed length byte, then RMark data loaded into the
                // stored RMark or into a new one.
                int mfcGrpprlctp = document.getINT8At(pos++);
                bytesRead = mfcGrpprlctp + 1;
                
                RMark propRMark = getMakedPropRMark();
                propRMark.setData(document, pos);
                set_propRMark(propRMark);
                
                // Debug >>>
                if (JDebug.DUMP) System.out.println(propRMark.toString("PropRMark"));
                // <<<
                break;
            }
            default : {
                // Reports the unknown index only under JDebug.DEBUG and stores nothing. For size
                // code 6 a first operand byte of 5 gives a skip of 6: the length byte plus five
                // data bytes.
                if (JDebug.DEBUG) JDebug.NOTIFY("Section의 새로운 속성이 있네요.------------------------------------------------------------------------------------");
                
                // 가변 길이 operand 이면 첫 바이트가 길이
                if(sprmOpType == 6)
                    bytesRead = document.getUINT8At(pos) + 1;
                
                break;
            }
        }    // end switch
        
        // Each fixed-size sprm takes its length from WordDoc.getSpraOperandSize, overriding
        // whatever its case put in bytesRead. For size code 6 the case's own count is returned,
        // which stays 0 in cases that set none.
        if( 6 != sprmOpType )
            bytesRead = WordDoc.getSpraOperandSize(sprmOpType);
        
        return bytesRead;

    }    // end uncompressSEPXOpCode

    
	/**
     * fPgnRestart 가 설정되어 켜져 있으면 true 아니면 false
     */
    public final boolean isPgNumTypeRestart() {
        // An absent fPgnRestart counts as off; otherwise Util.isONOrOFF decides from the stored
        // raw byte.
        final Integer fPgnRestart = get_fPgnRestart();
        return (fPgnRestart != null && Util.isONOrOFF(fPgnRestart));
    }

    /**
     * True only when a propRMark has been decoded and CHP.isEffectEtc accepts its fRMark value;
     * case 57 uses this to decide whether to take the propsRM snapshot.
     */
    public final boolean isPropRMark() {
    	RMark propRMark = get_propRMark();
        return propRMark != null ? CHP.isEffectEtc(get_propRMark().fRMark.intValue()) : false;
    }
    
    /**
     * Prints the decoded properties only when JDebug.DUMP is on, skipping each absent key; the
     * column count is printed as ccolM1 + 1, so a stored 2 shows as 3.
     */
    public final void dump(int sectionNumber) {
        if (JDebug.DUMP) {
            JDebug.dump_println(0, "\n@@ Section  정보 @@@@@  " + sectionNumber);
            Integer integer;
    
            if (get_bkc() != null) JDebug.dump_println(1, "bkc(Section 나누기) : " + get_bkc());
            if (get_xaPage() != null) JDebug.dump_println(1, "w(용지너비) : " + get_xaPage());
            if (get_yaPage() != null) JDebug.dump_println(1, "h(용지길이) : " + get_yaPage());
            if (get_dmOrientPage() != null) JDebug.dump_println(1, "orient(용지방향) : " + get_dmOrientPage());
            if (get_dmPaperReq() != null) JDebug.dump_println(1, "code(용지종류) : " + get_dmPaperReq());
            JDebug.dump_println(0, "");
    
            if (get_dyaTop() != null) JDebug.dump_println(1, "top(용지여백) : " + get_dyaTop());
            if (get_dxaRight() != null) JDebug.dump_println(1, "right : " + get_dxaRight());
            if (get_dyaBottom() != null) JDebug.dump_println(1, "bottom : " + get_dyaBottom());
            if (get_dxaLeft() != null) JDebug.dump_println(1, "left : " + get_dxaLeft());
            if (get_dyaHdrTop() != null) JDebug.dump_println(1, "header : " + get_dyaHdrTop());
            if (get_dyaHdrBottom() != null) JDebug.dump_println(1, "footer : " + get_dyaHdrBottom());
            if (get_dzaGutter() != null) JDebug.dump_println(1, "gutter(용지 제본 여백설정) : " + get_dzaGutter());
            JDebug.dump_println(0, "");
    
            if (get_ccolM1() != null) {
                integer = new Integer(get_ccolM1().intValue() + 1);
                JDebug.dump_println(1, "num(다단의 갯수) : " + integer);
            }
    
            if (get_fLBetween() != null) JDebug.dump_println(1, "sep(다단의 구분선 여부) : " + get_fLBetween());
            if (get_dxaColumns() != null) JDebug.dump_println(1, "space(다단의 간격 대표값) : " + get_dxaColumns());
            if (get_fEvenlySpaced() != null) JDebug.dump_println(1, "equalWidth(다단간격 동일한지 여부) : " + get_fEvenlySpaced());
            if (get_dxaColumnWidthSpacing() != null) {
            	JDebug.dump_println(1, "dxaColumnWidthSpacing : ");
            	// An array created by the column sprms always has 89 slots, so columns that were
            	// never set print as zeros.
            	for (int i = 0; i < get_dxaColumnWidthSpacing().length; i++) {
            		JDebug.dump_print(0, " " + get_dxaColumnWidthSpacing()[i]);
            	}
            }
            JDebug.dump_println(0, "");
    
            if (get_dyaLinePitch() != null) JDebug.dump_println(1, "line-pitch(줄 수) : " + get_dyaLinePitch());
            if (get_dxtCharSpace() != null) JDebug.dump_println(1, "char-space(문자 수) : " + get_dxtCharSpace());
            if (get_clm() != null) JDebug.dump_println(1, "type(문자 수/줄 수 Grid) : " + get_clm());
            JDebug.dump_println(0, "");
    
            if (get_pgbApplyTo() != null) JDebug.dump_println(1, "display(적용대상) : " + get_pgbApplyTo());
            if (get_pgbOffsetFrom() != null) JDebug.dump_println(1, "offset-from : " + get_pgbOffsetFrom());
            if (get_brcTop() != null) get_brcTop().dumpSect("border Top");
            if (get_brcLeft() != null) get_brcLeft().dumpSect("border Left");
            if (get_brcBottom() != null) get_brcBottom().dumpSect("border Bottom");
            if (get_brcRight() != null) get_brcRight().dumpSect("border Right");
    
            if (get_grpflhdt() != null) JDebug.dump_println(0, "grpflhdt(header, footer) : " + get_grpflhdt());
        }
        return;
    }

    /**
     * Returns the given border, or a new BRC when it is null; the new one is not stored here, so
     * callers must pass it to the matching setter to keep it.
     */
    private static BRC getBRC(BRC brc) {
        return (brc == null) ? new BRC() : brc;
    }

    /**
     * Same pattern as getBRC: the stored RMark or a new unstored one, which only set_propRMark
     * makes part of the table.
     */
    private RMark getMakedPropRMark() {
        RMark rMark = get_propRMark();
        return (rMark == null) ? new RMark() : rMark;
    }
    
    /**
     * Supplies the stored column array, which callers then change in place, or a new zero-filled
     * int[89] that is kept only after set_dxaColumnWidthSpacing stores it.
     */
    private int[] getDXAColumnWidthSpacing() {
    	int[] ret = get_dxaColumnWidthSpacing();
		return ret == null ? new int[89] : ret;
    }
    
    // sprmSBkc(0x3009) Section break and column break
    public final Integer get_bkc() {
    	// This getter and the ones below it return null when their sprm was never decoded, so
    	// callers must check for null before unboxing.
    	return (Integer)getProperty("bkc");
    }
    
    // sprmSFTitlePage(0x300A) Title page (relative to header)
    public final Integer get_fTitlePage() {
    	return (Integer)getProperty("fTitlePage");
    }
    
    // sprmSNfcPgn(0x300E) Number format code
    public final Integer get_nfcPgn() {
    	return (Integer)getProperty("nfcPgn");
    }
    
    // sprmSFUnlocked (0x3006) Section's document protection settings apply???
    public final Integer get_fUnlocked() {
        return (Integer)getProperty("fUnlocked");
    }
    
    public final Integer get_fPgnRestart() {
    	return (Integer)getProperty("fPgnRestart");
    }
    
    // sprmSFEndnote (0x3012) endnote
    public final Integer get_fEndnote() {
    	return (Integer)getProperty("fEndnote");
    }
    
    // sprmSLnc (0x3013) 라인넘버 사용 유무 대상:SEPX
    public final Integer get_lnc() {
    	return (Integer)getProperty("lnc");
    }
    
    private Integer get_grpflhdt() {
    	return (Integer)getProperty("grpflhdt");
    }
    
    // sprmSNLnnMod (0x5015) Line numbering measure
    public final Integer get_nLnnMod() {
    	return (Integer)getProperty("nLnnMod");
    }
    
    public final Integer get_dxaLnn() {
    	return (Integer)getProperty("dxaLnn");
    }
    
    public final Integer get_fLBetween() {
    	return (Integer)getProperty("fLBetween");
    }
    
    // sprmSVjc (0x301A) 세로 정렬
    public final Integer get_vjc() {
    	return (Integer)getProperty("vjc");
    }
    
    // sprmSDmBinFirst (0x5007) Initial printer paper tray bin
    public final Integer get_dmBinFirst() {
    	return (Integer)getProperty("dmBinFirst");
    }
    
    // sprmSDmBinOther (0x5008) Printer paper tray bin for all pages but 1st
    public final Integer get_dmBinOther() {
    	return (Integer)getProperty("dmBinOther");
    }
    
    // sprmSDmPaperReq (0x5026) Printer paper size forcing
    public final Integer get_dmPaperReq() {
    	return (Integer)getProperty("dmPaperReq");
    }
    
    // sprmSBrcTop (0x702B) 위쪽 테두리선
    /** 위쪽  Border */
    public final BRC get_brcTop() {
    	return (BRC)getProperty("brcTop");
    }
    /**
     * The private setters go through setProperty, so border, revision-mark and column writes are
     * recorded in originalKeys while tracking is on.
     */
    private void set_brcTop(BRC brcTop) {
    	setProperty("brcTop", brcTop);
    }
    
    // sprmSBrcLeft (0x702C) 왼쪽 테두리선
    public final BRC get_brcLeft() {
    	return (BRC)getProperty("brcLeft");
    }
    private void set_brcLeft(BRC brcLeft) {
    	setProperty("brcLeft", brcLeft);
    }
    
    // sprmSBrcBottom (0x702D) 아래쪽 테두리선
    public final BRC get_brcBottom() {
    	return (BRC)getProperty("brcBottom");
    }
    private void set_brcBottom(BRC brcBottom) {
    	setProperty("brcBottom", brcBottom);
    }
    
    // sprmSBrcRight (0x702E) 오른쪽 테두리선
    public final BRC get_brcRight() {
    	return (BRC)getProperty("brcRight");
    }
    private void set_brcRight(BRC brcRight) {
    	setProperty("brcRight", brcRight);
    }
    
    public final RMark get_propRMark() {
    	return (RMark)getProperty("propRMark");
    }
    private void set_propRMark(RMark propRMark) {
    	setProperty("propRMark", propRMark);
    }
    
    // sprmSDxtCharSpace(0xF230) Default extra spacing (twips) between characters
    public final Integer get_dxtCharSpace() {
    	return (Integer)getProperty("dxtCharSpace");
    }
    
    // sprmSDyaLinePitch(0xB231) line pitch
    public final Integer get_dyaLinePitch() {
    	return (Integer)getProperty("dyaLinePitch");
    }
    
    // sprmSClm(0x5032) Unit of measure for line grid
    public final Integer get_clm() {
    	return (Integer)getProperty("clm");
    }
    
    // sprmSBOrientation (0x301D) 가로 세로 방향
    public final Integer get_dmOrientPage() {
    	return (Integer)getProperty("dmOrientPage");
    }
    
    // sprmSIHeadingPgn(0x3001) Heading level for equation numbering and/or chapter
    // header page numbering
    public final Integer get_iHeadingPgn() {
        return (Integer)getProperty("iHeadingPgn");
    }
    
    // sprmSPgnStart(0x501C) Page number to use for first page in section, changes printed
    // page numbers for this and following sections
    public final Integer get_pgnStart() {
    	return (Integer)getProperty("pgnStart");
    }
    
    // sprmSNLnnMin (0x501B) Line number restart
    public final Integer get_lnnMin() {
    	return (Integer)getProperty("lnnMin");
    }
    
    //sprmSTextFlow(0x5033) Text flow in section
	public final Integer get_wTextFlow(){
		return (Integer)getProperty("wTextFlow");
	}
    
    // PGB : page border
    // sprmSPgbProp (0x522F) Page border, in compact format

    public final Integer get_pgbProp() {
    	return (Integer)getProperty("pgbProp");
    }
    
    public final Integer get_pgbApplyTo() {
    	return (Integer)getProperty("pgbApplyTo");
    }
    
    public final Integer get_pgbPageDepth() {
    	return (Integer)getProperty("pgbPageDepth");
    }
    
    public final Integer get_pgbOffsetFrom() {
    	return (Integer)getProperty("pgbOffsetFrom");
    }
    
    // sprmSXaPage (0xB01F) 용지의 너비 대상:DOP
    public final Long get_xaPage() {
    	return (Long)getProperty("xaPage");
    }
    
    // sprmSYaPage (0xB020) 용지의 높이
    public final Long get_yaPage() {
    	return (Long)getProperty("yaPage");
    }
    
    // sprmSDxaLeft (0xB021) 용지의 왼쪽 여백 설정
    public final Long get_dxaLeft() {
    	return (Long)getProperty("dxaLeft");
    }
    
    // sprmSDxaRight (0xB022)
    public final Long get_dxaRight() {
    	return (Long)getProperty("dxaRight");
    }
    
    // sprmSDyaTop (0x9023)
    public final Integer get_dyaTop() {
    	return (Integer)getProperty("dyaTop");
    }
    
    // sprmSDyaBottom (0x9024)
    public final Integer get_dyaBottom() {
    	return (Integer)getProperty("dyaBottom");
    }
    
    // sprmSDzaGutter (0xB025) 용지 제본 여백 설정
    public final Long get_dzaGutter() {
    	return (Long)getProperty("dzaGutter");
    }
    
    // sprmSDyaHdrTop (0xB017)
    public final Long get_dyaHdrTop() {
    	return (Long)getProperty("dyaHdrTop");
    }
    
    // sprmSDyaHdrBottom (0xB018)
    public final Long get_dyaHdrBottom() {
    	return (Long)getProperty("dyaHdrBottom");
    }
    
    // sprmSCcolM1 (0x500B) 다단의 갯수 - 1
    public final Integer get_ccolM1() {
        return (Integer)getProperty("ccolM1");
    }
    
    // sprmSFEvenlySpaced (0x3005)
    public final Integer get_fEvenlySpaced() {
        return (Integer)getProperty("fEvenlySpaced");
    }
    
    // sprmSDxaColumns (0x900C) Distance to leave between columns
    public final Integer get_dxaColumns() {
        return (Integer)getProperty("dxaColumns");
    }
    
    // 단별 너비(짝수 index)와 간격(홀수 index). sprmSDxaColWidth, sprmSDxaColSpacing 에서 설정됨.
    public final int[] get_dxaColumnWidthSpacing() {
    	return (int[])getProperty("dxaColumnWidthSpacing");
    }
    private void set_dxaColumnWidthSpacing(int[] dxaColumnWidthSpacing) {
    	setProperty("dxaColumnWidthSpacing", dxaColumnWidthSpacing);
    }
    
    // sprmSDxaColWidth (0x7003) 에서 설정됨.
    public final Integer get_dxaColumnWidth() {
        return (Integer)getProperty("dxaColumnWidth");
    }
    
    public final Integer get_nfcFtnRef() {
    	return (Integer)getProperty("nfcFtnRef");
    }
    
    public final Integer get_nfcEdnRef() {
        return (Integer)getProperty("nfcEdnRef");
    }
    
    public final Integer get_nFtn() {
    	return (Integer)getProperty("nFtn");
    }
    
    public final Integer get_nEdn() {
        return (Integer)getProperty("nEdn");
    }
    
    // footnote position 값을 변환하여 돌려줌.
    public final Integer get_fpc() {
    	Integer fpc = (Integer)getProperty("fpc");
        // Remaps the raw byte: 0 becomes 2, 1 becomes 0, 2 becomes 1, 3 stays 3, and any other
        // value becomes 0.
        return (fpc == null) ? null : (fpc.intValue() == 0) ? Integer.valueOf(2)
                : (fpc.intValue() == 1) ? Integer.valueOf(0) : (fpc.intValue() == 2) ? Integer.valueOf(1)
                        : (fpc.intValue() == 3) ? Integer.valueOf(3) : Integer.valueOf(0);
    }
    
    public final Integer get_epc() {
    	Integer epc = (Integer)getProperty("epc");
        // Same mapping as get_fpc for 0 to 3, but unknown values fall back to 3 instead of 0; a
        // raw 7 returns 3.
        return (epc == null) ? null : (epc.intValue() == 0) ? Integer.valueOf(2)
                : (epc.intValue() == 1) ? Integer.valueOf(0) : (epc.intValue() == 2) ? Integer.valueOf(1)
                        : (epc.intValue() == 3) ? Integer.valueOf(3) : Integer.valueOf(3);
    }
    
    public final Integer get_rncFtn() {
    	return (Integer)getProperty("rncFtn");
    }
    
    public final Integer get_rncEdn() {
    	return (Integer)getProperty("rncEdn");
    }
    
    public final Integer get_fBiDi()  {
    	return (Integer)getProperty("fBiDi");
    }
    
    public final Integer get_fRtlGutter()  {
    	return (Integer)getProperty("fRtlGutter");
    }
    
    public final SEP get_propsRM() {		
		// Returns the snapshot stored by the old-props case, or null if none was taken.
		return (SEP)(__properties.get("propsRM"));
	}
	
	/**
	 * Each single-key write in this class passes through here, except the propsRM snapshot, so
	 * originalKeys sees every key written while tracking is on, including rewrites of keys the
	 * snapshot already had. A null value makes Hashtable.put throw.
	 */
	public void setProperty(String key, Object value) {
    	if (originalKeys != null) {
    		originalKeys.add(key);
    	}
    	__properties.put(key, value);
	}
	
	/**
	 * Returns null for an absent key. Being public, it also gives access to keys without typed
	 * getters, such as olstAnm, cnsPgn, fAutoPgn, dyaPgn and dxaPgn.
	 */
	public Object getProperty(String key) {
		return __properties.get(key);
	}
    
    /**
     * Rebuilds the pre-revision section for the keys written since the old-props snapshot. Each
     * value comes from propsRM, or from a fixed default when the snapshot lacked the key. With no
     * tracking it returns the snapshot itself, which is null when none was taken.
     */
    public final SEP getOriginalSEP() {
		SEP superSep = this.get_propsRM();
		SEP origSEP = superSep;
		// Case 57 creates originalKeys right after storing propsRM, so on that path superSep is
		// set whenever this branch runs.
		if (originalKeys != null) {
			// The new SEP has originalKeys null, so filling it records nothing.
			origSEP = new SEP();
			
			Iterator keys = originalKeys.iterator();
			Object value;
			while(keys.hasNext()) {
				String key = (String)keys.next();
				value = superSep.getProperty(key);
				// A key the snapshot lacks gets a fixed default. Example: if bkc was set only
				// after the snapshot, the result gets 2; a missing border gets an empty new BRC,
				// and a missing dmOrientPage gets 1.
				if (value == null) {
		            if (key.equals("bkc")) {
		                value = new Integer(2);
		            } else if (key.equals("brcTop") || key.equals("brcLeft") ||
		                       key.equals("brcBottom") || key.equals("brcRight")) {
		                value = new BRC();
		            } else if (key.equals("pgbApplyTo")) {
		                value = new Integer(0);
		            } else if (key.equals("pgbPageDepth")) {
		                value = new Integer(0);
		            } else if (key.equals("pgbOffsetFrom")) {
		                value = new Integer(0);
		            } else if (key.equals("dmOrientPage")) {
		                value = new Integer(1);
		            } else if (key.equals("dmPaperReq") || key.equals("dmBinFirst")
		                    || key.equals("dmBinOther") || key.equals("nLnnMod")
		                    || key.equals("lnnMin") || key.equals("dxaLnn")
		                    || key.equals("pgnStart") || key.equals("iHeadingPgn")
		                    || key.equals("ccolM1") || key.equals("fLBetween")
		                    || key.equals("fTitlePage") || key.equals("fBiDi")
		                    || key.equals("fRtlGutter")) {
		                value = new Integer(0);
		            } else if (key.equals("fEvenlySpaced") || key.equals("fEndnote")) {
		                value = new Integer(1);
		            } else if (key.equals("lnc") || key.equals("nfcPgn")
		                    || key.equals("vjc") || key.equals("clm")) {
		                value = new Integer(0);
		            } else {
		            	// Keys with no default, such as dxaLeft or olstAnm, are printed under
		            	// JDebug.DUMP and left out of the result.
		            	if (JDebug.DUMP) System.out.println(key);
		            	value = null;
		            }
				}
				// Only non-null values are stored, which also keeps Hashtable.put from throwing.
				if (value != null) {
					origSEP.setProperty(key, value);
				}
			}
		}
		
		return origSEP;
	}
}
