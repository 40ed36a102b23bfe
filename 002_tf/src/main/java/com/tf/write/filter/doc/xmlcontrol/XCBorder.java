/*
 * Converts stored border records (BRC and the older BRC10 form) into model Border objects and
 * attaches them to section, paragraph, table and table-cell properties. Each control method builds
 * a container (PageBorder, ParaBorder, TableBorder or TableCellBorder), fills side slots by index
 * (0 top, 1 left, 2 bottom, 3 right, 4 inside horizontal, 5 inside vertical, 6 and 7 the two
 * diagonals), then hands the container to setBorder on its target. All four control methods read
 * and set the shared __flag bit mask, so a side slot is filled at most once per XCBorder instance:
 * once a bit is set, later calls on the same instance skip that side, whichever method they go
 * through. createBorder renumbers the stored line type, scales the width and resolves the color,
 * while createBorder10 always yields a single-line border.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.Debug;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.structure.BRC;
import com.tf.write.filter.doc.structure.BRC10;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.XColorTable;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;

import java.awt.Color;

/**
 * <p>Contol Border </p>
 *
 *
 */
public final class XCBorder {

    /**
     * Bit mask of sides already written, shared by every control method; nothing in this class
     * clears it, so a side written for one object stays blocked for all later objects handled by
     * the same instance.
     */
    protected byte __flag = 0;
    private static final byte top_flag    = 0x01;
    private static final byte bottom_flag = 0x02;
    private static final byte left_flag   = 0x04;
    private static final byte right_flag  = 0x08;
    private static final byte tr2bl_flag  = 0x10;
    private static final byte tl2br_flag  = 0x20;
    private static final byte h_flag  = 0x40;
    /**
     * Written as -0x80 because 0x80 does not fit a signed byte; the bit pattern is still the
     * eighth bit, and the & tests work because both operands sign-extend the same way when
     * promoted to int.
     */
    private static final byte v_flag  = -0x80;
    
