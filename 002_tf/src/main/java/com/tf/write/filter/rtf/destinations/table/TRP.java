/*
 * Collects the properties of one table row as the RTF reader passes it control words. Words
 * without a parameter set flags on a W_trPr that is created only when first needed. Words with a
 * parameter set the row height, cell spacing and the before and after width records, and keep the
 * left position and gap as plain ints. The table handler reads those ints for grid columns, indent
 * and margins, calls makeCompleteProperties to attach the width records to the trPr, and then
 * calls init to start the next row.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;

import java.util.Vector;

/**
 * 행 단위 속성을 받기 위한 객체
 */

public class TRP extends Destination {
	/**
	 * Stays null until make_trPr creates it; while it is null, makeCompleteProperties does
	 * nothing.
	 */
	private W_trPr cur_trPr = null;

	private W_wBefore wBefore = null;
	private W_wAfter wAfter = null;
	// wAfter, wBefore는 별도로 처리

	private int trleft = 0;
	private int trgaph = 0;
	private int cellSpacing = 0;
	private int tblInd = 0;
	private int tblWBefore = 0;

	/**
	 * init assigns a new Vector instead of clearing this one, so a list already handed to a row
	 * through get_gridCols keeps its contents.
	 */
	private Vector<Integer> gridCols = new Vector<Integer>();

	public TRP(RTFReader reader) {
		super(reader);
	}

	public void init() {
		this.cur_trPr = null;
		this.wBefore = null;
		this.wAfter = null;
		this.gridCols = new Vector<Integer>();
		this.trleft = 0;
		this.trgaph = 0;
		this.cellSpacing = 0;
		this.tblInd = 0;
		this.tblWBefore = 0;
	}

	@Override
	public boolean handleControlWord(ControlWord controlWord) {
		// Unlisted keys return false, so the caller can pass the word elsewhere.
		boolean ret = true;
		switch (controlWord.getKey()) {
		case 1240:
			make_trPr().set_tblHeader(true);
			break;
		case 1241:
			make_trPr().set_cantSplit(true);
			break;
		default:
			ret = false;
		}
		return ret;
	}

	@Override
	public boolean handleControlWord(ControlWord controlWord, int nParam) {
		boolean ret = true;
		switch (controlWord.getKey()) {
		case 1236: {
			// RTF 단위 값을 wAfter 타입으로 변환
			int type;
			// Parameters 1, 2 and 3 map to types 3, 1 and 2, and any other value, including 0 or a
			// negative one, gives type 0; wBefore below uses the same mapping.
			if (nParam == 1) {
				type = 3;
			} else if (nParam == 2) {
				type = 1;
			} else if (nParam == 3) {
				type = 2;
			} else {
				type = 0;
			}
			make_wAfter().set_type(type);
			break;
		}
		case 1237: {
			// RTF 단위 값을 wBefore 타입으로 변환
			int type;
			if (nParam == 1) {
				type = 3;
			} else if (nParam == 2) {
				type = 1;
			} else if (nParam == 3) {
				type = 2;
			} else {
				type = 0;
			}
			make_wBefore().set_type(type);
			break;
		}
		case 1239:
			this.trgaph = nParam;
			break;
		case 1242:
			trleft = nParam;
			break;
		case 1256:
			// The sign of the height picks the rule: 0 stores value 0 with rule 2, a positive
			// value is stored with rule 0, and a negative one is stored as its magnitude with rule
			// 1, so -300 becomes 300 with rule 1.
			if (nParam == 0) {
				make_trPr().set_trHeight_val(nParam);
				make_trPr().set_trHeight_h_rule(2);
			} else if (nParam > 0) {
				make_trPr().set_trHeight_val(nParam);
				make_trPr().set_trHeight_h_rule(0);
			} else {
				make_trPr().set_trHeight_val(-nParam);
				make_trPr().set_trHeight_h_rule(1);
			}
			break;
		case 1258:
			// make_trPr guarantees that cur_trPr is non-null for the next lines, and the type
			// defaults to 2 only if none was set earlier; the trPr gets twice the parameter while
			// cellSpacing keeps the raw value, so 10 gives 20 and 10.
			if (make_trPr().get_tblCellSpacingType() == null) {
				cur_trPr.set_tblCellSpacingType(2);
			}
			cur_trPr.set_tblCellSpacing(nParam * 2);
			this.cellSpacing = nParam;
			break;
		case 1259:
			if (nParam == 0) {
				make_trPr().set_tblCellSpacingType(0);
			} else if (nParam == 3) {
				make_trPr().set_tblCellSpacingType(2);
			}
			break;
		case 1260:
			if (nParam == 0) {
				make_trPr().set_tblCellSpacingType(0);
			} else if (nParam == 3) {
				make_trPr().set_tblCellSpacingType(2);
			}
			break;
		case 1261:
			if (nParam == 0) {
				make_trPr().set_tblCellSpacingType(0);
			} else if (nParam == 3) {
				make_trPr().set_tblCellSpacingType(2);
			}
			break;
		case 1262:
			if (nParam == 0) {
				make_trPr().set_tblCellSpacingType(0);
			} else if (nParam == 3) {
				make_trPr().set_tblCellSpacingType(2);
			}
			break;
		case 1263:
			if (make_trPr().get_tblCellSpacingType() == null) {
				cur_trPr.set_tblCellSpacingType(2);
			}
			cur_trPr.set_tblCellSpacing(nParam * 2);
			this.cellSpacing = nParam;
			break;
		case 1264:
			if (make_trPr().get_tblCellSpacingType() == null) {
				cur_trPr.set_tblCellSpacingType(2);
			}
			cur_trPr.set_tblCellSpacing(nParam * 2);
			this.cellSpacing = nParam;
			break;
		case 1265:
			if (make_trPr().get_tblCellSpacingType() == null) {
				cur_trPr.set_tblCellSpacingType(2);
			}
			cur_trPr.set_tblCellSpacing(nParam * 2);
			this.cellSpacing = nParam;
			break;
		case 1267:
			// wAfter is used below; if no width-type word came first, wAfter is null and the
			// width is ignored.
			Debug.ASSERT(wAfter != null, "wAfter 값이 나오기 전에 단위가 나와야 한다.");
			if (wAfter == null) {
				break;
			}
			// For type 1 the width is divided by 50 with integer division, so 5000 becomes 100 and
			// 49 becomes 0.
			if (wAfter.get_type().intValue() == 1) {
				nParam /= 50;
			}
			wAfter.set_w(nParam);
			break;
		case 1268:
			Debug.ASSERT(wBefore != null, "wBefore 값이 나오기 전에 단위가 나와야 한다.");
			if (wBefore == null) {
				break;
			}
			if (wBefore.get_type().intValue() == 1) {
				nParam /= 50;
			}
			wBefore.set_w(nParam);
			// Only the before width is also kept as a plain int, which get_wBefore returns.
			tblWBefore = nParam;
			break;

		default:
			ret = false;
			break;

		}
		return ret;
	}

