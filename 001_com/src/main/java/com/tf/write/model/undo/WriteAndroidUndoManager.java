package com.tf.write.model.undo;

import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.event.DefaultDocumentEvent;
import com.tf.write.model.event.DocumentEvent;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.undo.event.AttributedUndoableEditEvent;
import com.tf.write.model.undo.event.UndoGroupEndEvent;
import com.tf.write.model.undo.event.UndoGroupEvent;
import com.tf.write.model.undo.event.UndoGroupStartEvent;
import com.tf.write.model.undo.event.UndoableEditEvent;
import com.tf.write.util.CharacterUtil;

import javax.swing.undo.UndoableEdit;

public final class WriteAndroidUndoManager extends WriteUndoManager {
    private static final long serialVersionUID = 1L;

    @Override
    protected final WriteDrawingUndoManager createDrawingUndoManager() {
        return new WriteAndroidDrawingUndoManager(doc);
    }
    
    /**
     * Constructs <code>WriteUndoManager</code>.
     * 
     * @param doc the doc should not be null
     */
    public WriteAndroidUndoManager(Document doc) {
        super(doc, 30);
    }
    
    @Override
    protected final void processAddEdit(UndoableEditEvent e) {
        UndoableEdit edit = e.getEdit(); 
        int fontFlags = -1;
        if (edit instanceof UndoGroupStartEvent) {
            groupEdits = new DefaultDocumentEvent(((UndoGroupStartEvent)edit).range, DocumentEvent.EventType.CHANGE, doc);
        } else if (edit instanceof UndoGroupEvent || groupEdits == null) {
            if (edit instanceof UndoGroupEndEvent) {
                groupEdits.end();
                if (groupEdits.isSingleEdit()) {
                    edit = groupEdits.getLast();
                    fontFlags = groupEdits.attr;
                } else {
                    edit = groupEdits;
                    fontFlags = groupEdits.attr;
                }
                groupEdits = null;
            }
            
            if (e instanceof AttributedUndoableEditEvent) {
                fontFlags = ((AttributedUndoableEditEvent)e).getAttributes();
            }
            
            if (fontFlags != -1) {
                RunProperties prop = doc.getPropertiesPool().getRunProperties(fontFlags);
                if ((prop.getComposedText() != null)) {
                    int fontLocale = prop.getFontLocale();
                    if (fontLocale != -1) {
                        if (lastFontLocale != fontLocale) {
                            lastFontLocale = fontLocale;
                            addEdit(new DummySignificantMark());
                        }
                    }
                    edit = makeInsignificant(edit);
                    DocumentEvent docEvt = (DocumentEvent) edit;
                    Range repRange = docEvt.getRange();
                    if (docEvt.getType() == DocumentEvent.EventType.INSERT
                        && isWordSeperatorDefined(repRange)) {
                        addEdit(new DummySignificantMark());
                    }
                } else if (edit instanceof DocumentEvent
                           && ((DocumentEvent)edit).getType().equals(DocumentEvent.EventType.INSERT)) {
                    edit = makeInsignificant(edit);
                    DocumentEvent docEvt = (DocumentEvent)edit;
                    Range repRange = docEvt.getRange();
                    DocumentEvent.EventType type = docEvt.getType();
                    // run type 2: mark, add the edit and reset the locale mark right away
                    if (prop.getRunType() == 2) {
                        addEdit(new DummySignificantMark()); 
                        addEdit(edit);
                        resetUndoStack();//reset locale mark after adding to edit
                        return;
                    }                             
                    if (type == DocumentEvent.EventType.INSERT && isWordSeperatorDefined(repRange)) {
                        if (lastFontLocale < 0) {
                            addEdit(new DummySignificantMark());
                        } else {
                            resetUndoStack();
                        }
                    } else {
                        int fontLocale = prop.getFontLocale();
                        if ((fontLocale != -1) && (lastFontLocale != fontLocale)) {
                            lastFontLocale = fontLocale;
                            addEdit(new DummySignificantMark());
                        }
                    }
                } else if (edit instanceof DocumentEvent && ((DocumentEvent)edit).getType().equals(DocumentEvent.EventType.REMOVE)) {
                    if(lastFontLocale != -1) {
                        edit = makeInsignificant(edit);
                    }else {
                        lastFontLocale = prop.getFontLocale();
                    }
                }                
            }
            DocumentEvent docEvt = (DocumentEvent) edit;
            // if change event, reset locale mark
            if (docEvt.getType().equals(DocumentEvent.EventType.CHANGE)) {
                resetUndoStack();
            }
            addEdit(edit);
        } else {
            // inside an open group: collect the edit into the group
            groupEdits.addEdit(edit);
            if (e instanceof AttributedUndoableEditEvent
                    && ((AttributedUndoableEditEvent)e).getAttributes() != -1) {
                groupEdits.attr = ((AttributedUndoableEditEvent)e).getAttributes();
            }
        }
    }
    
    @Override
    protected final boolean isWordSeperatorDefined(Range pos) {
        try {
            String sb = doc.getStory(pos.mStory).getText(pos.mDot-1, 1);
            char repStr = sb.charAt(0);
            
            // vertical tab, tab and newline reset the locale mark
            if((repStr == '\u000B') || (repStr == '\t') || (repStr == '\n')) {
                resetUndoStack();
            }
            
            return (CharacterUtil.isSpaceChar(repStr) ?
                true :
                CharacterUtil.isWordSeparator(repStr) &&
                    "_+-*/^=&\\".indexOf(repStr) < 0);
        } catch (BadLocationException e) {
        }
        
        return false;
    }
}