	// Control Border Property - Document
	public final void controlBorderSection(SectionProperties secp, SEP sep) {

		// Builds the page border: z-order, apply-to and offset basis are copied only when the
		// section has a page-border property object; the four sides are then filled from the
		// section's BRC records in the order top, left, bottom, right.
		PageBorder pagebrc = new PageBorder();

		if (sep.get_pgbProp() != null) { // page border 개체속성이 있다면
			int z_order;
			// Depth 0 and 1 pass through unchanged; any other value triggers the debug assertion
			// and falls back to 0.
			switch (sep.get_pgbPageDepth()) {
			case 0: {
				z_order = 0;
			}
				break;
			case 1: {
				z_order = 1;
			}
				break;
			default: {
				if (JDebug.DEBUG)
					JDebug.ASSERT(false, "Invalid Value", true);
				// default
				z_order = 0;
			}
				break;
			}
			if (Debug.DEBUG)
				Debug.ASSERT(z_order == 0||
								z_order == 1, 
							"invalid z_order("+z_order+")",true);
			// 경계선 z-order
			pagebrc._zorder = z_order;
			// 경계선 적용 위치
			int display ;
			// Values 0 to 2 pass through; unlike the other two switches, an out-of-range value is
			// kept after the debug assertion, so _display can end up outside 0..2.
			switch (sep.get_pgbApplyTo()) {
			case 0: {
				display = 0;
			}
				break;
			case 1: {
				display = 1;
			}
				break;
			case 2: {
				display = 2;
			}
				break;
			default: {
				if (JDebug.DEBUG)
					JDebug.ASSERT(false, "Invalid Value", true);
				display = sep.get_pgbApplyTo();
			}
				break;
			}
			if (Debug.DEBUG)
				Debug.ASSERT(	display == 0 ||
								display == 1 ||
								display == 2, 
							"invalid display("+display+")",true);
			pagebrc._display = display;
			// 경계선 위치 계산 기준
			int offset_from ;
			// The offset basis is inverted: stored 0 becomes 1 and stored 1 becomes 0; anything
			// else falls back to 0.
			switch (sep.get_pgbOffsetFrom()) {
			case 0: {
				offset_from = 1;
			}
				break;
			case 1: {
				offset_from = 0;
			}
				break;
			default: {
				if (JDebug.DEBUG)
					JDebug.ASSERT(false, "Invalid Value", true);
				// default
				offset_from = 0;
			}
				break;
			}
			if (Debug.DEBUG)
				Debug.ASSERT(offset_from == 0||
								offset_from == 1 , 
							"invalid offset-from("+offset_from+")",true);
			pagebrc._offsetFrom = offset_from;
		} else { // 없으면 기본값으로 설정
			// Without a page-border property only the offset basis is set, to 1, the same result a
			// stored 0 would give above; z-order and display keep the PageBorder defaults.
			pagebrc._offsetFrom = 1;
		}

		// 위쪽경계선
		BRC brcTop = sep.get_brcTop();
		// A side is written only when its record is non-null and reports itself valid; otherwise
		// its slot in borders is left as the new PageBorder has it.
		if (brcTop != null && brcTop.isValid()) {
			// If an earlier call on this instance already set the top bit, this section's top
			// border is skipped even though the record is valid.
			if ((__flag & top_flag) == 0) {
				__flag |= top_flag;
				
				Border border = createBorder(brcTop);
				pagebrc.borders[0] = border;
			}
		}
		// 왼쪽경계선
		BRC brcLeft = sep.get_brcLeft();
		if (brcLeft != null && brcLeft.isValid()) {
			if ((__flag & left_flag) == 0) {
				__flag |= left_flag;
				
				Border border = createBorder(brcLeft);
				pagebrc.borders[1] = border;
			}
		}
		// 아래쪽경계선
		BRC brcBottom = sep.get_brcBottom();
		if (brcBottom != null && brcBottom.isValid()) {
			if ((__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				Border border = createBorder(brcBottom);

				pagebrc.borders[2] = border;
			}
		}
		// 오른쪽경계선
		BRC brcRight = sep.get_brcRight();
		if (brcRight != null && brcRight.isValid()) {
			if ((__flag & right_flag) == 0) {
				__flag |= right_flag;

				Border border = createBorder(brcRight);
				pagebrc.borders[3] = border;
			}
		}

		// Called even when no side was filled, so every section receives a PageBorder object.
		secp.setBorder(pagebrc);
	}

	// Control Border Property - paragraph properties
	public final void controlBorderParagraph(ParagraphProperties paraprop, PAP pap) {

		// For each side the newer BRC record wins; the BRC10 record is looked at only when the BRC
		// record is null. Unlike the section method, no isValid check is made.
		ParaBorder parabrc = new ParaBorder();

		// 위쪽경계선
		if (pap.get_brcTop() != null) {
			if ((__flag & top_flag) == 0) {
				__flag |= top_flag;
				// Slot 0 is top; slots 1, 2 and 3 below are left, bottom and right, matching the
				// page border order.
				parabrc.addBorder(0, createBorder(pap.get_brcTop()));
			}
		} else if (pap.get_brcTop10() != null) {
			if ((__flag & top_flag) == 0) {
				__flag |= top_flag;

				parabrc.addBorder(0, createBorder10(pap.get_brcTop10()));
			}
		}

		// 왼쪽경계선
		if (pap.get_brcLeft() != null) {
			if ((__flag & left_flag) == 0) {
				__flag |= left_flag;
				// A side whose bit is already set is skipped silently, whichever of the two record
				// forms is present.
				parabrc.addBorder(1, createBorder(pap.get_brcLeft()));
			}
		} else if (pap.get_brcLeft10() != null) {
			if ((__flag & left_flag) == 0) {
				__flag |= left_flag;

				parabrc.addBorder(1, createBorder10(pap.get_brcLeft10()));
			}
		}
		// 아래쪽경계선
		if (pap.get_brcBottom() != null) {
			if ((__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				parabrc.addBorder(2, createBorder(pap.get_brcBottom()));
			}
		} else if (pap.get_brcBottom10() != null) {
			if ((__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				parabrc.addBorder(2, createBorder10(pap.get_brcBottom10()));
			}
		}
		// 오른쪽경계선
		if (pap.get_brcRight() != null) {
			if ((__flag & right_flag) == 0) {
				__flag |= right_flag;

				parabrc.addBorder(3, createBorder(pap.get_brcRight()));
			}
		} else if (pap.get_brcRight10() != null) {
			if ((__flag & right_flag) == 0) {
				__flag |= right_flag;

				parabrc.addBorder(3, createBorder10(pap.get_brcRight10()));
			}
		}
		// Set unconditionally, so a paragraph with no border records still gets an empty
		// ParaBorder.
		paraprop.setBorder(parabrc);
	}

	// Control Border Property - Table Properties
	public final void controlBorderTable(TableProperties tableprop,
			com.tf.write.filter.doc.structure.Borders bdss) {

		// When isNoEmptyBorders is false the table properties are left untouched, unlike the
		// section and paragraph methods, which always set a container.
		if (bdss.isNoEmptyBorders()) {
			TableBorder tbbrc = new TableBorder();

			if (bdss.is_topBrc() && (__flag & top_flag) == 0) {
				__flag |= top_flag;

				// Each side is added only if its presence test passes and its flag bit is still
				// clear; the test and the flag check together gate the record.
				tbbrc.addBorder(0, createBorder(bdss._topBrc));
			}
			if (bdss.is_leftBrc() && (__flag & left_flag) == 0) {
				__flag |= left_flag;
				tbbrc.addBorder(1,
						createBorder(bdss._leftBrc));
			}
			if (bdss.is_bottomBrc() && (__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				tbbrc.addBorder(2,
						createBorder(bdss._bottomBrc));
			}
			if (bdss.is_rightBrc() && (__flag & right_flag) == 0) {
				__flag |= right_flag;

				tbbrc.addBorder(3,
						createBorder(bdss._rightBrc));
			}

			// Inside horizontal and inside vertical borders go to slots 4 and 5 and use h_flag and
			// v_flag, so they are independent of the outer four sides.
			if (bdss.is_insideHBrc() && (__flag & h_flag) == 0) {
				__flag |= h_flag;

				tbbrc.addBorder(4,
						createBorder(bdss._insideHBrc));
			}

			if (bdss.is_insideVBrc() && (__flag & v_flag) == 0) {
				__flag |= v_flag;

				tbbrc.addBorder(5,
						createBorder(bdss._insideVBrc));
			}

			tableprop.setBorder(tbbrc);
		}
	}

	// Control Border Property - Table Cell Properties
	public final void controlBorderTableCell(TableCellProperties tablecellprop,
			com.tf.write.filter.doc.structure.Borders bdss) {

		// Gated by the cell-specific presence tests rather than isNoEmptyBorders; if none is true,
		// the cell properties are left untouched.
		if (bdss.is_topCellBrc() || bdss.is_leftCellBrc() || bdss.is_bottomCellBrc()
				|| bdss.is_rightCellBrc() || bdss.is_insideHCellBrc()
				|| bdss.is_insideVCellBrc() || bdss.is_tl2brCellBrc()
				|| bdss.is_tr2tlCellBrc()) {
			
			TableCellBorder tcbrc = new TableCellBorder();

			if (bdss.is_topCellBrc() && (__flag & top_flag) == 0) {
				__flag |= top_flag;

				// The cell tests decide whether a side is written, but the records read are the
				// same _topBrc, _leftBrc and so on that controlBorderTable uses.
				tcbrc.addBorder(0,
						createBorder(bdss._topBrc));
			}
			if (bdss.is_leftCellBrc() && (__flag & left_flag) == 0) {
				__flag |= left_flag;

				tcbrc.addBorder(1,
						createBorder(bdss._leftBrc));
			}
			if (bdss.is_bottomCellBrc() && (__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				tcbrc.addBorder(2,
						createBorder(bdss._bottomBrc));
			}
			if (bdss.is_rightCellBrc() && (__flag & right_flag) == 0) {
				__flag |= right_flag;

				tcbrc.addBorder(3,
						createBorder(bdss._rightBrc));
			}

			if (bdss.is_insideHCellBrc() && ((__flag & h_flag) == 0)) {
				__flag |= h_flag;

				tcbrc.addBorder(4,
						createBorder(bdss._insideHBrc));
			}

			if (bdss.is_insideVCellBrc() && ((__flag & v_flag) == 0)) {
				__flag |= v_flag;

				tcbrc.addBorder(5,
						createBorder(bdss._insideVBrc));
			}

			// Diagonal slots: 6 takes _tl2brBrc under tl2br_flag, 7 takes _tr2blBrc under
			// tr2bl_flag.
			if (bdss.is_tl2brCellBrc() && ((__flag & tl2br_flag) == 0)) {
				__flag |= tl2br_flag;

				tcbrc.addBorder(6,
						createBorder(bdss._tl2brBrc));
			}

			// The presence test is is_tr2tlCellBrc, while the record and flag used are the tr2bl
			// ones.
			if (bdss.is_tr2tlCellBrc() && ((__flag & tr2bl_flag) == 0)) {
				__flag |= tr2bl_flag;

				tcbrc.addBorder(7,
						createBorder(bdss._tr2blBrc));
			}

			tablecellprop.setBorder(tcbrc);
		}
	}

	// Control Border Property - Table Cell Properties of TblStylePr
	public final void controlBorderTableCellOfTblStylePr(TableCellProperties tablecellprop,
			com.tf.write.filter.doc.structure.Borders bdss) {

		// Same shape as controlBorderTableCell but gated like the table method: isNoEmptyBorders
		// first, then the table-level presence tests per side.
		if(bdss.isNoEmptyBorders()){
			TableCellBorder tcbrc = new TableCellBorder();

			if (bdss.is_topBrc() && (__flag & top_flag) == 0) {
				__flag |= top_flag;

				tcbrc.addBorder(0, createBorder(bdss._topBrc));
			}
			if (bdss.is_leftBrc() && (__flag & left_flag) == 0) {
				__flag |= left_flag;

				tcbrc.addBorder(1, createBorder(bdss._leftBrc));
			}
			if (bdss.is_bottomBrc() && (__flag & bottom_flag) == 0) {
				__flag |= bottom_flag;

				tcbrc.addBorder(2, createBorder(bdss._bottomBrc));
			}
			if (bdss.is_rightBrc() && (__flag & right_flag) == 0) {
				__flag |= right_flag;

				tcbrc.addBorder(3, createBorder(bdss._rightBrc));
			}

			if (bdss.is_insideHBrc() && ((__flag & h_flag) == 0)) {
				__flag |= h_flag;

				tcbrc.addBorder(4, createBorder(bdss._insideHBrc));
			}

			if (bdss.is_insideVBrc() && ((__flag & v_flag) == 0)) {
				__flag |= v_flag;

				tcbrc.addBorder(5, createBorder(bdss._insideVBrc));
			}

			// Diagonals here are gated only on the record being non-null, since no table-level
			// presence test is used for them.
			if (bdss._tl2brBrc != null && ((__flag & tl2br_flag) == 0)) {
				__flag |= tl2br_flag;

				tcbrc.addBorder(6, createBorder(bdss._tl2brBrc));
			}

			if (bdss._tr2blBrc != null && ((__flag & tr2bl_flag) == 0)) {
				__flag |= tr2bl_flag;

				tcbrc.addBorder(7, createBorder(bdss._tr2blBrc));
			}

			tablecellprop.setBorder(tcbrc);
		}
	}

	/**
	 * create brc
	 * if the style is none (255), only the style is set on the returned border.
	 */
	static Border createBorder(BRC b) {

		// Result is built in three steps: line type to style, then width (skipped for the empty
		// style), then color; the early return for style 66535 leaves every field except _style at
		// its Border default.
		Border brc = new Border();

		// 무늬 이미지(style) 설정
		int style;
		// The stored type is renumbered into the Border style range. 0, 1 and 3 keep their value,
		// 6 to 27 drop by 2 (6 -> 4, 27 -> 25), and 64 to 227 drop by 38 (64 -> 26, 227
		// -> 189).
		switch (b._brcType) {
		case 0:
			style = 0;
			break;
		case 1:
			style = 1;
			break;
		case 3:
			style = 3;
			break;
		case 6:
			style = 4;
			break;
		case 7:
			style = 5;
			break;
		case 8:
			style = 6;
			break;
		case 9:
			style = 7;
			break;
		case 10:
			style = 8;
			break;
		case 11:
			style = 9;
			break;
		case 12:
			style = 10;
			break;
		case 13:
			style = 11;
			break;
		case 14:
			style = 12;
			break;
		case 15:
			style = 13;
			break;
		case 16:
			style = 14;
			break;
		case 17:
			style = 15;
			break;
		case 18:
			style = 16;
			break;
		case 19:
			style = 17;
			break;
		case 20:
			style = 18;
			break;
		case 21:
			style = 19;
			break;
		case 22:
			style = 20;
			break;
		case 23:
			style = 21;
			break;
		case 24:
			style = 22;
			break;
		case 25:
			style = 23;
			break;
		case 26:
			style = 24;
			break;
		case 27:
			style = 25;
			break;
		case 64:
			style = 26;
			break;
		case 65:
			style = 27;
			break;
		case 66:
			style = 28;
			break;
		case 67:
			style = 29;
			break;
		case 68:
			style = 30;
			break;
		case 69:
			style = 31;
			break;
		case 70:
			style = 32;
			break;
		case 71:
			style = 33;
			break;
		case 72:
			style = 34;
			break;
		case 73:
			style = 35;
			break;
		case 74:
			style = 36;
			break;
		case 75:
			style = 37;
			break;
		case 76:
			style = 38;
			break;
		case 77:
			style = 39;
			break;
		case 78:
			style = 40;
			break;
		case 79:
			style = 41;
			break;
		case 80:
			style = 42;
			break;
		case 81:
			style = 43;
			break;
		case 82:
			style = 44;
			break;
		case 83:
			style = 45;
			break;
		case 84:
			style = 46;
			break;
		case 85:
			style = 47;
			break;
		case 86:
			style = 48;
			break;
		case 87:
			style = 49;
			break;
		case 88:
			style = 50;
			break;
		case 89:
			style = 51;
			break;
		case 90:
			style = 52;
			break;
		case 91:
			style = 53;
			break;
		case 92:
			style = 54;
			break;
		case 93:
			style = 55;
			break;
		case 94:
			style = 56;
			break;
		case 95:
			style = 57;
			break;
		case 96:
			style = 58;
			break;
		case 97:
			style = 59;
			break;
		case 98:
			style = 60;
			break;
		case 99:
			style = 61;
			break;
		case 100:
			style = 62;
			break;
		case 101:
			style = 63;
			break;
		case 102:
			style = 64;
			break;
		case 103:
			style = 65;
			break;
		case 104:
			style = 66;
			break;
		case 105:
			style = 67;
			break;
		case 106:
			style = 68;
			break;
		case 107:
			style = 69;
			break;
		case 108:
			style = 70;
			break;
		case 109:
			style = 71;
			break;
		case 110:
			style = 72;
			break;
		case 111:
			style = 73;
			break;
		case 112:
			style = 74;
			break;
		case 113:
			style = 75;
			break;
		case 114:
			style = 76;
			break;
		case 115:
			style = 77;
			break;
		case 116:
			style = 78;
			break;
		case 117:
			style = 79;
			break;
		case 118:
			style = 80;
			break;
		case 119:
			style = 81;
			break;
		case 120:
			style = 82;
			break;
		case 121:
			style = 83;
			break;
		case 122:
			style = 84;
			break;
		case 123:
			style = 85;
			break;
		case 124:
			style = 86;
			break;
		case 125:
			style = 87;
			break;
		case 126:
			style = 88;
			break;
		case 127:
			style = 89;
			break;
		case 128:
			style = 90;
			break;
		case 129:
			style = 91;
			break;
		case 130:
			style = 92;
			break;
		case 131:
			style = 93;
			break;
		case 132:
			style = 94;
			break;
		case 133:
			style = 95;
			break;
		case 134:
			style = 96;
			break;
		case 135:
			style = 97;
			break;
		case 136:
			style = 98;
			break;
		case 137:
			style = 99;
			break;
		case 138:
			style = 100;
			break;
		case 139:
			style = 101;
			break;
		case 140:
			style = 102;
			break;
		case 141:
			style = 103;
			break;
		case 142:
			style = 104;
			break;
		case 143:
			style = 105;
			break;
		case 144:
			style = 106;
			break;
		case 145:
			style = 107;
			break;
		case 146:
			style = 108;
			break;
		case 147:
			style = 109;
			break;
		case 148:
			style = 110;
			break;
		case 149:
			style = 111;
			break;
		case 150:
			style = 112;
			break;
		case 151:
			style = 113;
			break;
		case 152:
			style = 114;
			break;
		case 153:
			style = 115;
			break;
		case 154:
			style = 116;
			break;
		case 155:
			style = 117;
			break;
		case 156:
			style = 118;
			break;
		case 157:
			style = 119;
			break;
		case 158:
			style = 120;
			break;
		case 159:
			style = 121;
			break;
		case 160:
			style = 122;
			break;
		case 161:
			style = 123;
			break;
		case 162:
			style = 124;
			break;
		case 163:
			style = 125;
			break;
		case 164:
			style = 126;
			break;
		case 165:
			style = 127;
			break;
		case 166:
			style = 128;
			break;
		case 167:
			style = 129;
			break;
		case 168:
			style = 130;
			break;
		case 169:
			style = 131;
			break;
		case 170:
			style = 132;
			break;
		case 171:
			style = 133;
			break;
		case 172:
			style = 134;
			break;
		case 173:
			style = 135;
			break;
		case 174:
			style = 136;
			break;
		case 175:
			style = 137;
			break;
		case 176:
			style = 138;
			break;
		case 177:
			style = 139;
			break;
		case 178:
			style = 140;
			break;
		case 179:
			style = 141;
			break;
		case 180:
			style = 142;
			break;
		case 181:
			style = 143;
			break;
		case 182:
			style = 144;
			break;
		case 183:
			style = 145;
			break;
		case 184:
			style = 146;
			break;
		case 185:
			style = 147;
			break;
		case 186:
			style = 148;
			break;
		case 187:
			style = 149;
			break;
		case 188:
			style = 150;
			break;
		case 189:
			style = 151;
			break;
		case 190:
			style = 152;
			break;
		case 191:
			style = 153;
			break;
		case 192:
			style = 154;
			break;
		case 193:
			style = 155;
			break;
		case 194:
			style = 156;
			break;
		case 195:
			style = 157;
			break;
		case 196:
			style = 158;
			break;
		case 197:
			style = 159;
			break;
		case 198:
			style = 160;
			break;
		case 199:
			style = 161;
			break;
		case 200:
			style = 162;
			break;
		case 201:
			style = 163;
			break;
		case 202:
			style = 164;
			break;
		case 203:
			style = 165;
			break;
		case 204:
			style = 166;
			break;
		case 205:
			style = 167;
			break;
		case 206:
			style = 168;
			break;
		case 207:
			style = 169;
			break;
		case 208:
			style = 170;
			break;
		case 209:
			style = 171;
			break;
		case 210:
			style = 172;
			break;
		case 211:
			style = 173;
			break;
		case 212:
			style = 174;
			break;
		case 213:
			style = 175;
			break;
		case 214:
			style = 176;
			break;
		case 215:
			style = 177;
			break;
		case 216:
			style = 178;
			break;
		case 217:
			style = 179;
			break;
		case 218:
			style = 180;
			break;
		case 219:
			style = 181;
			break;
		case 220:
			style = 182;
			break;
		case 221:
			style = 183;
			break;
		case 222:
			style = 184;
			break;
		case 223:
			style = 185;
			break;
		case 224:
			style = 186;
			break;
		case 225:
			style = 187;
			break;
		case 226:
			style = 188;
			break;
		case 227:
			style = 189;
			break;
		// Stored type 0xFF maps to 66535, the value treated below as none and returned with only
		// the style set.
		case 0xFF:
			style = 66535;
			break;
		// Unlisted types such as 2, 4, 5, 28 to 63 and 228 to 254 become style 0, so they take the
		// empty-border branch below instead of failing.
		default: {
			if (JDebug.DEBUG)
				JDebug.ASSERT(false, "Border Type Invaild Value : " + (int) b._brcType, true);
            
            // 잘못된 값이 들어오는 경우 0으로 처리한다.
			style = 0;
		}
			break;
		}
		// 무늬 이미지 설정
        brc._style = style;		
		
		// none(66535) 일때 brc에 size, space 등 속성값을 설정하지 않고 그냥 Border 객체를 반환한다.
		if(style == 66535)
			return brc;

		// empty border, style = 0
		if (style == 0) { 
			// Empty style: zero size and space, black color, no frame; the shadow setting is still
			// taken from the record.
			brc._size = 0; 
			brc._space = 0;
			brc._shadow = Util.isONOrOFF(b._fShadow);
			brc._frame = false;
			brc._color = Color.BLACK;
		} else { // !EMPTY
			double size;

			// 선두께
			switch (b._brcType) {
			// Width stored for types 0 to 27 is divided by 8; types 64 and above keep the raw
			// value.
			case 0:
			case 1:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 0xFF:
				size = b._dptLineWidth / 8.0;
				break;
			default:
				size = b._dptLineWidth;
			}
			// Non-graphical styles are multiplied back by 8. Example: type 1 with width 6 gives
			// 0.75, then 6.0 and a stored size of 6; if the style counts as graphical it stays
			// 0.75 and truncates to 0. Type 64 with width 6 stays 6, or becomes 48 if not
			// graphical. Negative widths skip both scalings.
			if (size >= 0) {
				if(style == 0){
					size = 0;
				}else if(!BorderSide.isGraphicalBorder(style)){
					size *= 8.0;
				}
			}
			// The int cast truncates toward zero, so fractional sizes below 1 become 0.
			brc._size = (int) size;

			// 선 프레임 경계선
			brc._frame = false;
			// 경계선 간격
			brc._space = b._dptSpace;
			// 그림자 효과
			brc._shadow = Util.isONOrOFF(b._fShadow);
			// 선색 : MS워드에서 사용하는 16가지 색 (0번과 0xff 는 자동색)
			AutoableColor color;
			// A full RGB color on the record takes priority over the 16-entry palette index.
			if (b._icoRGB != null)
				color = b._icoRGB;
			else {
				// Indices 1 to 16 map to named colors; 0 and 0xFF mean auto. Any other index calls
				// the assertion without the JDebug.DEBUG guard used elsewhere, then falls back to
				// auto.
				switch (b._ico) {
				case 0:
					color = AutoableColor.AUTO;
					break;
				case 1:
					color = AutoableColor.BLACK;
					break;
				case 2:
					color = AutoableColor.BLUE;
					break;
				case 3:
					color = AutoableColor.AQUA;
					break;
				case 4:
					color = AutoableColor.LIME;
					break;
				case 5:
					color = AutoableColor.FUCHSIA;
					break;
				case 6:
					color = AutoableColor.RED;
					break;
				case 7:
					color = AutoableColor.YELLOW;
					break;
				case 8:
					color = AutoableColor.WHITE;
					break;
				case 9:
					color = AutoableColor.NAVY;
					break;
				case 10:
					color = AutoableColor.TEAL;
					break;
				case 11:
					color = AutoableColor.GREEN;
					break;
				case 12:
					color = AutoableColor.PURPLE;
					break;
				case 13:
					color = AutoableColor.MAROON;
					break;
				case 14:
					color = AutoableColor.OLIVE;
					break;
				case 15:
					color = AutoableColor.GRAY;
					break;
				case 16:
					color = AutoableColor.SILVER;
					break;
				case 0xFF:
					color = AutoableColor.AUTO;
					break;
				default: {
					JDebug.ASSERT(false, "Invalid Value - border color: " + (int) b._ico, true);
					color = AutoableColor.AUTO;
				}
				}
			}
			// The chosen color is resolved through XColorTable; an auto result becomes black,
			// anything else is copied by its RGB value. If the lookup returns null, _color keeps
			// its Border default.
			AutoableColor borderColor = XColorTable.getXColorInstance(color);
			if (borderColor != null) {
				if (borderColor.isAuto())
					brc._color = Color.BLACK;
				else
					brc._color = new Color(borderColor.getRGB());
			}
		}
		return brc;
	}

	/**
	 * create brc for word 95
	 */
	private static Border createBorder10(BRC10 b) {
		// Style is always 1 (single line), and the actual line width is never read: any nonzero
		// width produces the same thin line.
		Border brc = new Border();
		// 모두 single line으로 설정
		brc._style = 1;
		if (b._dxpLine1Width != 0) {// !empty
			double size;

			size = 2; // 선 두께 : thin line
			// Size starts at 2; if style 1 counts as graphical it becomes 0.25, which the int cast
			// below turns into 0.
			if (BorderSide.isGraphicalBorder(1))
				size /= 8.0;

			brc._size = (int) size;

			// 선 프레임 경계선
			brc._frame = false;
			// 경계선 간격
			brc._space = b._dxpSpace;
			// 그림자 효과
			brc._shadow = Util.isONOrOFF(b._fShadow);

			// No color data is read from the BRC10 record, so the color always comes from
			// resolving auto through XColorTable.
			AutoableColor color = AutoableColor.AUTO; // 선색 : 자동색

			AutoableColor borderColor = XColorTable.getXColorInstance(color);
			if (borderColor.isAuto())
				brc._color = Color.BLACK;
			else
				brc._color = new Color(borderColor.getRGB());

		} else {
			// empty border
			brc._size = 0; // Size가 0이면 empty
			// Style stays 1 here too; the zero size alone marks the border as empty, and shadow is
			// forced off whatever the record holds.
			brc._space = 0;
			brc._frame = false;
			brc._shadow = false;
			brc._color = Color.BLACK;
		}
		// Both branches return a new Border with style 1; only size, space, shadow and color
		// differ between them.
		return brc;
	}	
}
