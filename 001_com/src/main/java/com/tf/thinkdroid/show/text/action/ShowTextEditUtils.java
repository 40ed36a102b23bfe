package com.tf.thinkdroid.show.text.action;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Layout;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowFontState;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.action.ShowTextUtils;
import com.tf.thinkdroid.show.text.EditorRootView;
import com.tf.thinkdroid.show.text.InputContextResolver;
import com.tf.thinkdroid.show.text.Range;
import com.tf.thinkdroid.show.text.TextUtilities;

import java.util.List;
import java.util.Vector;

/**
 * NOTE: Don't call any methods of textEditActions in this class
 * 
 */
public final class ShowTextEditUtils {
			
	/**
	 * Return new level style to update existing text.
	 * 
	 * @param doc slide document
	 * @param shape shape to be modified
	 * @param characterDoc character document of TextShape
	 * @param charOffset character offset
	 * @param newLevel new level to be changed
	 * @return new level style
	 */
	public static Style getNewLevelStyle(ShowDoc doc, IShape shape, DefaultStyledDocument characterDoc, int charOffset, int newLevel) {
		Style newStyle = null;
		
		// Table
		if (shape instanceof ShowTableShape) {
			// get level style of table shape. 
			Style logicalStyle = characterDoc.getLogicalStyle(charOffset);
			SimpleAttributeSet attr = new SimpleAttributeSet();
			ShowStyleConstants.setLevel(attr, newLevel);
			// copy the logical style and resolve it against the master style of the new level
			newStyle = (Style)logicalStyle.copyAttributes();
			// Table text keeps its own attributes but resolves them against the document master
			// style for the new level.
			newStyle.setResolveParent(doc.getMasterTextStyle(newLevel));
		} 
		
		// SlidePlaceholder
		else if (PlaceholderUtil.isSlidePlaceholder(shape)) {
			// get master style
			int type = PlaceholderUtil.getPlaceholderType(shape);
			Layout layout = doc.getLayout((Slide)shape.getContainer());
			MasterStyleTextType textType = MasterStyleTextType.getMasterTextStyleType(type);
			// Title placeholders have only level 0, so any other requested level is forced to 0.
			if(textType.equals(MasterStyleTextType.TITLE) && newLevel != 0) {
				// only level 0 available
				newLevel = 0;
			}
			IShape layoutPlaceholder = PlaceholderUtil.findPlaceholderShape(layout, shape);
			IMasterTextStyle style = null;
			// if layout doesn't have placeholder of slide, get master text style
			if(layoutPlaceholder == null) {
				style = doc.getMaster(layout);
			} else {
				style = TextDocumentUtilities.getTextDoc(layoutPlaceholder);	
			}
			newStyle = style.getMasterTextStyle(textType, newLevel);	
		}
		
		// LayoutPlaceholder, MasterPlaceholder
		else if (PlaceholderUtil.isLayoutPlaceholder(shape) || PlaceholderUtil.isMasterPlaceholder(shape)) {
			DefaultStyledDocument characterDocument = TextDocumentUtilities.getTextDoc(shape);
			SimpleAttributeSet para = new SimpleAttributeSet();
			ShowStyleConstants.setLevel(para, newLevel);
			// reset the paragraph to the new level before resolving its style
			characterDocument.setParagraphAttributes1(charOffset, 1, para, false);
			
			// get master style
			int type = PlaceholderUtil.getPlaceholderType(shape);
			IMasterTextStyle style = null;
			// Placeholder type 0 yields no master style and null is returned after the level has
			// already been set.
			if(type == 0) {
				return newStyle;
			}
				
			IDrawingContainer parent = shape.getContainer();
			// MasterPlaceholder case
			if(PlaceholderUtil.isMasterPlaceholder(shape)) {
				style = (IMasterTextStyle) parent;
			} 
			// LayoutPlaceholder case
			else if(PlaceholderUtil.isLayoutPlaceholder(shape)) {
				Layout layout = (Layout) parent;
				IShape masterPlaceholder = PlaceholderUtil.findPlaceholderShape(layout, shape);
				// if master doesn't have placeholder of layout, get master text style
				if(masterPlaceholder == null) {			
					// A layout placeholder with no counterpart on the master resolves straight to
					// the master text style.
					return layout.getDocument().getMaster(layout).getMasterTextStyle(MasterStyleTextType.getMasterTextStyleType(type), newLevel);	
				}
				style = TextDocumentUtilities.getTextDoc(masterPlaceholder);			
			} 
			// SlidePlaceholder case
			else if (PlaceholderUtil.isSlidePlaceholder(shape)) {
				IDrawingContainer slide = shape.getContainer();
				IMasterTextStyle spTextDoc = null;
				Layout layoutDoc = ((ShowDoc) slide.getDrawingGroupContainer()).getLayout((Slide)slide);
				IShape masterShape = PlaceholderUtil.findPlaceholderShape(layoutDoc, shape);
				if(masterShape != null) {
					spTextDoc = TextDocumentUtilities.getTextDoc(masterShape);
				} else {
					// layout doesn't have placeholder for this slide placeholder shape
					spTextDoc = TextDocumentUtilities.getTextDoc(shape.getResolveParent());
				}
				style = spTextDoc;
			}
			
			newStyle = style.getMasterTextStyle(MasterStyleTextType.getMasterTextStyleType(type), newLevel);
		}
		
		// other shapes
		else {
			// Shapes that are not placeholders or tables use the document master style for the
			// level.
			newStyle = doc.getMasterTextStyle(newLevel);
		}
		
		return newStyle;
	}
	