	// get or create
	public W_trPr make_trPr() {
		// The new trPr starts with jc 0, and later calls return that same object.
		if (cur_trPr == null) {
			cur_trPr = new W_trPr();
			cur_trPr.set_jc(0);
		}
		return cur_trPr;
	}

	public W_trPr get_trPr() {
		return cur_trPr;
	}

	private W_wBefore make_wBefore() {
		if (this.wBefore == null) {
			this.wBefore = new W_wBefore();
		}
		return this.wBefore;
	}

	private W_wAfter make_wAfter() {
		if (this.wAfter == null) {
			this.wAfter = new W_wAfter();
		}
		return this.wAfter;
	}

	/**
	 * trgaph가 99이면 tblInd 계산시 추가적인 offset을 더한다.
	 */
	private void calc_tblInd() {
		// Example: trgaph 99 and trleft 100 give 208, and with cellSpacing 20 the result becomes
		// 208 + 40 + 10 = 258.
		if (trgaph == 99) {
			tblInd = trgaph + trleft + 9;
		} else {
			tblInd = trgaph + trleft;
		}
		
		if (cellSpacing > 0) {
			tblInd = tblInd + 2 * cellSpacing + 10;
		}
	}
	
	public int calc_tblInd(int cellMarginLeft) {
		// Unlike get_tblInd, this ignores trgaph and uses the given left cell margin: trleft 0,
		// margin 108 and spacing 0 give 108, and spacing 5 adds 20 for 128.
		int tblInd = trleft + cellMarginLeft;
		
		if (cellSpacing > 0) {
			tblInd += 2 * cellSpacing + 10;
		}
		return tblInd;
	}

	public int get_tblInd() {
		// The value is recomputed on every call from the current trgaph, trleft and cellSpacing.
		calc_tblInd();
		return tblInd;
	}

	public int get_wBefore() {
		return tblWBefore;
	}

	public void add_gridCol(int gridCol_w) {
		Integer col = new Integer(gridCol_w);
		gridCols.addElement(col);
	}

	public Vector<Integer> get_gridCols() {
		return gridCols;
	}
	
	public int getTrleft() {
		return trleft;
	}
	
	public int getTrgaph() {
		return trgaph;
	}

	public void makeCompleteProperties() {
		// wBefore and wAfter are attached only when a trPr exists, so width records set without
		// any other row word are dropped.
		if (cur_trPr == null) {
			return;
		}
		cur_trPr.setAllPropertiesAgain();

		if (wBefore != null) {
			cur_trPr.set_wBefore(wBefore);
		}
		if (wAfter != null) {
			cur_trPr.set_wAfter(wAfter);
		}
	}
}
