/*
 * Switches the viewer between full-screen and normal mode and confirms the new mode with a toast.
 * It keeps the menu item's title and icon pointing at the mode the next tap would switch to.
 */
package com.tf.thinkdroid.calc.action;

import android.view.MenuItem;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A class that implements switching between full/normal screen modes.
 * <p>
 */
public final class Fullscreen extends CalcViewerAction {

    public Fullscreen (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_full_screen);
    }

    @Override
    protected final void doIt (Extras extras) {
        CalcViewerActivity activity = this.getActivity();

        activity.toggleFullScreenMode();
        // The mode is read after the toggle, so the toast names the mode now in effect; toggling
        // from normal shows the full-screen text.
        int toastMessage = (activity.isFullScreenMode()) ?
                R.string.fullscreen : R.string.normalscreen;
        activity.showToastMessage(activity.getString(toastMessage));
    }

    @Override
    public final void onPrepareMenuItem (MenuItem item) {
        // In full-screen mode the item offers the way back to normal screen, and the reverse
        // otherwise.
        if (this.getActivity().isFullScreenMode()) {
            item.setTitle(R.string.normalscreen);
            item.setIcon(R.drawable.menu_normalscreen);
        }
        else {
            item.setTitle(R.string.fullscreen);
            item.setIcon(R.drawable.menu_fullscreen);
        }
    }
}
