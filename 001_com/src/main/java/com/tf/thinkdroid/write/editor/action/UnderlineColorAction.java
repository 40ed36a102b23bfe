/*
 * Applies an underline colour chosen from a palette while keeping the current underline type,
 * using the same word-bounding rule as the underline shortcut: a collapsed cursor inside a word
 * colours that word, a selection is coloured as a whole, and otherwise only the input run
 * properties change. isEnabled and onPrepareToolbarItem both read the input run properties, so the
 * palette is usable only while an underline of non-zero type is in effect, and it shows that
 * underline's colour.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Underline;

/*
 * UnderlineColorAction.java
 *
 * 밑줄 색 팔레트에 대한 액션.
 */
public final class UnderlineColorAction extends WriteEditModeAction {

    public UnderlineColorAction(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_underline_color);
    }
    
    /**
     * Same bounding as in UnderlineAction: the word around a collapsed cursor, null at the
     * paragraph start, after a space or on a space, and a one-character range when the cursor is
     * on the paragraph's last offset.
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
            // Characters at or below the space code count as spaces, so control characters end a
            // word too.
            boolean isSpace = Character.isWhitespace(currentChar) || currentChar <= ' ';
            if (isSpace) {
                return null;
            }
            
            int bound = mark - startOff;
            int wordBegin = bound;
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
            // Example: with the cursor between c and d of "ab cd ef", the word widens to the two
            // offsets of "cd"; the scan stops at the first space or at the end of the paragraph
            // text.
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
            e.printStackTrace();
        }
        return null;
    }
    
    @Override
    protected final void doIt(Extras extra) {
        WriteEditorActivity activity = getActivity();
        if (activity.isEditMode()) {
            AndroidDocument doc = activity.getDocument(); 
            // '밑줄' 기능을 실행하기 전의 설정됐던 '밑줄 종류'를 가져와서 설정한다.
            Underline oldUnderline = doc.getInputRunProperties().getUnderline(true);
            // A fresh Underline is filled with the chosen colour and the old type, then applied
            // over the existing run properties.
            Underline underline = new Underline();
    
            // The palette choice: the SELECTED_AUTOMATIC marker, compared by identity, maps to the
            // automatic colour, and anything else must be an Integer colour; null means nothing
            // was chosen and only the action bar is refreshed.
            Object value = getExtraSelected(extra);
            if (value != null) {
                underline.color = SELECTED_AUTOMATIC == value ? AutoableColor.AUTO : new AutoableColor((Integer) value);
                
                // Carries the existing underline type over so only the colour changes.
                if (oldUnderline != null) {
                    underline.type = oldUnderline.type;
                }
                
                RunProperties properties = new RunProperties();
                properties.setUnderline(underline);
                
                Range range = doc.getSelection().current();
                
                if (properties != null) {
                    Range newRange = range;
                    boolean doAutoBound = true;
                    
                    // A word found at a collapsed cursor, or any selection, gets the colour on its
                    // text; a collapsed cursor without a word only changes the input properties
                    // for text typed next.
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
                        doc.getInputRunProperties().put(properties);
                    }
                    
                }
            }
            
            // Runs even when no colour was chosen, refreshing only this action's action-bar item.
            activity.getRootView().updateActionbar(getActionID());
        }
    }

    @Override
    public final boolean isEnabled(){
        RunProperties rp = getActivity().getDocument().getInputRunProperties();
        Underline underline = rp.getUnderline(true);
        
        // Depends only on the input properties: a null underline or type 0 disables the palette.
        return underline == null ? false : (underline.type == 0) ? false : true;
    }
    
    @Override
    public final void onPrepareToolbarItem(){
        RunProperties rp = getActivity().getDocument().getInputRunProperties();
        // Opaque black is shown when there is no underline entry or its colour is automatic;
        // otherwise the underline colour's getRGB value is shown.
        int selColor = 0xFF000000;
        
        if (rp.containsKey(RunProperties.UNDERLINE)) {
            AutoableColor autoableColor = rp.getUnderline(true).color;
            selColor = autoableColor == AutoableColor.AUTO ? 0xFF000000 : autoableColor.getRGB();
        }
        getActivity().getActionbarManager().setSelected(getActionID(), Integer.valueOf(selColor));
        // The enabled state is pushed after the colour, from the same isEnabled check.
        onPrepareToolbarItem(isEnabled());
    }
}
