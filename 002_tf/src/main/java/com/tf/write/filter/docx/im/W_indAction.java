/*
 * Turns the attributes of a w:ind element into indentation on the paragraph properties at the top
 * of the handler's paragraph stack. For each side, a chars attribute is preferred over its twips
 * counterpart, except that left falls back to twips when leftChars is zero. For the first line,
 * the hanging forms come before the first-line forms and are stored negated. Stored character
 * values are then converted through the handler's getIndentCharValue into left, right and
 * first-line values. When the paragraph element sits under a wx_sect element, any of those values
 * whose magnitude exceeds the section width plus the matching margin is removed.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_Ind;
import com.tf.write.filter.docx.types.ST_DecimalNumber;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <b>ind (Paragraph Indentation)</b>
 *
 * Applies the indentation attributes of this element to the current paragraph properties.
 */
final class W_indAction extends PPrTagAction {

	private final WordprocessingMLHandler wordprocessingMLHandler;

	W_indAction(WordprocessingMLHandler wordprocessingMLHandler) {
		this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

	@Override
	public final void start(String uri, Attributes atts) throws SAXException {
		// Every step below edits this one object in place, so later steps see the values stored by
		// earlier steps and any values already present before this element.
		ParagraphProperties pprop = wordprocessingMLHandler.paraPrStack.peek();

		boolean isLeftChars = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftChars") != null) ? true : false;
		if (isLeftChars) {
			// An explicit left wins only when leftChars is 0. Otherwise leftChars is stored, and
			// left is filled in by the conversion step further down.
			if (CT_Ind.isLeftDefined(atts) && (CT_Ind.getLeftChars(atts) == 0)) {
				pprop.setLeft(CT_Ind.getLeft(atts));
			} else {
				pprop.setLeftChars(CT_Ind.getLeftChars(atts));
			}
		} else {
			if (CT_Ind.isLeftDefined(atts)) {
				pprop.setLeft(CT_Ind.getLeft(atts));
			}
		}

		// rightChars is preferred over right, which is read only when rightChars is absent.
		boolean isRightChars = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightChars") != null) ? true : false;
		if (isRightChars) {
			pprop.setRightChars(ST_DecimalNumber.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightChars")));
		} else {
			if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right") != null) {
				pprop.setRight(ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "right")));
			}
		}