	/**
	 * Increase or decrease font size of the characters having offset value between startOffset and endOffset.
	 * 
	 * @param charDoc DefaultStyledDocument that has target of font size change
	 * @param startOffset Start offset of range to be changed
	 * @param endOffset  End offset of range to be changed
	 * @param isIncrease if true, font size is increased. if false, font size is decreased.
	 * @param isFontLevel true: use font level, false:don't use level and real font size is used
	 */
	public static void increaseFontSize(DefaultStyledDocument charDoc, int startOffset, int endOffset, boolean isIncrease, boolean isFontLevel) {
		Vector<Element> characterList = new Vector<Element>();
		// The loop includes endOffset, so the element holding the character at endOffset is also
		// changed.
		for (int l = startOffset; l <= endOffset; l++) {
			Element element = charDoc.getCharacterElement(l);
			// Each run is collected once, in offset order, because many offsets map to the same
			// character element.
			if (!characterList.contains(element)) {
				characterList.add(element);
			}
		}
		
		int listSize = characterList.size();
		
		for (int i = 0; i < listSize; i++) {
			Element el = characterList.get(i);
			SimpleAttributeSet sAttrs = new SimpleAttributeSet();
			
			if(isFontLevel){
				int fontLevel = ShowStyleConstants.getFontSizeLevel(el.getAttributes());
				// 1000: undefined font size level
				if(fontLevel == 1000){
					fontLevel = 0;
				}
				if (isIncrease) {
					fontLevel++;
				} else {
					// decrease
					fontLevel--;
				}
				ShowStyleConstants.setFontSizeLevel(sAttrs, fontLevel); 
			} else {
				float sizeValue = ShowStyleConstants.getFontSize(el.getAttributes());
				ShowStyleConstants.setFontSize(sAttrs, ShowTextEditUtils.validFontSize(sizeValue, isIncrease));
			}

			int elStart = el.getStartOffset();
			// The first run is clipped to start at startOffset rather than at its element start.
			if (i == 0) {
				elStart = startOffset;
			}
			int elEnd = el.getEndOffset();
			int defStart = elStart;

			// The last run ends at endOffset, and every other run ends where the next collected
			// run starts, so the changed spans never overlap.
			if (i == listSize - 1) {
				elEnd = endOffset;
			} else {
				elEnd = characterList.get(i + 1).getStartOffset();
			}
			
			charDoc.setCharacterAttributes1(defStart, elEnd - defStart, sAttrs, false);
		}	
	}
	
	/**
	 * Increase/ Decrease font size in inline editing mode.
	 * And, return a new font size that's result of increase/ decrease.
	 * 
	 * @param rootView text edit mode's root view
	 * @param isIncrease true:increase, false:decrease
	 * @param isFontLevel true: use font level, false:don't use level and real font size is used
	 * @return new font size
	 */
	public static final String increaseInlineTextFontSize(EditorRootView rootView, boolean isIncrease, boolean isFontLevel) {
		DefaultStyledDocument charDoc = rootView.getDocument();
		Range range = rootView.getSelection().current();
		int startOffset = range.getStartOffset();
		int endOffset = range.getEndOffset();
		
		String newFontSize = null;
		
		// This check comes after rootView has already been used, so a null view fails earlier.
		if(rootView != null) {
			
			boolean isEmptyWord = false;
			// With only a caret, the word around it is resized; in an empty word one character is
			// included so the size sticks for the first typed letter.
			if(!range.isSelection()) {
	            // if non-selected, select a word around the cursor. If no word is there, select one character
		    	int newStart = TextUtilities.findWordStart(charDoc, startOffset);
		    	endOffset =  TextUtilities.findWordEnd(charDoc, endOffset);
		    	startOffset = newStart;
		    	if(startOffset == endOffset) {					
			    	isEmptyWord = true;
			    	// change input attributes to set font size to be added at the next time
			    	// only valid for the first letter input
					endOffset++;
				}
			} else if (endOffset == charDoc.getLength()) {
				endOffset++;
			}
			
			SimpleAttributeSet arr = new SimpleAttributeSet();
			float EditorFontSize = InputContextResolver.getFontSize(rootView);
			// The next input size steps from the editor's current size, independent of the sizes
			// of the characters being changed.
			int nextEditorFontSize = validFontSize(EditorFontSize, isIncrease);
			
			ShowStyleConstants.setFontSize(arr, nextEditorFontSize);
			rootView.getInputAttributes().addAttributes(arr);
			
			// Sizes are always stepped as real point sizes; isFontLevel is not passed on.
			increaseFontSize(charDoc, startOffset, endOffset, isIncrease, false);
			
			// With an empty word the reported size is the new input size, since no text carries it
			// yet.
			if(isEmptyWord) {
				newFontSize = String.valueOf(nextEditorFontSize);
			} else {
		    	ShowFontState fs = new ShowFontState(charDoc, startOffset, endOffset);
		    	newFontSize = fs.getFontSize();
			}
		}		
		return newFontSize;
	}
	
