package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ZoomHandler;

import java.util.Arrays;

/**
 * An action class that handles zoom-out command on the Show application. It
 * minifies the viewer by one level.
 * 
 */
public final class ZoomOutAction extends com.tf.thinkdroid.show.action.ShowAction {

    /**
     * Constructor.
     * 
     * @param activity
     *            {@link ShowActivity}
     * @param position
     *            a position.
     */
    public ZoomOutAction(ShowActivity activity, int position) {
        super(activity, R.id.show_action_zoom_out);
    }

    @Override
    protected final boolean perform(Extras args) {
        ZoomHandler zh = getActivity().getViewHandler().zoomHandler;
        // zh.levels must be sorted ascending for binarySearch to be meaningful.
        int curr = Arrays.binarySearch(zh.levels, zh.zoom);
        if (curr < 0) {
            // not an exact level: take the insertion point
            curr++;
            curr = -curr;
        }
        // From an exact level, step one down; with levels {50,100,200} and zoom 120, binarySearch
        // gives -3, curr becomes 2, and zoom goes to level 1 (100).
        zh.zoomByLevel(curr - 1);
        return false;
    }
}
