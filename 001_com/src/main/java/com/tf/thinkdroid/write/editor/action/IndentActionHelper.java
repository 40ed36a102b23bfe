/*
 * Handles increase and decrease indent actions on paragraphs, either by shifting a paragraph's
 * left indent or by moving a list item one list level, and decides whether such actions are
 * enabled. processSinglePara and processMultiplePara decide which of the two changes applies, and
 * multi-paragraph edits are wrapped in a start/end group event on the document. Throughout,
 * direction 0 means increase and 1 means decrease, and step is the amount added to or taken from
 * the left indent. The enablement checks compare a left indent plus a fixed 400 and the right
 * indent against the width returned by getNearnessMaxLineWidth.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Document;
import com.tf.write.model.Position.Bias;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.Story.Element;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.IndentResolver;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds only static methods and keeps no state between calls.
 */
public final class IndentActionHelper {

	
	/**
	 * For a list paragraph (ilfo > 0) that is the first of the paragraphs sharing its list style,
	 * every paragraph of that list is shifted by step together; any other list paragraph moves one
	 * list level instead, and a non-list paragraph just has its own indent shifted.
	 */
	public static final void processSinglePara(int direction, int step, Range range,
			Element parafrag, int nearnessMaxLineWidth) {
		Story contents = parafrag.story;
		Document doc = contents.document;
		ListProperties elementListProps = ParagraphPropertiesResolver.getListPr(parafrag);
		
		// An ilfo of zero or less is treated the same as having no list properties.
		if (elementListProps != null && elementListProps.getIlfo(true) > 0) {
			ArrayList<Element> listItems = doc.getListNumberManager()
					.getSameStyleListParas(elementListProps);
			
			// Expects getSameStyleListParas to return at least one element for a paragraph that is
			// in a list.
			if (listItems.get(0) == parafrag) {
				int start = (listItems.get(0).getStartOffset());
				Element lastElement = listItems.get(listItems.size() - 1);
				int end = lastElement.getEndOffset();
				// The group spans from the start of the first list item to the end of the last
				// one, so the whole list change forms one grouped edit; only the story is taken
				// from range.
				doc.startGroupEvent(new Range(range.mStory, start,Bias.Forward, 
					end,Bias.Backward));
				
				int size = listItems.size();
				Element element = null;
				for (int i = 0; i< size; i++) {
					element = listItems.get(i);
					incDecIndent(direction, step, element, doc, nearnessMaxLineWidth);
				}
				// Must pair with the startGroupEvent above, after every list item has been
				// updated.
				doc.endGroupEvent();
			} else {
				incDecLevel(direction, parafrag, doc);
			}
		} else {
			
			incDecIndent(direction, step, parafrag, doc, nearnessMaxLineWidth);
		}
	}

	/**
	 * Scans the paragraphs after startElement up to the end of endElement to see whether they all
	 * belong to startElement's list. If they do, a selection starting at the list's head indents
	 * the whole list, and any other selection changes the list level of each selected paragraph;
	 * otherwise each paragraph's left indent is shifted.
	 */
	public static final void processMultiplePara(int direction, int step, Range range,
			Element startElement, Element endElement, int nearnessMaxLineWidth) {
		Story contents = startElement.story;
		Document doc = contents.document;
		ListProperties elementListProps = ParagraphPropertiesResolver.getListPr(startElement);

		boolean isSameState = false;
		if (elementListProps != null && elementListProps.getIlfo(true) > 0) {
			// Scanning starts at the end of startElement, so startElement itself is not checked
			// again.
			int start = (startElement.getEndOffset());
			int end = endElement.getEndOffset();
			while (true) {
				Element p = contents.getParagraphElement(start);
				if (p == null) {
					isSameState = true;
					break;
				}

				ListProperties listPr = ParagraphPropertiesResolver.getListPr(p);
				// The same properties object matches at once; a different object still matches
				// when its ilfo is equal, while a paragraph with no list properties ends the scan
				// with isSameState false.
				if (elementListProps != listPr) {
					if (listPr == null) {
						break;
					}
					if (elementListProps.getIlfo(true) != listPr.getIlfo(true)) {
						break;
					}
				}
				start = p.getEndOffset();
				// Reaching or passing the end of the selection means every scanned paragraph
				// matched the list.
				if (start >= end) {
					isSameState = true;
					break;
				}
			}
		}
		
		// isSameState can only be true when startElement is in a list, so elementListProps is
		// non-null here.
		if (isSameState) {
			ArrayList<Element> listItems = doc.getListNumberManager()
					.getSameStyleListParas(elementListProps);
			
			if (startElement == (listItems.get(0))) {
				processSinglePara(direction, step, range, startElement, nearnessMaxLineWidth);
			} else {
				applySelectedRange(direction, 1, step, range, startElement, endElement,
						nearnessMaxLineWidth);
			}
		} else {
			applySelectedRange(direction, 0, step, range, startElement, endElement,
					nearnessMaxLineWidth);
		}
	}

