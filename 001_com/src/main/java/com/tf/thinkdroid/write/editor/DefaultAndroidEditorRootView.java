/*
 * Builds the editor's context menu from the write_editor_context_menu resource and wires each item
 * to the hosting activity's action for the same id. Cut and copy are hidden and disabled unless
 * the current range is a selection. Paste is hidden and disabled unless the clipboard holds text.
 */
package com.tf.thinkdroid.write.editor;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.tf.thinkdroid.write.R;
import com.tf.write.model.AndroidDocument;

public class DefaultAndroidEditorRootView extends AndroidEditorRootView {
    public DefaultAndroidEditorRootView(Context context, AndroidDocument model, int width, int height) {
        super(context, model, width, height);
    }
    
    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        // The view must live in a WriteEditorActivity; any other context makes this cast throw
        // ClassCastException.
        WriteEditorActivity activity = (WriteEditorActivity) getContext();
        // menu 초기화
        MenuInflater inflater = activity.getMenuInflater();
        inflater.inflate(R.menu.write_editor_context_menu, menu);

        int itemCount = menu.size();
        for (int index = 0; index < itemCount; index++) {
            MenuItem item = menu.getItem(index);
            int id = item.getItemId();
            item.setOnMenuItemClickListener(activity.getAction(id));

            if (id == R.id.write_action_cut || id == R.id.write_action_copy) {
                boolean visible = mDocument.getSelection().current().isSelection();
                if (!visible) {
                    item.setVisible(false);
                    item.setEnabled(false);
                }
            } else if (id == R.id.write_action_paste) {
                ClipboardManager cmgr = (ClipboardManager) ((WriteEditorActivity) getContext())
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (!cmgr.hasText()) {
                    item.setVisible(false);
                    item.setEnabled(false);
                }
            }
        }
    }
}
