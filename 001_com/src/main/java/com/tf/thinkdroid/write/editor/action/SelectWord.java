/*
 * Selects the word at the current selection via the document's word range, then, through the
 * activity handler, shows a context menu just above the word. The menu position comes from the
 * root view's screen location plus the view rectangle of the word's mark. For lines inside a
 * header or footer, that position is taken from the line view instead and shifted by the page's
 * header or footer position.
 */
package com.tf.thinkdroid.write.editor.action;

import android.text.ClipboardManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Range;
import com.tf.write.model.XML;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.LineView;
import com.tf.write.view.PageView;

import java.awt.Rectangle;

public final class SelectWord extends WriteEditModeAction {

    public SelectWord(WriteEditorActivity writeEditorActivity, int id) {
        super(writeEditorActivity, R.id.write_action_select_word);
    }

    @Override
    protected final void doIt(Extras extras) {
        final WriteEditorActivity activity = getActivity();
        AndroidDocument document = getActivity().getDocument();
        final Range range = document.getWordRange(document.getSelection().current());
        
        // With no word at the selection, the selection stays unchanged and no menu appears.
        if (range != null) {
            document.getSelection().addRange(range, true);
            
            activity.getHandler().post( new Runnable() {
                public void run() {
                    AndroidEditorRootView writeEditorView = activity.getRootView();
                    WriteContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
                    int[] loc = new int[2];
                    // The root view's screen origin turns view-relative coordinates into screen
                    // coordinates for the popup.
                    writeEditorView.getLocationOnScreen(loc);
                    Rectangle rect = writeEditorView.modelToView(range.mStory, range.mMark, range.mMarkBias);
                    XML story = writeEditorView.getDocument().getStory(range.mStory).getContentRootElement().tag;
                    
                    // Without a rectangle for the mark there is nothing to anchor the menu to, so
                    // the runnable does nothing.
                    if (rect != null) {
                        LineView lineView = writeEditorView.getLineView(range.mStory, range.mMark, range.mMarkBias);
                        if (lineView != null) {
                            // The line's absolute y is in twips and is converted to pixels; this
                            // value replaces the rectangle's y.
                            float fy = Converter.twip2pixel(lineView.getAbsolutePostion().y);
                            // 머리글/바닥글은 페이지 안의 위치만큼 보정
                            if (story == XML.Tag.w_hdr || story == XML.Tag.w_ftr) {
                                float headerHeight = 0.0F;
                                AbstractView listener = lineView.getParent();
                                // Only the nearest enclosing PageView counts: its zoomed header or
                                // footer y is added once, and the loop stops there.
                                for (; listener != null; listener = listener.getParent()) {
                                    if (listener instanceof PageView) {
                                        headerHeight += (story == XML.Tag.w_hdr ?
                                                ((PageView) listener).getZoomedHeaderY() : ((PageView) listener).getZoomedFooterY());
                                    break;
                                    }
                                }
                                // The offset is summed in twips and converted to pixels before it
                                // is added, e.g. a header y of 1440 twips adds its pixel
                                // equivalent to fy.
                                fy += Converter.twip2pixel(headerHeight);
                            }
                            rect.y = (int) fy;
                        }
                        
                        int x = loc[0] + rect.x;
                        // The menu is lifted by twice the control radius above the mark, e.g.
                        // screen y 100, rect.y 40 and a radius of 10 give 120.
                        int y = (int) (((float) (loc[1] + rect.y)) - AndroidEditorRootView.CTRL_RADIUS * 2.0F);
                        
                        if (contextMenuHandler != null) {
                            int contextMenuID = 2;
                            ClipboardManager clipboardManager = (ClipboardManager) writeEditorView.getContext().getSystemService("clipboard");
                            // A different menu id is used when the clipboard holds no text.
                            if (!clipboardManager.hasText()) {
                                contextMenuID = 1;
                            }
                            contextMenuHandler.showContextMenu(contextMenuID, writeEditorView, 2, x, y);
                        }
                    }
                }
            });
        }
    }

}
