/*
 * The inline, non-dialog text container. The editing root view stays in place inside the slide's
 * view hierarchy, its scroll container is found by walking up the parents, and positions are
 * reported in screen coordinates. A placeholder popup around a ContentWrapper can be shown and
 * dismissed within one call. Toolbar updates go to the editor's mode handler.
 */
package com.tf.thinkdroid.show.text;

import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.awt.Point;

public final class EditTextInline implements ITextContainer{

    public ShowEditorActivity activity;
    private PopupWindow dumyPopup;
	public EditorRootView mRootView;
	public LinearLayout ll;
    /**
     * the content of the popup used for editing.
     */
    ContentWrapper contentWrapper;
    
    public EditTextInline(ShowEditorActivity activity) {
        this.activity = activity;
        dumyPopup = new PopupWindow(this.activity, null);
        dumyPopup.setBackgroundDrawable(null);
        contentWrapper = new ContentWrapper(this.activity);
    }
    
    /**
     * Walks up the parent chain and returns the first TFScrollView, or null when none is found
     * before the top.
     */
    private TFScrollView findContainer(ViewParent parent) {
		ViewParent pr = parent;
		while (true) {
			if (pr == null) {
				break;
			}
			if (pr instanceof TFScrollView) {
				break;
			}
			pr = pr.getParent();
		}

		return (TFScrollView) pr;
	}

    public final TFScrollView getParentScrollView() {
		return findContainer(mRootView.getParent());
	}

    public final int[] getTextViewStartLocation() {
        int[] loc = new int[2];
        mRootView.getLocationOnScreen(loc);
        return loc;
	}

	public final boolean isDialogMode() {
		return false;
	}
	
	/**
	 * The popup is made focusable, shown below the anchor and dismissed again before the method
	 * returns.
	 */
	public final void showAndHidePopup(View anchor) {
		dumyPopup.setFocusable(true);
		dumyPopup.setContentView(contentWrapper);
        dumyPopup.showAsDropDown(anchor);
        dumyPopup.dismiss();
	}
	
	/**
	 * A non-null point is shifted by h and top into root view coordinates. For example, (120, 80)
	 * with h 20 and top 30 becomes (100, 50). The point is then mapped to a model range and
	 * selected before the caret starts. With a null point the caret starts at the current
	 * selection.
	 */
	public void startCaretAtRootView(Point gp, float h, float top) {
		if (gp != null) {
			// translate the point into root view coordinates.
			gp = new Point(Math.round(gp.x - h), Math.round(gp.y - top));
			Range range = mRootView.viewToModel(gp.x, gp.y);
			mRootView.getSelection().select(mRootView.getSelection().current(), range, false);
			mRootView.startCaret();
			mRootView.repaint();
		} else {
			mRootView.startCaret();
		}
	}

	public final void updateToolbar() {
		activity.getModeHandler().updateToolbarState();
	}
}