	/**
	 * Applies one change to each paragraph from the start of startElement to the end of endElement
	 * inside a single group event over range: mode 0 shifts the left indent, and mode 1 moves the
	 * list level.
	 */
	private static final void applySelectedRange(int direction, int mode, int step,
			Range range, Element startElement, Element endElement, int nearnessMaxLineWidth) {
		Story contents = startElement.story;
		Document doc = contents.document;

		int start = startElement.getStartOffset();
		int end = endElement.getEndOffset();

		doc.startGroupEvent(range);

		do {
			Element parafrag = contents.getParagraphElement(start);
			if (parafrag == null) {
				break;
			}

			switch (mode) {
			case 0:
				incDecIndent(direction, step, parafrag, doc, nearnessMaxLineWidth);
				break;
			case 1:
				incDecLevel(direction, parafrag, doc);
			}

			// Moving to the current paragraph's end offset reaches the next paragraph; the loop
			// also stops early when no paragraph is found at an offset.
			start = parafrag.getEndOffset();
		} while (start < end);

		doc.endGroupEvent();
	}
	
	/**
	 * Modify the passed ParagraphProperties according to the action to apply or cancel list. 
	 * When applying, an existing left indent is shifted by the indent of the list level; 
	 * when cancelling, the list indent is subtracted from the left indent, or the left indent 
	 * is removed from the paragraph properties  
	 *  
	 * @param doingAction Apply (0) or Cancel (1) action
	 * @param doingProp the new ParagraphProperties want to set to the paragraphs. 
	 * @param listProps the original ListProperties.
	 * @param propsPool the properties pool used to resolve the list level properties
	 */
	static public void modifyIndentWhenApplyOrCancelList(int doingAction,
			ParagraphProperties doingProp, ListProperties listProps, PropertiesPool propsPool) {

		if (listProps == null || listProps.getIlfo(true) <= 0)
			return;
		
		// Resolves the paragraph properties of the current list level; oldIndentVal is that
		// level's first-line indent plus its left indent.
		ParagraphProperties listDefaultParaProp = propsPool.getParagraphProperties(
				ListUtils.getlvl(propsPool, listProps.getIlfo(true), listProps.getIlvl(true))
						.getParagraphProperties(true));
		
		Integer left = (Integer) doingProp.get(ParagraphProperties.LEFT);
		int firstLine = listDefaultParaProp.getFirstLine(true);
		// Example: a level with firstLine -360 and left 720 gives oldIndentVal 360, so applying
		// the list to a paragraph with left 1000 sets left 1360.
		int oldIndentVal = firstLine + listDefaultParaProp.getLeft(true);
		int newIndentVal = -1;
		
		switch(doingAction){
		  case 0: // apply list
			  if (left != null) {
				  // 'Apply List' to para which is already having indent, append the original indent
				  newIndentVal = left + oldIndentVal; 
				  doingProp.setLeft(newIndentVal);
			  }
			  break;
		  case 1: // cancel list
			  if (left != null) {
				  // substract the indent of current list
				  newIndentVal = left - oldIndentVal;  
				  
				  // if current list level is not the first level, need to sub the parent level indent too
				  if (listProps.getIlvl(true) > 0) {
  					// Reads the parent level (ilvl - 1) through a clone so that setIlvl is never
  					// called on listProps itself.
  					ListProperties parentListProps = (ListProperties) listProps.clone();
  					parentListProps.setIlvl(parentListProps.getIlvl(true)-1);
      			int parentParaPropId = ListUtils.getlvl(propsPool, parentListProps.getIlfo(true), 
      					parentListProps.getIlvl(true)).getParagraphProperties(true);
      			// A parent level id of -1 means that level has no paragraph properties, so nothing
      			// more is added.
      			if (parentParaPropId != -1) {
      			 ParagraphProperties parentParaProp = propsPool.getParagraphProperties(parentParaPropId);
      			 int parentFirstLine = parentParaProp.getFirstLine(true);
      			 newIndentVal += parentFirstLine + parentParaProp.getLeft(true);
      			}
  				}
			  }
			  else if (listProps.getIlvl(true) > 0) {
  				ListProperties parentListProps = (ListProperties) listProps.clone();
  				parentListProps.setIlvl(parentListProps.getIlvl(true)-1);
      		int parentParaPropId = ListUtils.getlvl(propsPool, parentListProps.getIlfo(true), 
      				parentListProps.getIlvl(true)).getParagraphProperties(true);
      		if (parentParaPropId != -1) {
      		 ParagraphProperties parentParaProp = propsPool.getParagraphProperties(parentParaPropId);
      		 int parentFirstLine = parentParaProp.getFirstLine(true);
      		 newIndentVal = parentParaProp.getLeft(true) + parentFirstLine;
      		}
  			}
			  else {
				  newIndentVal = -1;
			  }
			  
			  // A result of zero or below, including -1 for a top-level item without a left
			  // indent, removes LEFT; for example, left 360 minus oldIndentVal 360 gives 0, so
			  // LEFT is removed.
			  if (newIndentVal <= 0) {
				  doingProp.remove(ParagraphProperties.LEFT);
			  }
			  else
				  doingProp.setLeft(newIndentVal);
			  break;
		  default:
		}
	}
	
