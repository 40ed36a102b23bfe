/*
 * Applies a zoom factor carried in Extras under fixed keys, then shows the new percentage and
 * rescales the scroll position. The createExtras methods build those Extras, and the dialog and
 * fit and step actions in this package use them before calling this action.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.Gravity;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class Zoom extends WriteAction {

    public Zoom(WriteActivity activity, int res) {
        super(activity, R.id.write_action_zoom);
    }

    /**
     * Leaves out the commit key, so doIt treats the zoom as committed.
     */
    public static Extras createExtras(float oldZoomFactor, float newZoomFactor) {
        Extras extras = new Extras(2);
        extras.put("write.action.zoom.old_zoom_factor", Float.valueOf(oldZoomFactor));
        extras.put("write.action.zoom.new_zoom_factor", Float.valueOf(newZoomFactor));
        return extras;
    }

    /**
     * doReflow is stored under the commit key. When it is false, the factor is set but no toast or
     * scroll update follows.
     */
    public static Extras createExtras(float oldZoomFactor, float newZoomFactor, boolean doReflow) {
        Extras extras = new Extras(2);
        extras.put("write.action.zoom.old_zoom_factor", Float.valueOf(oldZoomFactor));
        extras.put("write.action.zoom.new_zoom_factor", Float.valueOf(newZoomFactor));
        extras.put("write.action.zoom.commit", Boolean.valueOf(doReflow));
        return extras;
    }

    protected final void doIt(final Extras extra) {

        Float newZoomFactor = extra == null ? null : (Float) extra.get("write.action.zoom.new_zoom_factor");
        final Float oldZoomFactor = extra == null ? null : (Float) extra.get("write.action.zoom.old_zoom_factor");
        // Commit defaults to true when there are no extras or no commit key.
        boolean doCommit = extra == null || !extra.containsKey("write.action.zoom.commit")
                ? true : ((Boolean) extra.get("write.action.zoom.commit")).booleanValue();

        // Both factors are needed, because updateUI rescales the scroll position by their ratio.
        if (newZoomFactor == null || oldZoomFactor == null) return;

        WriteActivity activity = getActivity();
        activity.getRootView().setZoomFactor(newZoomFactor, doCommit);

        if (doCommit) {
            updateUI(oldZoomFactor, newZoomFactor, true);
        }
    }

    /**
     * When doDelay is true, shows the new factor as a rounded percent near the top right, so 1.256
     * gives "126%". If the factor changed, posts a task to the activity's handler that scales the
     * container's scroll offsets by new/old. Going from 1.0 to 2.0 turns scrollX 300 into 600, so
     * the view stays at the same point of the content.
     */
    public final void updateUI(final float oldZoomFactor, final float newZoomFactor, boolean doDelay) {
        if (doDelay) {
            getActivity().showToastMessage(Math.round(newZoomFactor * 100.0f) + "%", 0, Gravity.TOP | Gravity.RIGHT, (int) Dip.dip2px(5), (int) Dip.dip2px(80));
        }

        if (oldZoomFactor != newZoomFactor) {
            getActivity().getHandler().post(new Runnable() {
                public void run() {
                    int x = Math.round(newZoomFactor / oldZoomFactor * getActivity().getContainerView().getScrollX());
                    int y = Math.round(newZoomFactor / oldZoomFactor * getActivity().getContainerView().getScrollY());
                    getActivity().getContainerView().scrollTo(x, y);
                }
            });
        }
    }
}
