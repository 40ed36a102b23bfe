/*
 * Serializes a presentation's master text styles into binary text-master-style records, one record
 * per text type. createMasterStyleAtom writes level 0 of types 0, 1, 2 and 4 as a fixed sequence
 * of paragraph and character fields. It then writes the remaining levels through PFRun.writePFRun
 * and CFRun.writeCFRun, each of which writes a presence mask followed only by the fields whose
 * bits are set. Types 5 to 8 go to createChildMasterStyleAtom, which writes every level as such
 * runs. createExMasterStyleAtom separately builds an extension record for picture and numbered
 * bullets, or returns null when no level uses them.
 */
package com.tf.show.filter.binary.ex;

import com.tf.base.TFLog;
import com.tf.drawing.MSOColor;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.filter.binary.im.TextConverter;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.UnitConverter;

import java.io.CharArrayWriter;
import java.io.Writer;

/**
 * This class creates master styles.
 */
public class MasterStyle {

	/**
	 * Writes CFRun atoms of the txMasterStyleAtom.
	 */
	public static class CFRun {

		/**
		 * Builds a character mask from the attributes defined in the set and writes it, then
		 * writes the value of each flagged field. Values follow in a fixed order: style, Latin,
		 * Asian, complex and symbol font, size, color, script percent. That order is not the order
		 * of the bit values, and the mask only says which fields follow, not where, so new fields
		 * must keep this order.
		 */
		public static Writer writeCFRun(Writer w, AttributeSet as, IMasterTextStyle docStyle) {

			int attr = 0;
			if(as.isDefined(ShowStyleConstants.Bold)) {
				attr |= 0x1;
			}
			
			if(as.isDefined(ShowStyleConstants.Italic)) {
				attr |= 0x2;
			}
			
			if(as.isDefined(ShowStyleConstants.Underline)) {
				attr |= 0x4;
			}
			
			if(as.isDefined(ShowStyleConstants.Shadow)) {
				attr |= 0x10;
			}
			
			if(as.isDefined(ShowStyleConstants.Emboss)) {
				attr |= 0x200;
			}
			
			// This bit is set whatever the attributes are, so the low byte is never zero and the
			// font-style word below is always written. Example: with only Bold and FontSize
			// defined, the mask is 0x1 | 0x80 | 0x20000 = 0x20081.
			attr |= 0x80;
			
			if(as.isDefined(ShowStyleConstants.FontIndexLatin)) {
				attr |= 0x10000;
			}
			
			if(as.isDefined(ShowStyleConstants.FontIndexAsia)) {
				attr |= 0x200000;
			}
			
			if(as.isDefined(ShowStyleConstants.FontIndexCs)) {
				attr |= 0x400000;
			}
			
			if(as.isDefined(ShowStyleConstants.FontIndexSymbol)) {
				attr |= 0x800000;
			}
			
			// Either an absolute size or a size level sets the size bit. In both cases the value
			// written comes from getFontSize, rounded to a whole number, so 10.5 becomes 11.
			if(as.isDefined(ShowStyleConstants.FontSize) || as.isDefined(ShowStyleConstants.FontSizeLevel)) {
				attr |= 0x20000;
			}
			
			if(as.isDefined(ShowStyleConstants.FontColorIndex)) {
				attr |= 0x40000;
			}
			
			if(as.isDefined(ShowStyleConstants.ScriptPercent)) {
				attr |= 0x80000;
			}
			
			DFUtil.writeSInt4(w, attr);
				
			if((attr & 0xff) != 0) {
				DFUtil.writeSInt2(w, getFontStyle(as));
			}
			
			// get font index
			final String latin = FilterUtilities.getLanguage(as, docStyle, false);
			// The language names decide how convertFontIndex maps each font index. The
			// complex-script font reuses the Latin language rather than having one of its own.
			final String asia = FilterUtilities.getLanguage(as, docStyle, true);
			
			if(TextConverter.compareAttr(attr, 0x10000)) {
				int val = ShowStyleConstants.getFontIndexLatin(as);
				val = FilterUtilities.convertFontIndex(val, latin, docStyle);
				
				DFUtil.writeSInt2(w, val);
			}
			
			if(TextConverter.compareAttr(attr, 0x200000)) {
				int val = ShowStyleConstants.getFontIndexAsia(as);
				val = FilterUtilities.convertFontIndex(val, asia, docStyle);
				
				DFUtil.writeSInt2(w, val);
			}
			
			if(TextConverter.compareAttr(attr, 0x400000)) {
				int val = ShowStyleConstants.getFontIndexCs(as);
				val = FilterUtilities.convertFontIndex(val, latin, docStyle);
				
				DFUtil.writeSInt2(w, val);
			}
			
			// The symbol font index is written as stored, with no language conversion.
			if(TextConverter.compareAttr(attr, 0x800000)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getFontIndexSymbol(as));
			}
			
