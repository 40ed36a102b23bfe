package com.tf.show.filter.xml.ex;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextLanguage;
import com.tf.show.filter.xml.ex.relation.PartRelationships;
import com.tf.show.filter.xml.type.TextFieldType;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;

import java.awt.Insets;
import java.io.IOException;
import java.util.UUID;

/**
 * Writes slide text as DrawingML: the body properties and paragraphs of a text body, and the
 * paragraph and run properties of text styles. It writes what the PresentationML reader reads
 * back (PptxUtilities and PresentationMLHandler): lengths go from the document's twips to EMU,
 * fonts from font indexes to typefaces, and fields to a:fld elements.
 */
final class TextWriter {

	private static final String DML = "http://schemas.openxmlformats.org/drawingml/2006/main";

	private TextWriter() {
	}

	// text body

	/**
	 * Writes the body properties, an empty list style and the paragraphs of the text into the
	 * current text body element. A table cell (cell not null) gets plain body properties.
	 */
	static void writeTextBodyPr(SimpleXmlSerializer writer, PartRelationships relationships,
			DefaultStyledDocument doc, IShape shape, TableCell cell) throws IOException {
		writer.writeStartElement(DML, "bodyPr");
		if (cell == null && shape != null && shape.isDefined(IShape.TEXT_FORMAT)) {
			writeBodyProperties(writer, shape.getTextFormat());
		}
		writer.writeEndElement(); // bodyPr

		writer.writeStartElement(DML, "lstStyle");
		writer.writeEndElement();

		if (doc == null) {
			writer.writeStartElement(DML, "p");
			writer.writeEndElement();
			return;
		}

		FontCollection fontList = getFontList(shape, doc);
		Element root = doc.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			writeParagraph(writer, relationships, doc, shape, root.getElement(i), fontList);
		}
	}

	private static void writeBodyProperties(SimpleXmlSerializer writer, TextFormat format) throws IOException {
		Insets margin = format.getMargin();
		writer.writeAttribute("lIns", String.valueOf(UnitConverter.convert(margin.left, 2, 3)));
		writer.writeAttribute("tIns", String.valueOf(UnitConverter.convert(margin.top, 2, 3)));
		writer.writeAttribute("rIns", String.valueOf(UnitConverter.convert(margin.right, 2, 3)));
		writer.writeAttribute("bIns", String.valueOf(UnitConverter.convert(margin.bottom, 2, 3)));

		int anchorType = format.getAnchorType();
		String[] anchors = { "t", "ctr", "b" };
		writer.writeAttribute("anchor", anchors[Math.max(0, anchorType) % 3]);
		if (anchorType >= 3) {
			writer.writeAttribute("anchorCtr", "1");
		}
		writer.writeAttribute("wrap", format.getWrapMode() == 2 ? "none" : "square");

		int flow = format.getFlowType();
		if (flow != 0) {
			DrawingMLSTTextVerticalType vert = DrawingMLSTTextVerticalType.from2003Value(flow);
			if (vert != null) {
				writer.writeAttribute("vert", vert.getPPTXString());
			}
		}

		if (format.isFitTextToShape()) {
			writer.writeStartElement(DML, "spAutoFit");
			writer.writeEndElement();
		}
	}

	private static void writeParagraph(SimpleXmlSerializer writer, PartRelationships relationships,
			DefaultStyledDocument doc, IShape shape, Element paragraph, FontCollection fontList) throws IOException {
		writer.writeStartElement(DML, "p");

		AttributeSet paraAttrs = paragraph.getAttributes();
		if (hasParagraphProperty(paraAttrs)) {
			writer.writeStartElement(DML, "pPr");
			writeParagraphProperty(writer, shape, paraAttrs, paraAttrs, fontList, relationships);
			writer.writeEndElement(); // pPr
		}

		int start = paragraph.getStartOffset();
		// the paragraph's newline is written as the end of paragraph run properties
		int end = paragraph.getEndOffset() - 1;
		int pos = start;
		while (pos < end) {
			Element run = doc.getCharacterElement(pos);
			AttributeSet runAttrs = run.getAttributes();
			int runEnd = Math.min(run.getEndOffset(), end);
			FieldData field = ShowStyleConstants.getFieldData(runAttrs);
			if (field != null && getFieldType(field) != null) {
				runEnd = Math.max(runEnd, Math.min(doc.findFieldEndOffset(pos, field), end));
				writeField(writer, relationships, shape, runAttrs, field, getText(doc, pos, runEnd), fontList);
			} else {
				writeRuns(writer, relationships, shape, runAttrs, getText(doc, pos, runEnd), fontList);
			}
			pos = runEnd;
		}

		Element last = doc.getCharacterElement(end);
		writer.writeStartElement(DML, "endParaRPr");
		writeRunProperty(writer, shape, last.getAttributes(), fontList, relationships, false);
		writer.writeEndElement();

		writer.writeEndElement(); // p
	}

	/**
	 * Writes the text as runs, with a line break element for each vertical tab.
	 */
	private static void writeRuns(SimpleXmlSerializer writer, PartRelationships relationships, IShape shape,
			AttributeSet attrs, String text, FontCollection fontList) throws IOException {
		int from = 0;
		while (from <= text.length()) {
			int br = text.indexOf('\u000b', from);
			String part = br < 0 ? text.substring(from) : text.substring(from, br);
			if (part.length() > 0) {
				writer.writeStartElement(DML, "r");
				writer.writeStartElement(DML, "rPr");
				writeRunProperty(writer, shape, attrs, fontList, relationships, false);
				writer.writeEndElement();
				writer.writeStartElement(DML, "t");
				writer.writeCharacters(part);
				writer.writeEndElement();
				writer.writeEndElement(); // r
			}
			if (br < 0) {
				break;
			}
			writer.writeStartElement(DML, "br");
			writer.writeStartElement(DML, "rPr");
			writeRunProperty(writer, shape, attrs, fontList, relationships, false);
			writer.writeEndElement();
			writer.writeEndElement(); // br
			from = br + 1;
		}
	}

	private static void writeField(SimpleXmlSerializer writer, PartRelationships relationships, IShape shape,
			AttributeSet attrs, FieldData field, String text, FontCollection fontList) throws IOException {
		writer.writeStartElement(DML, "fld");
		writer.writeAttribute("id", "{" + UUID.nameUUIDFromBytes((text + field).getBytes("UTF-8")).toString().toUpperCase() + "}");
		writer.writeAttribute("type", getFieldType(field));
		writer.writeStartElement(DML, "rPr");
		writeRunProperty(writer, shape, attrs, fontList, relationships, false);
		writer.writeEndElement();
		writer.writeStartElement(DML, "t");
		writer.writeCharacters(text.replace('\u000b', ' '));
		writer.writeEndElement();
		writer.writeEndElement(); // fld
	}

	/**
	 * Returns the field type written for the field, or null when the field is not one PresentationML
	 * has.
	 */
	private static String getFieldType(FieldData field) {
		switch (field.type) {
			case 4056:
				return TextFieldType.SLIDE_NUMBER.value();
			case 4088:
				return TextFieldType.DATETIME_FIGURE_OUT.value();
			case 4087:
				int index = Math.max(0, Math.min(field.dateType, 12));
				return TextFieldType.fromIntValue(index).value();
			default:
				return null;
		}
	}

	private static String getText(DefaultStyledDocument doc, int start, int end) {
		try {
			return doc.getText(start, end - start);
		} catch (BadLocationException e) {
			return "";
		}
	}

	// paragraph properties

	private static boolean hasParagraphProperty(AttributeSet attrs) {
		for (java.util.Enumeration<?> names = attrs.getAttributeNames(); names.hasMoreElements();) {
			if (names.nextElement() instanceof ShowStyleConstants.ParagraphConstants) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the attributes and the child elements up to the tab list of the current paragraph
	 * properties element (a:pPr or a:lvlNpPr) from the paragraph attributes defined in style;
	 * values are read from resolved. A null style writes nothing.
	 */
	static void writeParagraphProperty(SimpleXmlSerializer writer, IShape shape, AttributeSet style,
			AttributeSet resolved, FontCollection fontList, PartRelationships relationships) throws IOException {
		if (style == null) {
			return;
		}
		if (resolved == null) {
			resolved = style;
		}

		// attributes
		if (style.isDefined(ShowStyleConstants.LeftIndent)) {
			writer.writeAttribute("marL", String.valueOf(UnitConverter.convert(ShowStyleConstants.getLeftIndent(resolved), 2, 3)));
		}
		if (style.isDefined(ShowStyleConstants.Level) && ShowStyleConstants.getLevel(resolved) > 0) {
			writer.writeAttribute("lvl", String.valueOf(Math.min(8, ShowStyleConstants.getLevel(resolved))));
		}
		if (style.isDefined(ShowStyleConstants.Indent)) {
			writer.writeAttribute("indent", String.valueOf(UnitConverter.convert(ShowStyleConstants.getIndent(resolved), 2, 3)));
		}
		if (style.isDefined(ShowStyleConstants.Alignment)) {
			String[] aligns = { "l", "ctr", "r", "just", "dist" };
			int align = ShowStyleConstants.getAlignment(resolved);
			writer.writeAttribute("algn", aligns[align >= 0 && align < aligns.length ? align : 0]);
		}
		if (style.isDefined(ShowStyleConstants.DefaultTabStop)) {
			writer.writeAttribute("defTabSz", String.valueOf(UnitConverter.convert(ShowStyleConstants.getDefaultTabStop(resolved), 2, 3)));
		}
		if (style.isDefined(ShowStyleConstants.AllowKoreanWordBreak)) {
			writer.writeAttribute("latinLnBrk", ShowStyleConstants.allowKoreanWordBreak(resolved) ? "1" : "0");
		}

		// children, in the order of the schema
		if (style.isDefined(ShowStyleConstants.LineSpacing)) {
			writeSpacing(writer, "lnSpc", ShowStyleConstants.getLineSpacing(resolved));
		}
		if (style.isDefined(ShowStyleConstants.SpaceAbove)) {
			writeSpacing(writer, "spcBef", ShowStyleConstants.getSpaceAbove(resolved));
		}
		if (style.isDefined(ShowStyleConstants.SpaceBelow)) {
			writeSpacing(writer, "spcAft", ShowStyleConstants.getSpaceBelow(resolved));
		}

		if (style.isDefined(ShowStyleConstants.BulletColorOn)) {
			MSOColor color = ShowStyleConstants.getBulletColorIndex(resolved);
			if (ShowStyleConstants.isBulletColorOn(resolved) && color != null) {
				writer.writeStartElement(DML, "buClr");
				PptXWriterUtil.writeNonEscapeCharacter(writer, PptXWriterUtil.createColorTag(color));
				writer.writeEndElement();
			} else {
				writer.writeStartElement(DML, "buClrTx");
				writer.writeEndElement();
			}
		}
		if (style.isDefined(ShowStyleConstants.BulletSizeOn)) {
			if (ShowStyleConstants.isBulletSizeOn(resolved)) {
				writer.writeStartElement(DML, "buSzPct");
				writer.writeAttribute("val", String.valueOf(ShowStyleConstants.getBulletSize(resolved) * 1000));
				writer.writeEndElement();
			} else {
				writer.writeStartElement(DML, "buSzTx");
				writer.writeEndElement();
			}
		}
		if (style.isDefined(ShowStyleConstants.BulletFontOn)) {
			String typeface = ShowStyleConstants.isBulletFontOn(resolved)
					? getTypeface(ShowStyleConstants.getBulletFontIndex(resolved), fontList) : null;
			if (typeface != null) {
				writer.writeStartElement(DML, "buFont");
				writer.writeAttribute("typeface", typeface);
				writer.writeEndElement();
			} else {
				writer.writeStartElement(DML, "buFontTx");
				writer.writeEndElement();
			}
		}
		if (style.isDefined(ShowStyleConstants.BulletOn) || style.isDefined(ShowStyleConstants.BulletNumberOn)
				|| style.isDefined(ShowStyleConstants.BulletChar)) {
			writeBullet(writer, resolved);
		}

		if (style.isDefined(ShowStyleConstants.TabSet)) {
			TabSet tabs = ShowStyleConstants.getTabSet(resolved);
			writer.writeStartElement(DML, "tabLst");
			String[] aligns = { "l", "r", "ctr", "l", "dec" };
			for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
				TabStop tab = tabs.getTab(i);
				writer.writeStartElement(DML, "tab");
				writer.writeAttribute("pos", String.valueOf(UnitConverter.convert((int) tab.getPosition(), 2, 3)));
				int align = tab.getAlignment();
				writer.writeAttribute("algn", aligns[align >= 0 && align < aligns.length ? align : 0]);
				writer.writeEndElement();
			}
			writer.writeEndElement();
		}
	}

	/**
	 * Writes a spacing: a positive value is a percentage, a negative one eighths of a point.
	 */
	private static void writeSpacing(SimpleXmlSerializer writer, String name, int value) throws IOException {
		writer.writeStartElement(DML, name);
		if (value >= 0) {
			writer.writeStartElement(DML, "spcPct");
			writer.writeAttribute("val", String.valueOf(value * 1000));
		} else {
			writer.writeStartElement(DML, "spcPts");
			writer.writeAttribute("val", String.valueOf(-value * 100 / 8));
		}
		writer.writeEndElement();
		writer.writeEndElement();
	}

	private static void writeBullet(SimpleXmlSerializer writer, AttributeSet attrs) throws IOException {
		if (!ShowStyleConstants.isBulletOn(attrs)) {
			writer.writeStartElement(DML, "buNone");
			writer.writeEndElement();
		} else if (ShowStyleConstants.isBulletNumberOn(attrs)) {
			writer.writeStartElement(DML, "buAutoNum");
			writer.writeAttribute("type", getAutoNumberType(ShowStyleConstants.getBulletNumberKind(attrs)));
			int start = ShowStyleConstants.getBulletNumberStart(attrs);
			if (start > 1) {
				writer.writeAttribute("startAt", String.valueOf(start));
			}
			writer.writeEndElement();
		} else if (!ShowStyleConstants.isBulletImageOn(attrs)) {
			int c = ShowStyleConstants.getBulletChar(attrs);
			writer.writeStartElement(DML, "buChar");
			writer.writeAttribute("char", String.valueOf((char) (c > 0 ? c : 0x2022)));
			writer.writeEndElement();
		}
	}

	/**
	 * Returns the DrawingML numbering of the binary numbering kind read by the reader.
	 */
	private static String getAutoNumberType(int kind) {
		switch (kind) {
			case 1179649:
				return "circleNumDbPlain";
			case 458753:
				return "romanUcPeriod";
			case 65537:
				return "alphaUcPeriod";
			case 131073:
				return "arabicParenR";
			case 1:
				return "alphaLcPeriod";
			case 1769473:
				return "ea1JpnKorPeriod";
			default:
				return "arabicPeriod";
		}
	}

	// run properties

	/**
	 * Writes the attributes and child elements of the current run properties element (a:rPr,
	 * a:defRPr, a:endParaRPr) from the character attributes of attrs: those defined in it, or,
	 * for a default style (isDefault), also those it inherits.
	 */
	static void writeRunProperty(SimpleXmlSerializer writer, IShape shape, AttributeSet attrs,
			FontCollection fontList, PartRelationships relationships, boolean isDefault) throws IOException {
		if (attrs == null) {
			return;
		}

		// attributes
		if (has(attrs, ShowStyleConstants.VerticalTextNumber, isDefault)) {
			writer.writeAttribute("kumimoji", ShowStyleConstants.isVerticalTextNumber(attrs) ? "1" : "0");
		}
		if (has(attrs, ShowStyleConstants.LanguageID, isDefault) && ShowStyleConstants.getLanguageID(attrs) > 0) {
			writer.writeAttribute("lang", TextLanguage.convertLanguageID(ShowStyleConstants.getLanguageID(attrs)));
		}
		if (has(attrs, ShowStyleConstants.AltLanguageID, isDefault) && ShowStyleConstants.getAltLanguageID(attrs) > 0) {
			writer.writeAttribute("altLang", TextLanguage.convertLanguageID(ShowStyleConstants.getAltLanguageID(attrs)));
		}
		if (has(attrs, ShowStyleConstants.FontSize, isDefault)) {
			writer.writeAttribute("sz", String.valueOf(Math.round(ShowStyleConstants.getFontSize(attrs) * 100)));
		}
		if (has(attrs, ShowStyleConstants.Bold, isDefault)) {
			writer.writeAttribute("b", ShowStyleConstants.isBold(attrs) ? "1" : "0");
		}
		if (has(attrs, ShowStyleConstants.Italic, isDefault)) {
			writer.writeAttribute("i", ShowStyleConstants.isItalic(attrs) ? "1" : "0");
		}
		if (has(attrs, ShowStyleConstants.Underline, isDefault)) {
			writer.writeAttribute("u", ShowStyleConstants.isUnderline(attrs) ? "sng" : "none");
		}
		if (has(attrs, ShowStyleConstants.Strike, isDefault)) {
			Object strikeValue = attrs.getAttribute(ShowStyleConstants.Strike);
			int strike = strikeValue instanceof Integer ? ((Integer) strikeValue).intValue() : 1;
			writer.writeAttribute("strike", strike == 3 ? "dblStrike" : strike == 2 ? "sngStrike" : "noStrike");
		}
		if (has(attrs, ShowStyleConstants.ScriptPercent, isDefault) && ShowStyleConstants.getScriptPercent(attrs) != 0) {
			writer.writeAttribute("baseline", String.valueOf(ShowStyleConstants.getScriptPercent(attrs) * 1000));
		}

		// children, in the order of the schema
		if (has(attrs, ShowStyleConstants.FontColorIndex, isDefault)) {
			MSOColor color = ShowStyleConstants.getFontColorIndex(attrs);
			if (color != null) {
				writer.writeStartElement(DML, "solidFill");
				PptXWriterUtil.writeNonEscapeCharacter(writer, PptXWriterUtil.createColorTag(color));
				writer.writeEndElement();
			}
		}
		if (has(attrs, ShowStyleConstants.Shadow, isDefault) && ShowStyleConstants.isShadow(attrs)) {
			writer.writeStartElement(DML, "effectLst");
			writer.writeStartElement(DML, "outerShdw");
			writer.writeAttribute("blurRad", "38100");
			writer.writeAttribute("dist", "38100");
			writer.writeAttribute("dir", "2700000");
			writer.writeAttribute("algn", "tl");
			PptXWriterUtil.writeNonEscapeCharacter(writer, "<a:srgbClr val=\"000000\"><a:alpha val=\"43137\"/></a:srgbClr>");
			writer.writeEndElement();
			writer.writeEndElement();
		}
		writeFont(writer, "latin", attrs, ShowStyleConstants.FontIndexLatin, fontList, isDefault);
		writeFont(writer, "ea", attrs, ShowStyleConstants.FontIndexAsia, fontList, isDefault);
		writeFont(writer, "cs", attrs, ShowStyleConstants.FontIndexCs, fontList, isDefault);
		if (ShowStyleConstants.isSymbol(attrs)) {
			writeFont(writer, "sym", attrs, ShowStyleConstants.FontIndexSymbol, fontList, isDefault);
		}

		if (!isDefault && attrs.isDefined(ShowStyleConstants.HyperlinkIndex)) {
			ShowDoc doc = getDocument(shape);
			Object index = attrs.getAttribute(ShowStyleConstants.HyperlinkIndex);
			ExternalObject object = doc != null && index instanceof Integer ? doc.getExternalObject((Integer) index) : null;
			if (object instanceof ExternalHyperlinkObject && relationships != null) {
				HyperlinkElementWriter.writeHyperlinkElement(writer, relationships, doc,
						((ExternalHyperlinkObject) object).hyperlink, "hlinkClick");
			}
		}
	}

	private static boolean has(AttributeSet attrs, Object key, boolean resolve) {
		return resolve ? attrs.getAttribute(key) != null : attrs.isDefined(key);
	}

	private static void writeFont(SimpleXmlSerializer writer, String name, AttributeSet attrs, Object key,
			FontCollection fontList, boolean isDefault) throws IOException {
		if (!has(attrs, key, isDefault)) {
			return;
		}
		Object index = attrs.getAttribute(key);
		String typeface = index instanceof Integer ? getTypeface((Integer) index, fontList) : null;
		if (typeface != null) {
			writer.writeStartElement(DML, name);
			writer.writeAttribute("typeface", typeface);
			writer.writeEndElement();
		}
	}

	/**
	 * Returns the typeface of the font index: the theme font name (such as +mj-lt) for a theme
	 * font, the name in the font list otherwise; null when there is none.
	 */
	private static String getTypeface(int index, FontCollection fontList) {
		if (ThemeFontFace.isThemeFont(index)) {
			ThemeFontFace face = ThemeFontFace.getKey(index);
			return face != null ? face.getName() : null;
		}
		return (fontList != null && index >= 0) ? fontList.getFont(index) : null;
	}

	private static FontCollection getFontList(IShape shape, DefaultStyledDocument doc) {
		FontCollection fontList = doc.getShowFontList();
		if (fontList == null) {
			ShowDoc showDoc = getDocument(shape);
			fontList = showDoc != null ? showDoc.getFontList() : null;
		}
		return fontList;
	}

	private static ShowDoc getDocument(IShape shape) {
		if (shape == null) {
			return null;
		}
		Slide slide = ShowUtil.getSlide(shape);
		if (slide != null) {
			return slide.getDocument();
		}
		return shape.getContainer() != null && shape.getContainer().getDrawingGroupContainer() instanceof ShowDoc
				? (ShowDoc) shape.getContainer().getDrawingGroupContainer() : null;
	}
}