	/**
	 * Return if current applying indent to para(s) is eligible.
	 * 
	 * @param direction The indent action.
	 * @param currentElement The current Element to operate.
	 * @param nearnessMaxLineWidth The MaxLineWidth nearest to the current Element.
	 * 
	 * @return True if applying indent is eligible, and False on otherwise.
	 */
	public static boolean isIndentEnabledNoSelection(AndroidDocument androidDoc,
			Element currentElement, int nearnessMaxLineWidth, int direction) {

		PropertiesPool propertiesPool = androidDoc.getPropertiesPool();
		ParagraphProperties p = propertiesPool.getParagraphProperties(currentElement.attr);
		// A paragraph without its own paragraph properties may only be indented further, never
		// less.
		if (p == null)
			return direction == 0;

		Integer left = (Integer) p.get(ParagraphProperties.LEFT);
		Integer right = IndentResolver.getRight(p, propertiesPool);
		if (right == null)
			right =  0;
		
		ListProperties listPr = ParagraphPropertiesResolver.getListPr(currentElement);

		/********* When the para is not a list para ************************/
		if (listPr == null || listPr.getIlfo(true) <= 0) {
			// Non-list paragraphs are judged only by their own indents against the width.
			return canApplyIndent(propertiesPool, p, nearnessMaxLineWidth, direction);
		}
		/***********************************************************/
		
		
		
		/********* When the para is in list ************************/
		
		// For the head list para, the remaining conditions are judged in 'canApplyIndent()'. Please goto (1)
		
		int minPosition = IndentResolver.getListFirstLine(listPr, propertiesPool)
				+ IndentResolver.getListLeft(listPr, propertiesPool);
		
		// An explicit left indent is reduced by 400 to get position; without one, position is the
		// list level's minimal position (firstLine + left).
		Integer position = left;
		if(left != null)
			position = left - 400;
		else 
			position = (Integer) minPosition;
		
		// The 400 is added back before the check; for example, width 1000, left 800 and right 300
		// give 800 + 300 = 1100 > 1000, so the width is reached.
		boolean isReachMaxWidth = (nearnessMaxLineWidth <(position +  400 + right));
		boolean isHeadListPara = isHeadListElement(androidDoc, currentElement, listPr);
		
		switch (direction) {
		case 0: // increase
			if (!isHeadListPara) {
				/** Not first level list para **/
				if (listPr.getIlvl(true) == 8) {
					return false;
				}
			}
			/** Reach max-width of current page **/
			if (isReachMaxWidth) {
				return false;
			}
			
			// (1)
			if (isHeadListPara) {
				/** First level 1 para **/
				return canApplyIndent(propertiesPool, p, nearnessMaxLineWidth, direction);
			}
			return true;

		case 1: // decrease
			// A top-level item already at or left of its level's minimal position cannot be
			// decreased.
			if (listPr.getIlvl(true) <= 0 && position <= minPosition) {
				return false;
			}

			if (!isHeadListPara && position <= minPosition && listPr.getIlvl(true) <= 0) {
				return false;
			}

			// (1)
			if (isHeadListPara) {
				/** First level 1 para **/
				return canApplyIndent(propertiesPool, p, nearnessMaxLineWidth, direction);
			}
			
			return true;
		}

		// Any other direction value is treated as enabled.
		return true;
	}
	