			if(TextConverter.compareAttr(attr, 0x20000)) {
				DFUtil.writeSInt2(w, Math.round(ShowStyleConstants.getFontSize(as)));
			}
			
			if(TextConverter.compareAttr(attr, 0x40000)) {
				DFUtil.writeUInt4(w, FilterUtilities.msoColorToTextColor(ShowStyleConstants.getFontColorIndex(as), docStyle));
			}
			
			if(TextConverter.compareAttr(attr, 0x80000)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getScriptPercent(as));
			}
			
			return w;
		}
	}
	
	/**
	 * Writes PFRun atoms of the txMasterStyleAtom.
	 */
	public static class PFRun {

		/**
		 * Builds a paragraph mask from the defined attributes and writes it, then writes the
		 * flagged values in a fixed order: bullet flags, character, font, size and color, then
		 * alignment, line spacing, space above and below, indents and wrap flags. styleTextType
		 * matters only when it is 5, where indents get special handling.
		 */
		public static Writer writePFRun(Writer w, AttributeSet st, int styleTextType,
				IMasterTextStyle docStyle) {

			int mask = 0;
			if(st.isDefined(ShowStyleConstants.BulletOn)) {
				// Plain assignment is enough here because this is the first bit set.
				mask = 0x1;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletFontOn)) {
				mask |= 0x2;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletSizeOn)) {
				mask |= 0x8;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletColorOn)) {
				mask |= 0x4;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletChar)) {
				mask |= 0x80;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletFontIndex)) {
				mask |= 0x10;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletSize)) {
				mask |= 0x40;
			}
			
			if(st.isDefined(ShowStyleConstants.BulletColorIndex)) {
				mask |= 0x20;
			}
			
			if(st.isDefined(ShowStyleConstants.Alignment)) {
				mask |= 0x800;
			}
			
			if(st.isDefined(ShowStyleConstants.LineSpacing)) {
				mask |= 0x1000;
			}
			
			if(st.isDefined(ShowStyleConstants.SpaceAbove)) {
				mask |= 0x2000;
			}
			
			if(st.isDefined(ShowStyleConstants.SpaceBelow)) {
				mask |= 0x4000;
			}
			
			if(st.isDefined(ShowStyleConstants.Indent)) {
				mask |= 0x100;
			}
			
			if(st.isDefined(ShowStyleConstants.LeftIndent)) {
				mask |= 0x400;
			}
			
			if(st.isDefined(ShowStyleConstants.IsLineBreak)) {
				mask |= 0x20000;
			}
			
			if(st.isDefined(ShowStyleConstants.AllowKoreanWordBreak)) {
				mask |= 0x40000;
			}
			
			if(st.isDefined(ShowStyleConstants.IsHangingPunctuation)) {
				mask |= 0x80000;
			}
			
			// for text type 5, a lone left indent is written as indent
			if(styleTextType == 5 &&
					(!TextConverter.compareAttr(mask, 0x100))) {
				// Clearing 0x400 by subtraction works only because the bit is known to be set at
				// this point. Example: mask 0x400 becomes (0x400 | 0x100) - 0x400 = 0x100.
				if(TextConverter.compareAttr(mask, 0x400)) {
					mask = (mask | 0x100) - 0x400;
				}
			}
			
			DFUtil.writeSInt4(w, mask);

			// The four low bits share one 2-byte word built by getBulletOn, so any defined bullet
			// flag writes that word once. A flag defined as false still sets its mask bit but adds
			// nothing to the word.
			if((mask & 0xf) != 0) {
				DFUtil.writeSInt2(w, getBulletOn(st));
			}

			if(TextConverter.compareAttr(mask, 0x80)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getBulletChar(st));
			}

			if(TextConverter.compareAttr(mask, 0x10)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getBulletFontIndex(st));
			}

			if(TextConverter.compareAttr(mask, 0x40)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getBulletSize(st));
			}

			if(TextConverter.compareAttr(mask, 0x20)) {
				DFUtil.writeUInt4(w, FilterUtilities.msoColorToTextColor(ShowStyleConstants.getBulletColorIndex(st), docStyle));
			}
			
			if(TextConverter.compareAttr(mask, 0x800)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getAlignment(st));
			}
			
			if(TextConverter.compareAttr(mask, 0x1000)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getLineSpacing(st));
			}
			
			if(TextConverter.compareAttr(mask, 0x2000)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getSpaceAbove(st));
			}
			
			if(TextConverter.compareAttr(mask, 0x4000)) {
				DFUtil.writeSInt2(w, ShowStyleConstants.getSpaceBelow(st));
			}
			
			// For type 5 with the indent bit and no left-indent bit, the single indent word holds
			// the converted left indent, not indent plus left indent.
			if(styleTextType == 5 &&
					TextConverter.compareAttr(mask, 0x100) &&
					!TextConverter.compareAttr(mask, 0x400)) {
				DFUtil.writeSInt2(w, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(st)));
			} else {
				// Otherwise the left indent comes first, and the indent field stores the sum of
				// indent and left indent. Example: an indent of -100 with a left indent of 300
				// writes the conversion of 200.
				if(TextConverter.compareAttr(mask, 0x400)) {
					DFUtil.writeSInt2(w, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(st)));
				}
				
				if(TextConverter.compareAttr(mask, 0x100)) {
					DFUtil.writeSInt2(w, UnitConverter.logToPpt(ShowStyleConstants.getIndent(st) + ShowStyleConstants.getLeftIndent(st)));
				}
			}
			
			// Any one of the three wrap bits writes a single flags word built from all three
			// values. A Korean word break that is not allowed sets 0x2, which inverts the
			// attribute.
			if(TextConverter.compareAttr(mask, 0x20000) ||
					TextConverter.compareAttr(mask, 0x40000) ||
					TextConverter.compareAttr(mask, 0x80000)) {
				int flag = 0;
				
				if(ShowStyleConstants.isLineBreak(st)) {
					flag = 0x1;
				}
				
				if(ShowStyleConstants.allowKoreanWordBreak(st) == false) {
					flag |= 0x2;
				}
				
				if(ShowStyleConstants.isHangingPunctuation(st)) {
					flag |= 0x4;
				}
				
				DFUtil.writeSInt2(w, flag);
			}
			
			return w;
		}
	}

	/**
	 * Returns null for any text type other than 0, 1, 2, 4 and 5 to 8.
	 */
	public static MAtom createMasterStyleAtom(IMasterTextStyle docStyle,
			int textType) {
		MAtom txMasterStyleAtom = null;

		switch (textType) {
		case 0:
		case 1:
		case 2:
		case 4:
			// Every type in this branch gets five levels except type 0, which gets one.
			int nLevels = 5;
			if (textType == 0
					|| textType == 6) {
				nLevels = 1;
			}

			MasterStyleTextType textStyle = MasterStyleTextType.getMasterTextStyleByTextType(textType);
			// Level 0 is written with full PF and CF masks, so every field below must appear in
			// exactly this order; a level with no style (no default text style read) is written
			// with the attribute defaults.
			AttributeSet defaultStyle = new SimpleAttributeSet(docStyle.getMasterTextStyle(textStyle, 0));

			CharArrayWriter contents = new CharArrayWriter();

			// The record body starts with the level count, and the levels written afterwards must
			// match it.
			DFUtil.writeSInt2(contents, nLevels);

			// paragraph properties mask (4 bytes)
			DFUtil.writeSInt4(contents, 0x3FFDFF);

			// BulletOn (2 bytes)
			DFUtil.writeSInt2(contents, getBulletOn(defaultStyle));

			// BulletChar (2 bytes)
			DFUtil.writeSInt2(contents,
					ShowStyleConstants.getBulletChar(defaultStyle));

			// BulletFontIndex (2 bytes)
			DFUtil.writeSInt2(contents,
					ShowStyleConstants.getBulletFontIndex(defaultStyle));

			// BulletSize (2 bytes)
			DFUtil.writeSInt2(contents,
					ShowStyleConstants.getBulletSize(defaultStyle));

			// BulletColor (4 bytes)
			MSOColor msColor = ShowStyleConstants
					.getBulletColorIndex(defaultStyle);

			// A missing bullet color is written as a fixed 4-byte value instead of going through
			// color conversion.
			if (msColor == null) {
				DFUtil.writeUInt4(contents, 0xFF000000);
			} else {
				DFUtil.writeUInt4(contents,
						FilterUtilities.msoColorToTextColor(msColor, docStyle));
			}

			DFUtil.writeSInt2(contents, ShowStyleConstants.getAlignment(defaultStyle));

			// Line spacing 0 (none in the style) is single spacing in the model but no line height
			// at all in the file, where other programs then draw no text.
			int lineSpacing = ShowStyleConstants.getLineSpacing(defaultStyle);
			DFUtil.writeSInt2(contents, lineSpacing == 0 ? 100 : lineSpacing);

			DFUtil.writeSInt2(contents,
					ShowStyleConstants.getSpaceAbove(defaultStyle));// SpaceAbove
			DFUtil.writeSInt2(contents,
					ShowStyleConstants.getSpaceBelow(defaultStyle));// SpaceBelow

			// LeftIndent (2 bytes)
			DFUtil
					.writeSInt2(
							contents,
							UnitConverter.logToPpt(ShowStyleConstants
									.getLeftIndent(defaultStyle)));// LeftIndent
			// Indent (2 bytes)
			DFUtil
					.writeSInt2(
							contents,
							UnitConverter
									.logToPpt(ShowStyleConstants
											.getLeftIndent(defaultStyle) + ShowStyleConstants
											.getIndent(defaultStyle)));// Indent

			// DefaultTabsize (2 bytes)
			int defaultTabStop = ShowStyleConstants.getDefaultTabStop(defaultStyle);
			// A default tab stop of -1 means none is set, and the fixed value 576 is written in
			// its place. Any other value is converted from model units.
			if (defaultTabStop != -1) {
				DFUtil.writeSInt2(contents, UnitConverter.logToPpt(defaultTabStop));
			} else {
				DFUtil.writeSInt2(contents, 576);
			}

			// After a count word, each tab stop takes two words: its position, truncated to int
			// before conversion, then its alignment. A missing tab set writes a count of 0 and no
			// stops.
			TabSet tabSet = ShowStyleConstants.getTabSet(defaultStyle);
			if (tabSet != null) {
				DFUtil.writeSInt2(contents, tabSet.getTabCount()); // TabListSize
				for (int i = 0; i < tabSet.getTabCount(); i++) {
					TabStop tab = tabSet.getTab(i);
					DFUtil.writeSInt2(contents, UnitConverter.logToPpt((int) tab.getPosition()));
					DFUtil.writeSInt2(contents, tab.getAlignment());
				}
			} else {
				DFUtil.writeSInt2(contents, 0); // TabListSize
			}

			// FontAlign (2 bytes)
			DFUtil.writeSInt2(contents, 0);

			// WrapFlags (2 bytes)
			int flags = 0;
			// Unlike in the run, these wrap flags are always written here, taken from each
			// attribute's value.
			if (ShowStyleConstants.isLineBreak(defaultStyle)) {
				flags |= 0x1;
			}
			if (ShowStyleConstants.allowKoreanWordBreak(defaultStyle) == false) {
				flags |= 0x2;
			}
			if (ShowStyleConstants.isHangingPunctuation(defaultStyle)) {
				flags |= 0x4;
			}

			DFUtil.writeSInt2(contents, flags);

			DFUtil.writeSInt2(contents, 0); // TextDirection

			// CFMask (4 bytes)
			DFUtil.writeSInt4(contents, 0xEFFFFF);

			// font style (2 bytes)
			DFUtil.writeSInt2(contents, getFontStyle(defaultStyle));

			// get font index
			String latin = FilterUtilities.getLanguage(defaultStyle, docStyle, false);
			String asia = FilterUtilities.getLanguage(defaultStyle, docStyle, true);

			// LatinFont (2 bytes)
			DFUtil.writeSInt2(contents,
					FilterUtilities.convertFontIndex(ShowStyleConstants
							.getFontIndexLatin(defaultStyle), latin, docStyle));// LatinFont

			// AsianFont (2 bytes)
			DFUtil.writeSInt2(contents,
					FilterUtilities.convertFontIndex(ShowStyleConstants
							.getFontIndexAsia(defaultStyle), asia, docStyle));// AsianFont

			// ComplexFont (2 bytes)
			DFUtil.writeSInt2(contents,
					FilterUtilities.convertFontIndex(ShowStyleConstants
							.getFontIndexCs(defaultStyle), latin, docStyle));// ComplexFont

			// SymbolFont (2 bytes)
			DFUtil.writeSInt2(contents, 0xFFFF);// SymbolFont

			// CFSize (2 bytes)
			float fontSize = ShowStyleConstants.getFontSize(defaultStyle);

			// Type 2 always writes size 12, whatever size is stored. The loop below forces the
			// same size on the higher levels.
			if (textType == 2) {
				fontSize = 12;
			}

			DFUtil.writeSInt2(contents, Math.round(fontSize));// FontSize

			// CFColor (4 bytes)
			msColor = ShowStyleConstants.getFontColorIndex(defaultStyle);
			DFUtil.writeUInt4(contents, FilterUtilities.msoColorToTextColor(msColor, docStyle));// CFColor

			// FontPosition (2 bytes)
			DFUtil.writeSInt2(contents, 0);// FontPosition

			// Levels 1 and up are written as PF and CF runs with only their defined fields. A level
			// with no style is written with empty runs, so the level count written at the start
			// holds.
			for (int i = 1; i < nLevels; i++) {
				// Each level gets a fresh attribute set. For type 2, size 12 is set after the
				// paragraph run and before the character run, so only the character run reads it.
				SimpleAttributeSet indentStyle = new SimpleAttributeSet(docStyle.getMasterTextStyle(textStyle, i));

				MasterStyle.PFRun.writePFRun(contents, indentStyle, textType, docStyle);
				if (textType == 2) {
					ShowStyleConstants.setFontSize(indentStyle, 12.0F);
				}
				MasterStyle.CFRun.writeCFRun(contents, indentStyle, docStyle);
			}

			txMasterStyleAtom = (MAtom) FilterUtilities.createRecord(0xFA3);
			// The instance holds the text type in its upper bits, so type 4 gives 0x40.
			txMasterStyleAtom.getHeader().setVerInstance(
					(textType << 4) & 0xFFF0);

			// Each char written becomes one int element, and the record length is the number of
			// chars.
			int convertedContent[] = new int[contents.size()];
			char contentBuf[] = contents.toCharArray();

			for (int i = 0; i < contents.size(); i++) {
				convertedContent[i] = contentBuf[i];
			}

			txMasterStyleAtom.data = convertedContent;
			txMasterStyleAtom.setRecordLength(contents.size());

			break;
		case 5:
		case 6:
		case 7:
		case 8:
			txMasterStyleAtom = createChildMasterStyleAtom(docStyle, textType);
			break;
		}

		return txMasterStyleAtom;
	}
	
	/**
	 * Writes each level as its index word, then a paragraph run, then for types 7 and 8 a
	 * character run. Types 5 and 6 write a zero character mask instead, so no character fields
	 * follow. Type 6 has one level; the others have five.
	 */
	private static MAtom createChildMasterStyleAtom(IMasterTextStyle docStyle, int type) {
		MAtom txMasterStyleAtom = null;
		
		int nLevel = 5;

		if(type == 6) {
			nLevel = 1;
		}

		CharArrayWriter contents = new CharArrayWriter();
		DFUtil.writeSInt2(contents, nLevel);
		
		MasterStyleTextType mstt = MasterStyleTextType.getMasterTextStyleByTextType(type);
		for(int i=0; i<nLevel; i++) {
			// a level with no style is written with empty runs, so the level count written at the
			// start holds
			AttributeSet level = new SimpleAttributeSet(docStyle.getMasterTextStyle(mstt, i));
			
			DFUtil.writeSInt2(contents, i);	// nIndentLevel
			MasterStyle.PFRun.writePFRun(contents, level, type, docStyle);
			
			if(type == 6 || type == 5) {
				DFUtil.writeSInt4(contents, 0);
			} else {
				MasterStyle.CFRun.writeCFRun(contents, level, docStyle);
			}
		}
		
		txMasterStyleAtom = (MAtom) FilterUtilities.createRecord(0xFA3);
		txMasterStyleAtom.getHeader().setVerInstance((type << 4) & 0xFFF0);

		int convertedContent[] = new int[contents.size()];
		char contentBuf[] = contents.toCharArray();

		for (int i = 0; i < contents.size(); i++) {
			convertedContent[i] = contentBuf[i];
		}

		txMasterStyleAtom.data = convertedContent;
		txMasterStyleAtom.setRecordLength(contents.size());
		
		return txMasterStyleAtom;
	}

	/**
	 * Creates and returns a ExMasterStyleAtom.
	 */
	public static MAtom createExMasterStyleAtom(IMasterTextStyle docStyle,
			int textType) {
		// Types 7 and 8 take their levels from the type-1 style, but the record instance still
		// uses the original text type.
		int type = textType == 7
				|| textType == 8 ? 1
				: textType;
		int nLevel = textType == 0
				|| textType == 6 ? 1 : 5;

		CharArrayWriter contents = new CharArrayWriter();
		DFUtil.writeSInt2(contents, nLevel);

		int exMasterStyleMask = 0;
		MasterStyleTextType textStyle = MasterStyleTextType.getMasterTextStyleByTextType(type);
		
		// Each level writes a mask, any bullet payload, then a trailing zero 4-byte word. A
		// missing level writes two zero words, giving it the same shape as a level with no
		// bullets.
		for (int i = 0; i < nLevel; i++) {
			Style level = docStyle.getMasterTextStyle(textStyle, i);
			
			if (level == null) {
				TFLog.warn(TFLog.Category.SHOW, "MasterStyle.createExMasterStyleAtom() --> style for level "+ textStyle.name() + " :" + i + " is null");
				DFUtil.writeSInt4(contents, 0);
				DFUtil.writeSInt4(contents, 0);
				continue;
			}
			
			boolean bHasBullet = ShowStyleConstants.isBulletImageOn(level) || ShowStyleConstants.isBulletNumberOn(level);
			if(!bHasBullet) {
				DFUtil.writeSInt4(contents, 0);
			}else {
				int nMask = 0;
				if(ShowStyleConstants.isBulletImageOn(level)) {
					nMask |= 0x800000;
				}
				
				if(ShowStyleConstants.isBulletNumberOn(level)) {
					// Numbered bullets set two mask bits together.
					nMask |= 0x1000000 | 0x2000000;
				}
				DFUtil.writeSInt4(contents, nMask);
				exMasterStyleMask |= nMask;
				
				if(ShowStyleConstants.isBulletImageOn(level)) {
					// The stored picture index is written one lower, so a stored index of 3 writes
					// 2.
					DFUtil.writeSInt2(contents, ShowStyleConstants.getBulletImageIndex(level) - 1);
				} else if(ShowStyleConstants.isBulletNumberOn(level)) {
					DFUtil.writeSInt4(contents, ShowStyleConstants.getBulletNumberKind(level));
					DFUtil.writeSInt2(contents, ShowStyleConstants.getBulletNumberStart(level));
				}
			}
			
			DFUtil.writeSInt4(contents, 0);
		}
		
		MAtom exMasterStyleAtom = null;
		
		// If no level has a picture or numbered bullet, no record is built and the caller gets
		// null.
		if(exMasterStyleMask == 0) {
			return exMasterStyleAtom;
		} else {
			exMasterStyleAtom = (MAtom)FilterUtilities.createRecord(0xFAD);
			// textType * 16 equals textType << 4, so type 7 gives instance 0x70.
			exMasterStyleAtom.getHeader().setVerInstance(textType * 16);
			exMasterStyleAtom.setRecordLength(contents.size());
			
			exMasterStyleAtom.data = new int[contents.size()];
			char contentBuf[] = contents.toCharArray();

			for (int i = 0; i < contents.size(); i++) {
				exMasterStyleAtom.data[i] = contentBuf[i];
			}
		}
		
		return exMasterStyleAtom;
	}

	/**
	 * A flag adds its bit only when it is both defined and true. The bit values match the low
	 * nibble of the mask in writePFRun, so the word lines up with that mask.
	 */
	private static int getBulletOn(AttributeSet as) {
		int bulletOn = 0;

		if(as.isDefined(ShowStyleConstants.BulletOn)) {
			if(ShowStyleConstants.isBulletOn(as)) {
				bulletOn |= 0x1;
			}
		}

		if(as.isDefined(ShowStyleConstants.BulletFontOn)) {
			if(ShowStyleConstants.isBulletFontOn(as)) {
				bulletOn |= 0x2;
			}
		}

		if(as.isDefined(ShowStyleConstants.BulletSizeOn)) {
			if(ShowStyleConstants.isBulletSizeOn(as)) {
				bulletOn |= 0x8;
			}
		}

		if(as.isDefined(ShowStyleConstants.BulletColorOn)) {
			if(ShowStyleConstants.isBulletColorOn(as)) {
				bulletOn |= 0x4;
			}
		}
		return bulletOn;
	}

	/**
	 * The bits match those of the character mask in writeCFRun, and 0x80 is always set, as it is
	 * in that mask. Example: Italic defined true and Bold defined false gives 0x2 | 0x80 = 0x82.
	 */
	private static int getFontStyle(AttributeSet as) {
		int fontStyle = 0;

		if(as.isDefined(ShowStyleConstants.Bold)) {
			if(ShowStyleConstants.isBold(as)) {
				fontStyle |= 0x1;
			}
		}

		if(as.isDefined(ShowStyleConstants.Italic)) {
			if(ShowStyleConstants.isItalic(as)) {
				fontStyle |= 0x2;
			}
		}

		if(as.isDefined(ShowStyleConstants.Underline)) {
			if(ShowStyleConstants.isUnderline(as)) {
				fontStyle |= 0x4;
			}
		}

		if(as.isDefined(ShowStyleConstants.Shadow)) {
			if(ShowStyleConstants.isShadow(as)) {
				fontStyle |= 0x10;
			}
		}

		if(as.isDefined(ShowStyleConstants.Emboss)) {
			if(ShowStyleConstants.isEmboss(as)) {
				fontStyle |= 0x200;
			}
		}

		fontStyle |= 0x80;
		return fontStyle;
	}
}
