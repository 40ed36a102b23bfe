/*
 * Parses conditional paragraph formatting for a table style with the same bit-to-slot mapping as
 * TblStylePrCHP. setTblStylePr maps a single condition bit to a _pap slot from 1 to 12, and
 * setSPRM decodes the sprm list into a new PAP in that slot.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.xmlmodel.Struct;

/**
 * 조건부 서식을 포함하고 있는 PAP(TblStylePr) 정의
 *
 */
final public class TblStylePrPAP {

    /** 조건부 서식을 포함하고 있는 PAP(TblStylePr) 정의 */
    public PAP[] _pap = new PAP[13];

    public final void setTblStylePr(int iTblStylePr, Struct tcg, int tcg_offset, int len) {
	// 조건 bit 값을 _pap의 index(1 ~ 12)로 바꾼다.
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
	    // Values that are not one of the twelve single bits leave _pap untouched; only debug
	    // builds assert.
	    default:
		if (JDebug.DEBUG)
		    JDebug.ASSERT(false, "Invaid Value", true);
	}
    }

    /**
     * sprm 목록을 읽어 idx 위치의 PAP에 적용한다.
     */
    private void setSPRM(int idx, Struct tcg, int tcg_offset, int len) {
	// Replaces any PAP already in the slot. Slot 0 is never filled.
	_pap[idx] = new PAP(null);
	// Each pass consumes a 2-byte opcode plus the operand length that uncompressPAPXOpCode
	// returns. Example: with len 6, an opcode with a 2-byte operand leaves 2, and the loop stops
	// because len is not above 2.
	while (len > 2) {
	    int spra3 = tcg.getUINT16At(tcg_offset);
	    tcg_offset += 2;

	    if (JDebug.DUMP) {
		// Bits 10 to 12 of the opcode decide only which dump label is printed.
		if (((spra3 & 0x1c00) >> 10) == 1) {
		    System.out.println("	****sprm3(PAP): " + Integer.toHexString(spra3));
		} else {
		    System.out.println("	****sprm3(etc): " + Integer.toHexString(spra3));
		}
	    }

	    int curr_val_len = _pap[idx].uncompressPAPXOpCode(spra3, tcg, tcg_offset);
	    len -= 2;
	    len -= curr_val_len;

	    tcg_offset += curr_val_len;

	}
    }

}