		boolean isHangingChars = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hangingChars") != null) ? true : false;
		boolean isFirstLineChars = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLineChars") != null) ? true : false;
		boolean isHanging = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hanging") != null) ? true : false;
		boolean isFirstLine = (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLine") != null) ? true : false;

		// The else-if order sets the precedence: hangingChars, then hanging, then firstLineChars,
		// then firstLine. At most one of the four is stored by this chain.
		if (isHangingChars) {
			int hangingChars = ST_DecimalNumber.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hangingChars"));
			// hangingChars is stored as negative first-line chars, like the twips hanging branch
			// below.
			pprop.setFirstLineChars(-hangingChars);

		} else if (isHanging) {
			int hangingTwip = ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hanging"));
			// For hanging 360, this stores a firstLine of -360.
			pprop.setFirstLine(-hangingTwip);

			// An explicit left value is taken only when leftChars is zero.
			Integer leftChars = (Integer) pprop.get(ParagraphProperties.LEFT_CHARS);
			// leftChars is read from the stored properties, not from the attribute. A null stored
			// value skips this step even when left is given.
			if (CT_Ind.isLeftDefined(atts)) {
				if (leftChars != null && leftChars.intValue() == 0) {
					pprop.setLeft(CT_Ind.getLeft(atts));
				}
			}
		} else if (isFirstLineChars) {
			pprop.setFirstLineChars(ST_DecimalNumber.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLineChars")));
		} else if (isFirstLine) {
			pprop.setFirstLine(ST_SignedTwipsMeasure.toWriteValue(atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "firstLine")));
		}

		// Left is derived from leftChars only when no left value is stored yet.
		if (pprop.get(ParagraphProperties.LEFT) == null && pprop.get(ParagraphProperties.LEFT_CHARS) != null) {
			boolean hasListPr = (pprop.getListPr(false) != null) ? true : false;
			if (hasListPr) {
				int listPrLeftChar = pprop.getLeftChars(true);

				// In a list, a leftChars value of 0 leaves the left indentation unset.
				if (listPrLeftChar != 0) {
					pprop.setLeft(wordprocessingMLHandler.getIndentCharValue(listPrLeftChar));
				}
			} else {
				// Outside a list, a leftChars of 0 still goes through the conversion and sets
				// left.
				pprop.setLeft(wordprocessingMLHandler.getIndentCharValue(pprop.getLeftChars(true)));
			}
		}
		if (pprop.get(ParagraphProperties.RIGHT_CHARS) != null) {
			// A stored rightChars replaces any twips right with its converted value.
			pprop.setRight(wordprocessingMLHandler.getIndentCharValue(pprop.getRightChars(true)));
		} else if (pprop.get(ParagraphProperties.RIGHT) != null) {
			pprop.setRight(pprop.getRight(true));
		}

		if (pprop.get(ParagraphProperties.FIRST_LINE_CHARS) != null) {
			// The first line takes its value from the first-line chars, and it is converted with
			// the same character-to-twips helper.
			int firstLineChars = ((Integer) pprop.get(ParagraphProperties.FIRST_LINE_CHARS)).intValue();
			pprop.setFirstLine(wordprocessingMLHandler.getIndentCharValue(firstLineChars));

			// For firstLineChars -200 and leftChars 400, leftChar is 600 before conversion. The
			// result overwrites any left set in the steps above.
			if (firstLineChars < 0) {
				if (pprop.get(ParagraphProperties.LEFT) != null && pprop.get(ParagraphProperties.LEFT_CHARS) != null) {
					// With a negative first-line chars, left becomes the hang plus leftChars,
					// converted to twips.
					int leftChar = ((firstLineChars * -1) + pprop.getLeftChars(true));
					pprop.setLeft(wordprocessingMLHandler.getIndentCharValue(leftChar));
				}
			}
		} else if (pprop.get(ParagraphProperties.FIRST_LINE) != null) {
			int firstlineValue = pprop.getFirstLine(true);

			if (firstlineValue < 0) {
				if (pprop.containsKey(ParagraphProperties.LEFT) && pprop.get(ParagraphProperties.LEFT_CHARS) != null) {
					// Here the hang is already in twips, so only leftChars is converted before the
					// two are added: a firstLine of -360 gives 360 plus the converted leftChars.
					int leftChar = ((firstlineValue * -1) + wordprocessingMLHandler.getIndentCharValue(pprop.getLeftChars(true)));
					pprop.setLeft(leftChar);
				}
			}
		}

		// The width check applies only when the nearest grandparent tag is p.
		if ("p".equals(getNearestGrandParent(wordprocessingMLHandler.tagContext))) {
			Story.Element pe = wordprocessingMLHandler.paraElementStack.peek();

			if (pe.parent != null) {
				if (pe.parent.tag.name.equals(((XML) XML.Tag.wx_sect).name)) {
					// These defaults are used when the pool returns no section properties for the
					// parent's attributes.
					int w = (Integer) SectionProperties.WIDTH.defaultValue;
					int left = (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
					int right = (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;

					SectionProperties secProps = wordprocessingMLHandler.document.getPropertiesPool().getSectionProperties(pe.parent.attr);
					if (secProps != null) {
						w = secProps.getWidth(true);
						left = secProps.getLeft(true);
						right = secProps.getRight(true);
					}

					// A value is dropped when its magnitude exceeds the width plus the margin.
					// With width 12240 and left margin 1440, a left of -14000 gives 12240 - 14000
					// + 1440 = -320 and is removed. The first line is checked against the left
					// margin.
					if ((w - Math.abs(pprop.getLeft(true))) + left < 0) {
						pprop.remove(ParagraphProperties.LEFT);
					}
					if ((w - Math.abs(pprop.getRight(true))) + right < 0) {
						pprop.remove(ParagraphProperties.RIGHT);
					}
					if ((w - Math.abs(pprop.getFirstLine(true))) + left < 0) {
						pprop.remove(ParagraphProperties.FIRST_LINE);
					}
				}
			}
		}
	}
}
