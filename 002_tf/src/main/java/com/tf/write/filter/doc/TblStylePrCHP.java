/*
 * Parses conditional character formatting for a table style. setTblStylePr maps a single condition
 * bit to an _chp slot from 1 to 12, and setSPRM decodes the sprm list into a new CHP in that slot.
 * STDsMgr reads the slots back using the same bit-to-slot mapping.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * 조건부 서식을 포함하고 있는 CHP(TblStylePr) 정의
 *
 */
final public class TblStylePrCHP {

    /** 조건부 서식을 포함하고 있는 CHP(TblStylePr) 정의 */
    public CHP[] _chp = new CHP[13];

    public final void setTblStylePr(int iTblStylePr, Struct tcg, int tcg_offset, int len) {
	// 조건 bit 값을 _chp의 index(1 ~ 12)로 바꾼다.
	switch (iTblStylePr) {
	    case 1:
		setSPRM(1, tcg, tcg_offset, len);
		break;
	    case 2:
		setSPRM(2, tcg, tcg_offset, len);
		break;
	    case 4:
		setSPRM(3, tcg, tcg_offset, len);
		break;
	    case 8:
		setSPRM(4, tcg, tcg_offset, len);
		break;
	    case 16:
		setSPRM(5, tcg, tcg_offset, len);
		break;
	    case 32:
		setSPRM(6, tcg, tcg_offset, len);
		break;
	    case 64:
		setSPRM(7, tcg, tcg_offset, len);
		break;
	    case 128:
		setSPRM(8, tcg, tcg_offset, len);
		break;
	    case 256:
		setSPRM(9, tcg, tcg_offset, len);
		break;
	    case 512:
		setSPRM(10, tcg, tcg_offset, len);
		break;
	    case 1024:
		setSPRM(11, tcg, tcg_offset, len);
		break;
	    case 2048:
		setSPRM(12, tcg, tcg_offset, len);
		break;
	    // Values that are not one of the twelve single bits, such as 3, leave _chp untouched; only
	    // debug builds assert.
	    default:
		if (JDebug.DEBUG)
		    JDebug.ASSERT(false, "Invaid Value", true);
	}
    }

    /**
     * sprm 목록을 읽어 idx 위치의 CHP에 적용한다.
     */
    private void setSPRM(int idx, Struct tcg, int tcg_offset, int len) {
	// Replaces any CHP already in the slot. Slot 0 is never filled.
	_chp[idx] = new CHP();
	// Each pass consumes a 2-byte opcode plus the operand length that uncompressCHPXOpCode
	// returns. Example: with len 7, an opcode with a 1-byte operand leaves 4, and one with a
	// 2-byte operand then leaves 0. The loop stops once len is 2 or less.
	while (len > 2) {
	    int nSPRM = tcg.getUINT16At(tcg_offset);
	    tcg_offset += 2;

	    if (JDebug.DUMP) {
		// Bits 10 to 12 of the opcode decide only which dump label is printed.
		if (((nSPRM & 0x1c00) >> 10) == 2) {
		    System.out.println("	****sprm3(CHP): " + Integer.toHexString(nSPRM));
		} else {
		    System.out.println("	****sprm3(etc): " + Integer.toHexString(nSPRM));
		}
	    }

	    int curr_val_len = _chp[idx].uncompressCHPXOpCode(nSPRM, tcg, tcg_offset);
	    len -= 2;
	    len -= curr_val_len;

	    tcg_offset += curr_val_len;

	}
    }

}
