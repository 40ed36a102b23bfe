/*
 * Applies an underline style from a shortcut to the text at the cursor. doIt builds a new
 * Underline from the current input run properties, and getTargetRange widens a bare cursor to the
 * surrounding word so the style lands on that word. With a selection the style goes to the
 * selection; when no word is found it is only stored in the input run properties for text typed
 * next. The static currentStyle is shared by every instance, so the last style shortcut used
 * decides which style the plain toggle shortcut applies, and onPrepareToolbarItem mirrors the
 * input properties in the toolbar.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.Underline;

/*
 * UnderlineAction.java
 *
 * 밑줄 단축키에 대한 액션.
 */
public final class UnderlineAction extends WriteEditModeAction {

    private int lineStyle;
    /**
     * Shared by all instances: the last style chosen by a style shortcut, which the toggle
     * shortcut (lineStyle -1) applies. Every constructor call resets it to 2.
     */
    private static int currentStyle;

    /**
     * lineStyle is unboxed into an int field, so passing null throws NullPointerException.
     */
    public UnderlineAction(WriteEditorActivity activity, int id, Integer lineStyle) {
        super(activity, id);
        this.lineStyle = lineStyle;
        currentStyle = 2;
    }
    
    /**
     * Returns the word around a collapsed cursor, or null when the cursor is at the paragraph
     * start, right after a space, or on a space. Example: paragraph at 10 with text "ab cd ef" and
     * mark 14: prevChar 'c' and currentChar 'd' are not spaces, the backward scan stops at the
     * space at index 2 so wordBegin is 3, the forward scan stops at the space at index 5 so
     * wordEnd is 5, giving 13 to 15, "cd".
     */
    private static Range getTargetRange(Document doc, Range range) {
        int mark = range.mMark;
        int story = range.mStory;
        
        Story modelStory = doc.getStory(story);
        try {
            Story.Element pElement = modelStory.getLeafElement(mark).getParentElementByTag(XML.Tag.w_p);
            int startOff = pElement.getStartOffset();
            int endOff = pElement.getEndOffset();
            
            String paraText = modelStory.getText(startOff, endOff - startOff);
            
            // 문단의 마지막 위치에 커서를 위치한 경우에 대한 체크.
            if (!range.isSelection() && endOff - 1 == mark) {
                // A cursor on the paragraph's last offset gets a one-character range over that
                // last character instead of a word.
                return new Range(story, mark, Position.Bias.Forward, mark + 1, Position.Bias.Forward);
            } 
            
            if (mark == startOff) {
                return null;
            } else if (mark > startOff) {
                char prevChar = paraText.charAt(mark - startOff - 1);
                
                // 스페이스면 AutoBound 하지 않음.
                boolean isSpace = Character.isWhitespace(prevChar) || prevChar <= ' ';
                if (isSpace) {
                    return null;
                }
            }
            
            char currentChar = paraText.charAt(mark - startOff);
            // Any character at or below the space code, control characters included, counts as a
            // space here and in both scans.
            boolean isSpace = Character.isWhitespace(currentChar) || currentChar <= ' ';
            if (isSpace) {
                return null;
            }
            
            int bound = mark - startOff;
            int wordBegin = bound;
            // Walks left from the character before the cursor; wordBegin only moves while
            // characters are not spaces.
            for (int i = bound - 1; i >= 0; i--) {
                currentChar = paraText.charAt(i);
                isSpace = Character.isWhitespace(currentChar) || currentChar <= ' ';
                if (isSpace) {
                    break;
                }
                
                wordBegin = i;
            }

            int wordEnd = bound;
            int lastIndex = paraText.length();
            for (int i = bound; i < lastIndex; i++) {
                currentChar = paraText.charAt(i);
                isSpace = Character.isWhitespace(currentChar) || currentChar <= ' ';
                if (isSpace) {
                    break;
                }
                
                wordEnd = i + 1;
            }
            
            if (wordBegin != wordEnd) {
                return new Range(story, wordBegin + startOff, Position.Bias.Forward, wordEnd + startOff, Position.Bias.Forward);
            }
        } catch (BadLocationException e) {
            // A bad offset is printed and falls through to null, so the caller only updates the
            // input properties.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void doIt(Extras extra) {
        WriteEditorActivity activity = getActivity();
        if (activity.isEditMode()) {
            AndroidDocument doc = activity.getDocument();
            Underline oldUnderline = doc.getInputRunProperties().getUnderline(true);
            Underline underline = null;
            if (lineStyle == -1) { // 'lineStyle가 -1' 이면 '밑줄 속성' 단축키에 대한 기능.
                underline = new Underline();
                // Toggle: no underline or one of another type becomes currentStyle, and an
                // underline already of currentStyle becomes type 0. Example: currentStyle 2 with
                // old type 3 gives 2; old type 2 gives 0.
                if (oldUnderline == null || oldUnderline.type != currentStyle) { // 밑줄 상태가 아니였던 경우
                    underline.type = currentStyle;
                } else {
                    underline.type = 0;
                }
            } else { // '밑줄 종류' 단축키에 대한 기능.
                boolean setProperty = true;
                underline = new Underline();
                // A style shortcut also records its style in currentStyle; pressing it when that
                // style is already set leaves underline null, so nothing is applied and the action
                // bar is not refreshed.
                if (oldUnderline == null || oldUnderline.type != lineStyle) {
                    currentStyle = lineStyle;
                    underline.type = lineStyle;
                } else {
                    setProperty = false;
                }
                
                if (!setProperty) {
                    underline = null;
                }
            }
            
            if (underline != null) {
                // Keeps the existing underline colour so only the type changes.
                if (oldUnderline != null) {
                    underline.color = oldUnderline.color;
                }
                
                RunProperties properties = new RunProperties();
                properties.setUnderline(underline);
                
                Range range = doc.getSelection().current();
                if (properties != null) {
                    Range newRange = range;
                    boolean doAutoBound = true;
                    
                    // Collapsed cursor: style the word from getTargetRange when one exists;
                    // otherwise doAutoBound stays true and only the input properties change.
                    if (!range.isSelection()) {
                        Range tempRange = getTargetRange(doc, range);
                        if (tempRange != null) {
                            newRange = tempRange;
                            doAutoBound = false;
                        }
                    } else {
                        doAutoBound = false;
                    }
                    
                    if (doAutoBound) {
                        doc.getInputRunProperties().put(properties);
                    } else {
                        doc.setPlainText(false);
                        doc.setCharacterAttributes(newRange, properties, false);
                        // Both branches update the input properties, which onPrepareToolbarItem
                        // reads for the toolbar state.
                        doc.getInputRunProperties().put(properties);
                    }
                    
                    activity.getRootView().updateActionbar();
                }
            }
        }
    }

    @Override
    public final void onPrepareToolbarItem() {
        super.onPrepareToolbarItem();
        if (!isEnabled()) return;
        
        RunProperties rp = getActivity().getDocument().getInputRunProperties();
        Underline underline = rp.getUnderline(true);
        // A style button is selected only when the input underline has exactly its type.
        boolean isSelected = (underline != null && (underline.type == lineStyle));
        
        // '밑줄 속성' 단축키(-1)는 어떤 밑줄이든 설정되어 있으면 선택 상태로 표시한다.
        if (lineStyle == -1 && underline != null && underline.type != 0) {
            isSelected = true;
        }
        
        setSelected(isSelected);
        getActivity().getActionbarManager().setSelected(getActionID(), isSelected);
    }
}
