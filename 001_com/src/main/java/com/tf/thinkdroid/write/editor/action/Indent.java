/*
 * Raises or lowers the paragraph indent of the current selection, using direction 0 for the
 * increase id. Both doIt and isEnabled resolve the selection's story and first paragraph. They
 * take a wrapping width from that paragraph's cached line view, or from
 * IndentActionHelper.getNearnessMaxLineWidth when none is cached, and then defer to
 * IndentActionHelper; doIt passes a step of 400. A selection inside one paragraph goes to the
 * single-paragraph helpers. A wider selection goes to processMultiplePara in doIt, or to a
 * paragraph-by-paragraph scan in isEnabled. After the change, doIt invalidates the shape tracker
 * when a shape is selected and updates the action bar.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;
import com.tf.thinkdroid.write.viewer.AndroidRootView;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position.Bias;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.Story.Element;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.view.LineView;

/**
 * Document의 Indent를 늘리거나 줄이는 Action
 */
public final class Indent extends WriteEditModeAction {
    
    public Indent(WriteEditorActivity editor, int actionID) {
        super(editor, actionID);
    }

    protected void doIt(Extras extras) {
        final WriteEditorActivity activity = getActivity();
        final AndroidDocument document = activity.getDocument();
        
        // Offsets s and e bound the current selection within its story; startPara and endPara are
        // the paragraphs containing them.
        final Range range = document.getSelection().current();
        final Story story = document.getStory(range.mStory);
        final int s = range.getStartOffset();
        final int e = range.getEndOffset();

        final Element startPara = story.getParagraphElement(s);
        final Element endPara = story.getParagraphElement(e);
        final AndroidEditorRootView rootView = activity.getRootView();
        final LineView lineView = rootView.getLineView(story.id, startPara.getStartOffset(), Bias.Forward);
        
        int wrappingWidth = Integer.MAX_VALUE;
        // IndentActionHelper를 사용하기 때문에 wrapping width를 알고 있어야 한다.
        if (lineView == null) {
            // With no line view cached at the paragraph start, the helper derives the width from
            // startPara itself.
            wrappingWidth = IndentActionHelper.getNearnessMaxLineWidth(startPara);
        } else {
            wrappingWidth = (int)lineView.getWrappingWidth();
        }
        
        final int id = getActionID();
        if (id == R.id.write_action_indent_increase) {
        	// The selection counts as one paragraph when both offsets fall inside startPara's
        	// bounds; for example, offsets 12 to 30 in a paragraph spanning 10 to 40 take the
        	// single-paragraph path.
        	boolean isSinglePara = 
        		(startPara.getStartOffset() <= s && startPara.getEndOffset() >= e);
        	
        	if (isSinglePara) {
                 // Direction 0 increases the indent; the same 400 step is passed for both
                 // directions.
                 IndentActionHelper.processSinglePara(0,
                 		  400, range, startPara, wrappingWidth);
			} else {
				IndentActionHelper.processMultiplePara(0,
						400, range, startPara, endPara, wrappingWidth);
			}

        } else if (id == R.id.write_action_indent_decrease){
        	boolean isSinglePara = 
            		(startPara.getStartOffset() <= s && startPara.getEndOffset() >= e);

        	if (isSinglePara) {
    			 IndentActionHelper.processSinglePara(1,
    					  400, range, startPara, wrappingWidth);
    		} else {
    			IndentActionHelper.processMultiplePara(1,
                        		400, range, startPara, endPara, wrappingWidth);
    		}
        }
        
        // When a shape is selected, the tracker is invalidated so it is drawn again after the
        // indent change.
        if (document.isShapeSelected()) {
            WriteTrackerView writeTrackView = rootView.getTrackerView();
            writeTrackView.invalidateTracker();
        }
        
        // The action bar is updated whichever branch ran.
        rootView.updateActionbar();
    }

    public boolean isEnabled() {
        if (!super.isEnabled()) {
            return false;
        }
        
        final int direction;
        final int id = getActionID();
        final WriteEditorActivity activity = getActivity();
        final AndroidDocument document = activity.getDocument();
        if (id == R.id.write_action_indent_increase) {
            // Unlike doIt, every id other than increase is treated as decrease here.
            direction = 0;
        } else {
            direction = 1;
        }

        final Range range = document.getSelection().current();
        final Story story = document.getStory(range.mStory);
        final int s = range.getStartOffset();
        int e = range.getEndOffset();
        
        final Element startPara = story.getParagraphElement(s);
        final AndroidRootView rootView = activity.getRootView();
        final LineView lineView = rootView.getLineView(story.id, startPara.getStartOffset(), Bias.Forward);
        int wrappingWidth = Integer.MAX_VALUE;
        // IndentActionHelper를 사용하기 때문에 wrapping width를 알고 있어야 한다.
        if (lineView == null) {
            wrappingWidth = IndentActionHelper.getNearnessMaxLineWidth(startPara);
        } else {
            wrappingWidth = (int)lineView.getWrappingWidth();
        }
        
        // Uses the same single-paragraph test as doIt; such a selection is answered directly by
        // isIndentEnabledNoSelection.
        boolean isSinglePara = 
    		(startPara.getStartOffset() <= s && startPara.getEndOffset() >= e);
        
        if (isSinglePara) {
        	return IndentActionHelper.isIndentEnabledNoSelection(document, startPara, wrappingWidth, direction);
        } else {
            // Both offsets are clamped to the end of the content root, so the scan stays inside
            // the story's body. Example: with the root ending at 500 and e at 520, the loop stops
            // once offset reaches 500.
            int rootEndOffset = story.getContentRootElement().getEndOffset();
            int offset = s;
            
            if (offset > rootEndOffset) {
                offset = rootEndOffset;
            }
            if (e > rootEndOffset) {
                e = rootEndOffset;
            }
            
            // Checks paragraphs one by one from the start offset and returns at the first that can
            // be indented in this direction or that heads a list. If the scan reaches e first, the
            // last checked result is returned.
            boolean result = true;
            do {
                final Element paragraph = story.getParagraphElement(offset);
                if (paragraph == null) {
                    return result;
                }
                
                result = 
                		IndentActionHelper.isIndentEnabledNoSelection(document, paragraph, wrappingWidth, direction);
                
                ListProperties listPr = ParagraphPropertiesResolver.getListPr(paragraph);
                // 목록의 머리 문단이거나 들여쓰기가 가능한 문단을 만나면 그 결과를 돌려준다.
                if (listPr != null && IndentActionHelper.isHeadListElement(document, paragraph, listPr)  || 
                		result) {
                    return result;
                }

                // Advances to this paragraph's end offset for the next lookup and refreshes the
                // wrapping width from the line view cached there.
                offset = paragraph.getEndOffset();
                final LineView cachedLineView = rootView.getLineView(story.id, offset, Bias.Forward);
                // IndentActionHelper를 사용하기 때문에 wrapping width를 알고 있어야 한다.
                if (cachedLineView == null) {
                	wrappingWidth = IndentActionHelper.getNearnessMaxLineWidth(startPara);
                } else {
                	wrappingWidth = (int)cachedLineView.getWrappingWidth();
                }
            } while (offset < e);
            
            return result;
        }
    }
}
