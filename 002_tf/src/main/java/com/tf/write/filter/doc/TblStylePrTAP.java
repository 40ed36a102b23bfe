/*
 * Reads table-style override properties into per-region TAP objects. setTblStylePr turns a one-bit
 * override flag into a slot from 1 to 12. setSPRM then creates a new TAP in that slot and feeds it
 * the grpprl's sprms one by one. Slot 0 of _tap is never filled here.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.Struct;

public final class TblStylePrTAP {

	public TAP[] _tap;

	public TblStylePrTAP() {
		_tap = new TAP[13];
	}

	/** Maps the table style override type flag to its TAP slot and reads its sprms. */
	public final void setTblStylePr(int itblStyleOverrideType,
			Struct data, int offset, int grpprl_len, WordDoc wDoc) {
		// Each flag is a single bit and maps to its bit position plus one, e.g. 0x0010 (bit 4)
		// goes to slot 5; a combined value such as 0x0003 falls to default and stores nothing.
		switch(itblStyleOverrideType) {
			case 0x0001:
				{
					setSPRM(1, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0002:
				{
					setSPRM(2, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0004:
				{
					setSPRM(3, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0008:
				{
					setSPRM(4, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0010:
				{
					setSPRM(5, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0020:
				{
					setSPRM(6, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0040:
				{
					setSPRM(7, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0080:
				{
					setSPRM(8, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0100:
				{
					setSPRM(9, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0200:
				{
					setSPRM(10, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0400:
				{
					setSPRM(11, data, offset, grpprl_len, wDoc);
				}
				break;
			case 0x0800:
				{
					setSPRM(12, data, offset, grpprl_len, wDoc);
				}
				break;
			default:
				if (JDebug.DEBUG) {
					JDebug.ASSERT(false, "Invaid Value", true);
				}
				break;
		}
	}

	private void setSPRM(int tbl_style_sprm, Struct data, int offset,
			int grpprl_len, WordDoc wDoc) {
		// A repeated flag replaces the earlier TAP, dropping what was read for it before.
		_tap[tbl_style_sprm] = new TAP();
		
		// Each entry is a 2-byte sprm followed by an operand whose size uncompressTAPXOpCode
		// returns; e.g. grpprl_len 7 with a 3-byte operand leaves 2, which ends the loop.
		while(grpprl_len > 2) {			
			int sprm3 = data.getUINT16At(offset);
			offset += 2;
			
			if(JDebug.DUMP) {
				if( ((sprm3 & 0x1C00) >> 10) == 0x05){
					System.out.println("\t****sprm3(TAP): "+Integer.toHexString(sprm3));
				}else {
					System.out.println("\t****sprm3(etc): "+Integer.toHexString(sprm3));
				}
			}
			
			int res = _tap[tbl_style_sprm].uncompressTAPXOpCode(sprm3, data, offset, wDoc);
			grpprl_len -= 2;
			grpprl_len -= res;
			offset += res;
		}
	}
}