	public static boolean canApplyIndent(PropertiesPool p, ParagraphProperties pp,
			int nearnessMaxLineWidth, int direction) {
		// Only an explicit LEFT is used (0 when absent), and a positive first-line indent is added
		// while a hanging (negative) one is ignored.
		Integer left = (Integer) pp.get(ParagraphProperties.LEFT);
		Integer right = IndentResolver.getRight(pp, p);
		if (right == null)
			right = 0;
		if (left == null)
			left = 0;
		Integer firstLine= IndentResolver.getFirstLine(pp, p);
		if (firstLine != null && firstLine>0){
			left +=firstLine;
		}
		
		switch (direction) {
		case 0: // increase
			// Example: left 8000, firstLine 200, right 0 and width 8600 give 8200 + 400 = 8600,
			// which is not below the width, so increase is refused.
			boolean isOverFlow = (nearnessMaxLineWidth <= (left + 400 + right));
			return (!isOverFlow);
			

		case 1: // decrease
			// Decrease is allowed while any positive indent remains.
			return left > 0;
			
		}
		
		return true;
	}
	
	/**
	 * Return if the current Element is the first element of the list having the same list style
	 * 
	 * @param androidDoc Android document
	 * @param currentElement current Element
	 * @param elementListProps the ListProperties of the currentElement
	 * 
	 * @return true if currentElement is the first element of the list
	 */
	public static boolean isHeadListElement(AndroidDocument androidDoc,
            Element currentElement, ListProperties elementListProps) {

		// A null or empty result means the element is not treated as the head.
		ArrayList<Element> listItems = androidDoc.getListNumberManager()
		.getSameStyleListParas(elementListProps);

		return listItems != null && !listItems.isEmpty()? 
				currentElement == listItems.get(0): false;
	}
	