 	/**
 	 * Increase/Decrease font size of selected shape.
 	 * 
 	 * @param shapes selected shape list
 	 * @param isIncrease true:increase, false:decrease
	 * @param isFontLevel true: use font level, false:don't use level and real font size is used
 	 * @return font size of the last changed shape, or null if no shape has text
	 */
	public static final String increaseShapeFontSize(List<IShape> shapes, boolean isIncrease, boolean isFontLevel) {
		String newFontSize = null;
		for(IShape shape: shapes) {
			DefaultStyledDocument characterDocument = ShowTextUtils.getDocument(shape);
			if(characterDocument != null) {
				// Length plus one includes the trailing paragraph mark so the whole shape text is
				// resized.
				int endOffset = characterDocument.getLength() + 1;
				increaseFontSize(characterDocument, 0, endOffset,
						isIncrease, false);
				
	        	ShowFontState fs = new ShowFontState(characterDocument, 0, endOffset);
	        	newFontSize = fs.getFontSize();
			}
		}
		return newFontSize;
	}
	
	/**
	 * Set character or paragraph attribute to the selected or focused shape.
	 * 
	 * @param activity ShowActivity
	 * @param shapes
	 * @param newAttr
	 * @param isParagraphAttribute
	 * @return true if something has been changed, otherwise false
	 */
	public static final boolean setTextAttributes(ShowActivity activity, List<IShape> shapes, SimpleAttributeSet newAttr, boolean isParagraphAttribute) {
		boolean isDocChanged = false;
		
		if (shapes != null) {
			ShowModeHandler modeHandler = ((ShowEditorActivity) activity).getModeHandler();
			// in this case, only one shape should exist
			if(shapes.size() == 1 && modeHandler.isTextEditMode()) {
				EditorRootView rootView = modeHandler.getRootView();
				DefaultStyledDocument charDoc = rootView.getDocument();
				Range range = rootView.getSelection().current();
				int startOffset = range.getStartOffset();
				int endOffset = range.getEndOffset();
				int changeLength = endOffset - startOffset;
				
				if (isParagraphAttribute) {
					charDoc.setParagraphAttributes(startOffset, changeLength, newAttr, false);
				} else {
					// if non-selected, select a word around the cursor. If no word is there, select one character
                    if(!range.isSelection()) {
						int newStart = TextUtilities.findWordStart(charDoc, startOffset);
                        
						endOffset =  TextUtilities.findWordEnd(charDoc, endOffset);                   
						startOffset = newStart;
						
						// An empty word is widened by one character so the attribute has a run to
						// land on.
						if(startOffset == endOffset) {
							// only valid for the first letter input, and necessary to set font size attribute
							endOffset++;
						}
					} else  if (endOffset == charDoc.getLength()) {
						endOffset++;
					}
					
					changeLength = endOffset - startOffset;
					// change input attributes to set font size to be added at the next time
					rootView.getInputAttributes().addAttributes(newAttr);
				
					charDoc.setCharacterAttributes(startOffset, changeLength, newAttr, false);
				}
				isDocChanged = true;
			} else {
				for(IShape shape: shapes) {
					DefaultStyledDocument charDoc = ShowTextUtils.getDocument(shape);
					if(charDoc != null) {
						// Length plus two covers all text and its end marks for both paragraph and
						// character attributes.
						int endOffset = charDoc.getLength() + 1;
						if (isParagraphAttribute) {
							endOffset++;
							charDoc.setParagraphAttributes1(0, endOffset, newAttr, false);
						} else {
							endOffset++;
							charDoc.setCharacterAttributes1(0, endOffset, newAttr, false);
						}
						// Shapes without a text document are skipped and do not count as changed.
						isDocChanged = true;
					}
				}
			}
		}
		
		return isDocChanged;
	}
	
	/**
	 * Compute increased or deceased font size and round to the nearest integer number
	 * if font size is larger than maximum, maximum font size is returned
	 * if font size is smaller than minimum, minimum font size is returned
	 * 
	 * @param currentFontSize current font size
	 * @param isIncrease true:increase, false:decrease
	 * @return increased or decreased font size  
	 */
	public static int validFontSize(float currentFontSize, boolean isIncrease) {
		// Steps by one point and clamps to 1 through 320; for example 320.4 increased becomes 320,
		// and 1.2 decreased becomes 1.
		float newFontSize = currentFontSize;
			
		if (isIncrease) {
			newFontSize++;
			if (newFontSize > 320.0F) {
				newFontSize = 320.0F;
			}
		} else {
			newFontSize--;
			if (newFontSize < 1.0F) {
				newFontSize = 1.0F;
			}
		}		
		// Rounding happens after clamping, so 12.6 increased gives 13.6 and returns 14.
		return Math.round(newFontSize);
	}
}
