/*
 * Handles Tab and Enter in the Write editor, editing the document model directly and falling back
 * to the default text key handling when nothing was changed. Tab indents by one of two routes. A
 * selection that spans paragraphs goes to IndentActionHelper.processMultiplePara with a step of
 * 800. A selection inside one paragraph widens a plain paragraph's left indent by 800, or goes to
 * processSinglePara with a step of 400 for a list paragraph. Enter on a numbered paragraph whose
 * first known run has run type 5 moves it up one list level or strips its numbering. Otherwise,
 * Enter at offset 0 of a story that starts with a table inserts a paragraph before the table. Any
 * change refreshes the action bar on the UI thread and consumes the key.
 */
package com.tf.thinkdroid.write.editor;

import android.text.Editable;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;

import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.editor.action.IndentActionHelper;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.properties.IndentResolver;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.view.LineView;

import java.util.Vector;

public final class WriteTextKeyListener extends TextKeyListener {

    /**
     * Creates a new key-listener for Write. Auto-text is always enabled.
     */
    public WriteTextKeyListener(Capitalize capitalize, boolean autotext) {
        // The autotext argument is ignored; the superclass always receives true.
        super(capitalize, true);
    }

    /**
     * Builds a list of element specs and inserts it over the one-character range starting at
     * tableStartOffset. The specs are four end tags, then a paragraph start tag, a one-character
     * content run and a closing end tag.
     */
    private static void insertParabreakBeforeTable(Story story, int tableStartOffset){
		
    	RunProperties rPr = new RunProperties();
		rPr.setRunType(5);
		// addRunProperties returns the pool index that the content spec below carries as its
		// attribute, so the inserted character gets run type 5.
		int attr = story.document.getPropertiesPool().addRunProperties(rPr);
		Vector<Story.ElementSpec> dataVector = new Vector<Story.ElementSpec>();
		
		// element specs of a new paragraph holding a single line break
		for(int i = 0; i < 4; i++){
			dataVector.add(new Story.ElementSpec(-1, Story.ElementSpec.EndTagType));
		}
		dataVector.add(new Story.ElementSpec(-1, Story.ElementSpec.StartTagType)); 
		dataVector.add(new Story.ElementSpec(attr, Story.ElementSpec.ContentType, IDelimiterSymbols.NEW_LINE_STRING.toCharArray(), 0, 1)); 
		dataVector.add(new Story.ElementSpec(-1, Story.ElementSpec.EndTagType)); 
		
		Story.ElementSpec[] deltaSpecs = dataVector.toArray(new Story.ElementSpec[0]);
		// One character wide, from tableStartOffset to tableStartOffset+1, both with forward bias.
		Range range = new Range(story.id, tableStartOffset, Position.Bias.Forward, tableStartOffset+1, Position.Bias.Forward);
		try {
			story.document.insertElementSpec(range, deltaSpecs, false);
		} catch (BadLocationException e) {
			// The exception is only printed, so a failed insertion changes nothing, yet the caller
			// still treats the key as handled.
			e.printStackTrace();
		}
    }

