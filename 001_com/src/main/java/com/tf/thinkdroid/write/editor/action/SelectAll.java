/*
 * Selects the whole story that currently holds the selection, or the main story when there is
 * none. It then shows a context menu through the activity handler, choosing the menu by whether
 * the clipboard holds text.
 */
package com.tf.thinkdroid.write.editor.action;

import android.text.ClipboardManager;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.widget.WriteContextMenuHandler;
import com.tf.write.model.Position;
import com.tf.write.model.Range;

public final class SelectAll extends WriteEditModeAction {
    
    public SelectAll(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_select_all);
    }

    @Override
    protected final void doIt(Extras extras) {
        final WriteEditorActivity activity = getActivity();
        Range range = activity.getDocument().getSelection().current();
        int story = activity.getDocument().getMainStory();
        if (range != null) {
            story = range.mStory;
        }
        // Spans offset 0 to the story length; the start leans forward and the end leans backward,
        // so both ends stay inside the story.
        Range selectAllRange = new Range(story,
                0,
                Position.Bias.Forward,
                activity.getDocument().getStory(story).getLength(),
                Position.Bias.Backward);
        
        // The select-all flag is set before the range is added, so code reacting to the selection
        // change already sees it.
        activity.setSelectAll(true);
        activity.getDocument().getSelection().addRange(selectAllRange, true);
        // The menu step is posted to the handler, so it runs later on the handler's thread rather
        // than inside doIt.
        activity.getHandler().post(new Runnable() {
            public void run() {
                WriteContextMenuHandler contextMenuHandler = activity.getContextMenuHandler();
                AndroidEditorRootView writeEditorView = activity.getRootView();
                if (contextMenuHandler != null) {
                    int contextMenuID;
                    ClipboardManager clipboard = (ClipboardManager) writeEditorView.getContext().getSystemService("clipboard");
                    // One menu id is used when there is clipboard text to paste and another when
                    // there is none.
                    if (clipboard.hasText()) {
                        contextMenuID = 50;
                    } else {
                        contextMenuID = 22;
                    }
                    
                    if (contextMenuHandler.isEnabled) {
                        int x = 0;
                        int y = 0;
                        // Without a remembered position the menu opens at 0,0, and that origin is
                        // stored as the handler's old position.
                        if (contextMenuHandler.oldPosition != null) {
                            x = contextMenuHandler.oldPosition.x;
                            y = contextMenuHandler.oldPosition.y;
                        } else {
                            contextMenuHandler.oldPosition = new com.tf.thinkdroid.write.editor.widget.Position(x, y);
                        }
                        
                        // The menu is recorded as current only if showAtLocation reports that it
                        // was shown.
                        if (contextMenuHandler.mContextMenu.showAtLocation(contextMenuID, writeEditorView, contextMenuHandler.oldArrowPosition, x, y)) {
                            contextMenuHandler.mContextMenu.setCurrentContextMenu(contextMenuID);
                        }
                    }
                }
            }
        });
    }
}