	/**
	 * Return the maximum line width near the current paragraph. If current line is not in the main story, 
	 * return the default text width. Otherwise it will return the text width of the section or of the current column
	 * 
	 * @param parafrag
	 *            the current parafrag
	 */
	public static int getNearnessMaxLineWidth(Element parafrag) {
		Story currentStory = parafrag.story;

		// Text width from the section property defaults (width minus left and right page margins),
		// used outside the main story or when the section has no properties.
		int nearestMaxLineWidth = (Integer) (SectionProperties.WIDTH.defaultValue)
				- ((Integer) (SectionProperties.PGMAR_LEFT.defaultValue) + (Integer) (SectionProperties.PGMAR_RIGHT.defaultValue));

		// Only paragraphs of the document's main story use their section's layout.
		if (currentStory.id == currentStory.document.getMainStory()) {
			Document doc = currentStory.document;
			PropertiesPool propertiesPool = doc.getPropertiesPool();
			Element sectionPara = currentStory
					.getSectionElement(parafrag.getStartOffset());

			SectionProperties sectProp = propertiesPool
					.getSectionProperties(sectionPara.attr);
			if (sectProp != null) {
				Cols cols = sectProp.getCols(true);
				// Section page width minus its left and right margins.
				nearestMaxLineWidth = sectProp.getWidth(true) - (sectProp.getLeft(true) + sectProp.getRight(true));
				if (cols != null) {
					Boolean equalWidth = cols.getEqualWidth();
					// An undefined equalWidth is treated as equal column widths
					if (equalWidth != null && !equalWidth.booleanValue()) {
						Vector<Col> colItems = cols.getColItems();
						if (!colItems.isEmpty()) {
							// The column is estimated from how far the paragraph's start offset
							// lies through the section: start 300 with section end 1000 and 3
							// columns gives 0.3 * 3 = 0.9, which selects column 0.
							float sect_pos = (float) parafrag.getStartOffset()
									/ sectionPara.getEndOffset();
							int colInd = (int) (cols.getNum().intValue() * sect_pos);
							// Keeps the index inside colItems when the column count is larger than
							// the listed columns or the ratio reaches 1.
							while (colInd >= colItems.size()) {
								colInd--;
							}
							Col col = colItems.get(colInd);
							nearestMaxLineWidth = col.getW();
						}
					} else {
						// Equal columns share the text width, with integer division; for example,
						// 9000 across 2 columns gives 4500 each.
						nearestMaxLineWidth = nearestMaxLineWidth / cols.getNum(). intValue();
					}
				}
			}
		}
		return nearestMaxLineWidth;
	}

	/**
	 * Builds new paragraph properties from a copy of the current ones (or empty ones), changes
	 * LEFT by step, and writes them back over the whole paragraph.
	 */
	private static final void incDecIndent(int direction, int step, Element parafrag,
			Document doc, int nearnessMaxLineWidth) {
		PropertiesPool propertiesPool = doc.getPropertiesPool();
		ParagraphProperties orgParaProps = propertiesPool.getParagraphProperties(parafrag.attr);
		ParagraphProperties newParaProps = orgParaProps == null ? new ParagraphProperties(): 
				orgParaProps.clone();

		ListProperties elementListProps = ParagraphPropertiesResolver.getListPr(parafrag);

		if (elementListProps != null && elementListProps.getIlfo(true) > 0) {
			
			// List paragraphs use the explicit LEFT; when it is missing or 0, the list level's
			// left indent is the starting point.
			Integer orgLeft = (Integer) newParaProps.get(ParagraphProperties.LEFT);
			Integer firstLine = (Integer) IndentResolver.getListFirstLine(elementListProps, propertiesPool);
			Integer left = (Integer) IndentResolver.getListLeft(elementListProps, propertiesPool);

			int minPosition = firstLine+left;
			if (orgLeft == null || orgLeft == 0)
				orgLeft = left;

			ArrayList<Element> listItems = doc.getListNumberManager()
					.getSameStyleListParas(elementListProps);

			boolean isHeadListPara = listItems.get(0) == parafrag;

			switch (direction) {
			case 0: // increase
				// Either branch sets orgLeft + step, for example 720 + 360 = 1080, so no width
				// check applies to list paragraphs here.
				int tmpPosition = orgLeft+ step;
				if (nearnessMaxLineWidth > tmpPosition && isHeadListPara) {

					
					newParaProps.setLeft(tmpPosition);
				} else {
					newParaProps.setLeft(tmpPosition);
				}
				break;
			case 1: // decrease
				int position = orgLeft- step;
				// Falling to or below the level's firstLine + left removes LEFT so the paragraph
				// follows the list level again; for example, firstLine -360 and left 720 give 360,
				// and 720 - 360 = 360, so LEFT is removed.
				if (position <= minPosition) {
					newParaProps.remove(ParagraphProperties.LEFT);
				} else {
					newParaProps.setLeft(position);
				}
				break;
			}
		} else {
			// Non-list paragraphs start from the left indent resolved through the properties pool,
			// defaulting to 0.
			Integer orgLeft = IndentResolver.getLeft(newParaProps, propertiesPool);
			if (orgLeft == null)
				orgLeft = 0;

			switch (direction) {
			case 0: // increase
				int tmpLeft = orgLeft+ step;
				// When the new left would reach the width, LEFT is left as it was, though the
				// properties are still written back.
				if(nearnessMaxLineWidth>tmpLeft)
					newParaProps.setLeft(tmpLeft);
				break;
			case 1: // decrease
				orgLeft -=  step;
				// A left indent of zero or below is removed rather than stored.
				if (orgLeft <= 0) {
					newParaProps.remove(ParagraphProperties.LEFT);
				} else {
					newParaProps.setLeft(orgLeft);
				}
				break;
			}
		}
		doc.setParagraphAttributes(new Range(parafrag.story.id, parafrag.getStartOffset(),
				Bias.Forward, parafrag.getEndOffset(), Bias.Backward), newParaProps, true);
	}