	/**
	 * @see android.text.method.KeyListener#onKeyDown(android.view.View, android.text.Editable, int, android.view.KeyEvent)
	 */
	@Override
	public final boolean onKeyDown(View view, Editable content, int keyCode, KeyEvent event) {
		// The listener must be attached to an AndroidEditorRootView; any other view type makes
		// this cast throw.
		final AndroidEditorRootView rootView = (AndroidEditorRootView)view;
		AndroidDocument doc = rootView.getDocument();
		// Decides the return value: true consumes the key and refreshes the action bar, false
		// passes it to TextKeyListener.
		boolean updated = false;
		
		switch (keyCode) {
		// If tab key is pressed, the following operation should be performed.
		case KeyEvent.KEYCODE_TAB:
		    // When the user presses single Tab key from keyboard, the formatting for 
		    // updating leading spaces in the given selected paragraph (document model) 
		    // will be performed using below code.
		    Range range = doc.getSelection().current();
		    Story story = doc.getStory(range.mStory);
		    int aLOffset = range.getStartOffset();
		    int aTOffset = range.getEndOffset();
		    
		    Story.Element leadParaElement = story.getParagraphElement(aLOffset);
		    Story.Element trailParaElement = story.getParagraphElement(aTOffset);
		    int nearnessMaxLineWidth = 0;
		    // The available width comes from the parent of the laid-out line. If the paragraph has
		    // no line view yet, IndentActionHelper estimates it from the element instead.
		    LineView view1 = rootView.getLineView(story.id, leadParaElement.getStartOffset(),
		            Position.Bias.Forward);
		    if (view1 == null) {
		        nearnessMaxLineWidth = IndentActionHelper.getNearnessMaxLineWidth(leadParaElement);
		    } else {
		        nearnessMaxLineWidth = (int)view1.getParent().getWrappingWidth();
		    }
		    
		    //multi selection
		    if (leadParaElement.getStartOffset() > aLOffset 
		    || leadParaElement.getEndOffset() < aTOffset){
		        
		        // Clamps both offsets to the end of the story content. For example, with content
		        // ending at 100 and a selection end of 120, aTOffset becomes 100.
		        int contentEndOffset = leadParaElement.getStory().getContentRootElement().getEndOffset();
		        if (aLOffset > contentEndOffset) {
		            aLOffset = contentEndOffset;
		        }
		        if (aTOffset > contentEndOffset) {
		            aTOffset = contentEndOffset;
		        }
		        
		        boolean isIndentEnabled = true;
		        // Walks the paragraphs by jumping to each one's end offset until aTOffset is
		        // reached. The width is refreshed for each paragraph so the next check uses its
		        // own line width.
		        do {
		            Story.Element curParaElement = story.getParagraphElement(aLOffset);
		            
		            if (curParaElement == null) {
		                break;
		            }
		            
		            isIndentEnabled = IndentActionHelper.isIndentEnabledNoSelection(doc,
		                    curParaElement, nearnessMaxLineWidth, 0);
		            
		            ListProperties numPro = ParagraphPropertiesResolver.getListPr(curParaElement);
		            
		            // stop at the first indentable paragraph or at the head of a list
		            if ((numPro != null 
		                    && IndentActionHelper.isHeadListElement(doc, curParaElement, numPro)) 
		                    || isIndentEnabled) {
		                break;
		            }
		            
		            aLOffset = curParaElement.getEndOffset();
		            
		            LineView curLineView = rootView.getLineView(story.id, aLOffset,
		                    Position.Bias.Forward);
		            
		            if (curLineView == null) {
		                nearnessMaxLineWidth = IndentActionHelper.getNearnessMaxLineWidth(curParaElement);
		            } else {
		                nearnessMaxLineWidth = (int)curLineView.getWrappingWidth();
		            }
		        } while (aLOffset < aTOffset);
		        
		        if(isIndentEnabled) {
		            IndentActionHelper.processMultiplePara(0, 800, 
		                    range, leadParaElement, trailParaElement, 
		                    nearnessMaxLineWidth);
		        }
		        // Set even when nothing was indented, so Tab on a multi-paragraph selection is
		        // always consumed.
		        updated = true;
		        
		    //single selection
		    } else {
		        // Finds the first child whose run type is 0 through 12, treating a missing run
		        // properties entry as type 0. hasRun becomes true only if the selection starts at
		        // or before that run's start. For example, with a run starting at 50, a caret at
		        // 50 sets it, while a caret at 53 leaves the key to default handling.
		        int elementCount = leadParaElement.getElementCount();
		        boolean hasRun = false;
		        RunProperties runProps;
		        for (int i = 0; i < elementCount; i++) {
		            Story.Element runElement = leadParaElement.getElement(i);
		            runProps = doc.getPropertiesPool()
		                    .getRunProperties(runElement.attr);
		            int runType = 0;
		            if (runProps != null) {
		                runType = runProps.getRunType();
		            }
		            
		            switch (runType) {
		            case 0:
		            case 1:
		            case 2:
		            case 3:
		            case 4:
		            case 5:
		            case 6:
		            case 7:
		            case 8:
		            case 9:
		            case 10:
		            case 11:
		            case 12:
		                //the first known run decides whether the selection starts at its beginning.
		                if (aLOffset > runElement.getStartOffset()) {
		                    // Assigning elementCount ends the for loop once the first known run
		                    // has been examined.
		                    i = elementCount;
		                } else {
		                    hasRun = true;
		                    i = elementCount;
		                }
		                break;
		            default:
		                break;
		            }
		        }
		        //when there is no run in a paragraph, the indent step is different from 
		        //when there is some run in a paragraph.
		        if(hasRun) {
		            
		            PropertiesPool proPool = doc.getPropertiesPool();
		            
		            int paraAttr = leadParaElement.attr;
		            ParagraphProperties paraPr = 
		                      proPool.getParagraphProperties(paraAttr);

		            ListProperties numPr = ParagraphPropertiesResolver.getListPr(leadParaElement);
		            
		            //non-numbered paragraph is processed here.
		            if (numPr == null) {
		                
		                boolean isIndentEnabled = 
		                                    IndentActionHelper.canApplyIndent(
		                                            proPool, paraPr, 
		                                            nearnessMaxLineWidth, 0);
		                if(isIndentEnabled) {
		                  
		                    // Cloning keeps the pooled properties untouched, and a paragraph
		                    // without properties starts from an empty set.
		                    ParagraphProperties paraAttrs = (paraPr == null)? new ParagraphProperties(): 
		                        paraPr.clone();
		                    
		                    // Adds 800 to the left indent; for example, 720 becomes 1520.
		                    paraAttrs.setLeft(paraAttrs.getLeft(true) + 800);
		                    // The range covers the whole paragraph, from its start with forward
		                    // bias to its end with backward bias.
		                    doc.setParagraphAttributes(
		                            new Range(                            
		                                    story.id,
		                                    leadParaElement.getStartOffset(), 
		                                    Position.Bias.Forward, 
		                                    leadParaElement.getEndOffset(), 
		                                    Position.Bias.Backward), 
		                            paraAttrs, true);
		                }
		              
		            //numbered paragraph is processed here.
		            } else {
		              // lPrLeft is null when the paragraph sets no explicit left indent.
		              Integer lPrLeft = (Integer)paraPr.get(ParagraphProperties.LEFT);
		              Integer rPrRight = IndentResolver.getRight(paraPr, proPool);
		              
		              int indentWidth = 400;
		              
		              int listLevelLeft = IndentResolver.getListLeft(numPr, proPool);
		              
		              int listLevelFirstLine = IndentResolver.getListFirstLine(numPr, proPool);
		              
		              int fromLeft = listLevelLeft + listLevelFirstLine;
		              
		              // The reference left is the explicit left minus 400, or else the list
		              // level's left plus its first-line value. For example, an explicit left of
		              // 1440 gives 1040, so the paragraph overflows when the width is below 1040 +
		              // right + 400.
		              int i = fromLeft;
		              if (lPrLeft != null){
		                i = lPrLeft.intValue() - indentWidth;
		              }
		              
		              boolean onlyNumberedPara = IndentActionHelper.
		                                         isHeadListElement(
		                                           doc, 
		                                           leadParaElement, 
		                                           numPr);
		              
		              boolean isOverflow = nearnessMaxLineWidth < (i + rPrRight + indentWidth);
		              
		              boolean isIndentEnabled;
		              
		              // A list item that is not the head of its list and sits at list level 8
		              // cannot be indented. Otherwise an overflowing indent is refused; the list
		              // head defers to canApplyIndent, and any other item is allowed.
		              if(!onlyNumberedPara && numPr.getIlvl(true).intValue() == 8) {
		                isIndentEnabled = false;
		              } else if (isOverflow) {
		                isIndentEnabled = false;
		              } else {
		                
		                if(onlyNumberedPara) {
		                  isIndentEnabled = IndentActionHelper.
		                                    canApplyIndent(
		                                    proPool, 
		                                    paraPr, 
		                                    nearnessMaxLineWidth, 
		                                    0);
		                } else {
		                  isIndentEnabled = true;
		                }
		              }
		              
		              if(isIndentEnabled) {
		                  IndentActionHelper.processSinglePara(
		                        0, indentWidth, range, leadParaElement, nearnessMaxLineWidth);
		              }
		            }
		            
		            // Set for every paragraph whose selection starts at its first known run, even
		            // when no indent was applied.
		            updated = true;
		          }
		    }
		    
			break;
		case KeyEvent.KEYCODE_ENTER:
		    
		    range = doc.getSelection().current();
		    story = doc.getStory(range.mStory);
		    aLOffset = range.getStartOffset();
		    aTOffset = range.getEndOffset();
		    
		    leadParaElement = story.getParagraphElement(aLOffset);
		    
		    //single selection in a numbered paragraph
		    if (leadParaElement.getStartOffset() <= aLOffset
		    && leadParaElement.getEndOffset() >= aTOffset) {
		        
		        ListProperties numPr = ParagraphPropertiesResolver.getListPr(leadParaElement);
		        if (numPr != null) {
		            int elementCount = leadParaElement.getElementCount();
		            boolean startsWithParaBreak = false;
		            RunProperties runProps;
		            // As in the Tab branch, only the first child with a known run type is
		            // examined. Type 5 sets the flag and then falls through to stop the loop.
		            for (int i = 0; i < elementCount; i++) {
		                Story.Element runElement = leadParaElement.getElement(i);
		                runProps = doc.getPropertiesPool()
		                    .getRunProperties(runElement.attr);
		                
		                int runType = 0;
		                if (runProps != null) {
		                    runType = runProps.getRunType();
		                }
		                
		                //only the first known run is examined.
		                switch (runType) {
		                case 5:
		                    startsWithParaBreak = true;
		                    // fall through
		                case 0:
		                case 1:
		                case 2:
		                case 3:
		                case 4:
		                case 6:
		                case 7:
		                case 8:
		                case 9:
		                case 10:
		                case 11:
		                case 12:
		                    i = elementCount;
		                    break;
		                default:
		                    break;
		                }
		            }
		            
		            //an empty numbered paragraph loses one list level or its numbering.
		            if (startsWithParaBreak) {
		                PropertiesPool proPool = doc.getPropertiesPool();
		                ParagraphProperties paraAttrs = 
		                    proPool.getParagraphProperties(leadParaElement.attr).clone();
		                
		                // Above level 0, the paragraph is handed to processSinglePara in mode 1
		                // with a step of 400 and a width of -1.
		                if (numPr.getIlvl(true).intValue() > 0) {
		                    ListProperties newNumPr = (ListProperties) numPr.clone();
		                    newNumPr.setIlvl(newNumPr.getIlvl(true).intValue() - 1);
		                    paraAttrs.setListPr(newNumPr);
		                    IndentActionHelper.processSinglePara(1, 400,
		                            new Range(
		                                    story.id,
		                                    leadParaElement.getStartOffset(),
		                                    Position.Bias.Forward,
		                                    leadParaElement.getEndOffset(),
		                                    Position.Bias.Backward),
		                            leadParaElement, -1);
		                } else {
		                    // At level 0 the numbering is removed. A "List Paragraph" style, the
		                    // left indent and the list properties are dropped, so the paragraph
		                    // becomes a plain one.
		                    int style = paraAttrs.getStyle(true);
		                    if (style != -1
		                            && "List Paragraph".equals(proPool.getStyle(style).getName(true))) {
		                        paraAttrs.remove(ParagraphProperties.STYLE);
		                    }
		                    paraAttrs.remove(ParagraphProperties.LEFT);
		                    paraAttrs.remove(ParagraphProperties.LIST_PR);
		                    doc.setParagraphAttributes(
		                            new Range(
		                                    story.id,
		                                    leadParaElement.getStartOffset(),
		                                    Position.Bias.Forward,
		                                    leadParaElement.getEndOffset(),
		                                    Position.Bias.Backward),
		                            paraAttrs, true);
		                }
		                updated = true;
		            }
		        }
		    }
		    
		    if (!updated) {
				// The selection is read again here because the numbered-list branch may not apply.
				final Range ran = doc.getSelection().current();
				final Story story2 = doc.getStory(ran.mStory);
				
				// At the start of the story, insert a paragraph before a leading table.
			    if(ran.getStartOffset() == 0 ){
					Story.Element tableElement = story2.getTableElement(ran.getStartOffset());
					if(tableElement != null){
						int tableStartOffset = tableElement.getStartOffset(); 
						// The insertion point is one before the table start, floored at 0. A table
						// at 0 gives 0 and a table at 5 gives 4.
						insertParabreakBeforeTable(story2, (tableStartOffset == 0)? 
								0 : ((tableStartOffset-1)  < 0)? 0 : tableStartOffset -1 ); 
						updated = true;
					}
				}
		    }
			break;
		}
		
		//if modified action, update actionbar on the UI thread.
		if(updated) {
		    // Captured as a final local so the Runnable can reach the activity when it runs on the
		    // UI thread.
		    final WriteEditorActivity activity = rootView.getActivity();
		    rootView.getActivity().runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // The action bar is rebuilt from the activity's action-bar category so that
                    // indent and list controls reflect the changed paragraph.
                    rootView.updateActionbar(activity.getCategoryActionID(WriteAction.ACTION_CATEGORY_ACTIONBAR));
                }
            });
		    return true;
		} else {
		    //else maintain default behaviour.
		    return super.onKeyDown(view, content, keyCode, event);
		}
	}

}
