/*
 * Wraps a ContextMenuContainer for the write editor: it adds menu items, checks arrow positions
 * and shows menus only when allowed. It also remembers the arrow position and location of the last
 * menu it showed.
 */
package com.tf.thinkdroid.write.editor.widget;

import android.content.Context;
import android.view.View;

import com.tf.thinkdroid.common.widget.contextmenu.ContextMenuContainer;
import com.tf.thinkdroid.common.widget.contextmenu.TFContextMenu;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

public final class WriteContextMenuHandler {
	
	private WriteEditorActivity mWriteEditorActivity;
    /**
     * Public switch checked by showContextMenu; false blocks every show.
     */
    public boolean isEnabled = true;
	public int oldArrowPosition = 2;
    public Position oldPosition;
    public ContextMenuContainer mContextMenu;

    public WriteContextMenuHandler(Context context, int uiType) {
        mContextMenu = new ContextMenuContainer(context, 7);
		mWriteEditorActivity = (WriteEditorActivity)context;
	}
	
	public final void addContextMenuItem(int parent, int actionId, String text) {
	    mContextMenu.addContextMenuItem(parent, actionId, text);
	}
	
	public final boolean isShowingCurrentContextMenu() {
        TFContextMenu menu = mContextMenu.getCurrentContextMenu();
		// False when there is no current menu.
		return menu != null ? menu.isShowing() : false;
	}
	
	public final boolean isValidArrowPosition(int actionId, int anchorX, int anchorY,
            int arrowPosition) {
        // Side effect: the checked menu becomes the container's current menu.
        mContextMenu.setCurrentContextMenu(actionId);
        return mContextMenu.getCurrentContextMenu().isValidArrowPosition(anchorX, anchorY, arrowPosition);
    }
	
	public final void showContextMenu(int actionId, View anchor, int arrowPosition, int x, int y) {
		// Nothing is shown, and nothing is recorded, when the handler is disabled or the activity
		// reports a read-only DRM file.
		if((isEnabled)&&(!mWriteEditorActivity.isReadOnlyDRMFile())) {
            if (mContextMenu.showAtLocation(actionId, anchor, arrowPosition, x, y)) {
                // The arrow and position are recorded only when showing succeeded, and the
                // Position object is reused after the first show.
                oldArrowPosition = arrowPosition;

                if (oldPosition != null) {
                    oldPosition.x = x;
                    oldPosition.y = y;
                } else {
                    oldPosition = new Position(x, y);
                }

                mContextMenu.setCurrentContextMenu(actionId);
            }
		}
	}
}