	/**
	 * Moves a list paragraph one level deeper (direction 0) or shallower (direction 1), keeping
	 * any extra offset it had beyond its old level's indent. Callers reach it only for paragraphs
	 * that have list properties.
	 */
	private static final void incDecLevel(int direction, Element parafrag, Document doc) {
		PropertiesPool propertiesPool = doc.getPropertiesPool();

		ParagraphProperties orgParaProps = propertiesPool.getParagraphProperties(parafrag.attr);

		ParagraphProperties newParaProps = orgParaProps == null ? new ParagraphProperties() 
				: orgParaProps.clone();
		
		ListProperties orgListProp = ParagraphPropertiesResolver.getListPr(parafrag);
		ListProperties newListProp = (ListProperties) orgListProp.clone();
		int level = newListProp.getIlvl(true);

		switch (direction) {
		case 0: // To one down level
			// Levels run from 0 to 8; at either end the level is unchanged.
			if (level < 8) {
				Integer myLeft = (Integer) newParaProps.get(ParagraphProperties.LEFT);
				if (myLeft != null) {
					Integer firstline = (Integer) IndentResolver.getListFirstLine(newListProp, propertiesPool);
					Integer left = (Integer) IndentResolver.getListLeft(newListProp, propertiesPool);
					level++;
					newListProp.setIlvl(level);
					// The extra offset is the explicit left minus the old level's firstline +
					// left; the new left is the new level's left + firstline + that offset, for
					// example 1000 - (-360 + 720) = 640, then 1080 - 360 + 640 = 1360.
					Integer indent = Integer.valueOf(myLeft.intValue() - (firstline.intValue() + left.intValue()));
					firstline = (Integer) IndentResolver.getListFirstLine(newListProp, propertiesPool);
					left = (Integer) IndentResolver.getListLeft(newListProp, propertiesPool);
					left += firstline.intValue() + indent.intValue();
					newParaProps.setLeft(left);
				} else {
					// Without an explicit left, only the level changes and the layout follows the
					// new level's own indent.
					newListProp.setIlvl(++level);
				}
			}
			break;
		case 1: // To one upper level
			if (level > 0) {
				Integer myLeft = (Integer) newParaProps.get(ParagraphProperties.LEFT);
				if (myLeft != null) {
					Integer firstline = (Integer) IndentResolver.getListFirstLine(newListProp, propertiesPool);
					Integer left = (Integer) IndentResolver.getListLeft(newListProp, propertiesPool);
					newListProp.setIlvl(--level);
					// Same offset-preserving step as for a deeper level, measured against the
					// level before it was decreased.
					Integer indent = Integer.valueOf(myLeft.intValue() - (firstline.intValue() + left.intValue()));
					firstline = (Integer) IndentResolver.getListFirstLine(newListProp, propertiesPool);
					left = (Integer) IndentResolver.getListLeft(newListProp, propertiesPool);
					left += firstline.intValue() + indent.intValue();
					newParaProps.setLeft(left);
				} else {
					newListProp.setIlvl(--level);
				}
			}
		}
		// The list properties are written back even when the level was already at its limit, so
		// the paragraph is always rewritten.
		newParaProps.setListPr(newListProp);		
		doc.setParagraphAttributes(new Range(parafrag.story.id, parafrag.getStartOffset(),
				Bias.Forward, parafrag.getEndOffset(), Bias.Backward), newParaProps, true);
	}
}
