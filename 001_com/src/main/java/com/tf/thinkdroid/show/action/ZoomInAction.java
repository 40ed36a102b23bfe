package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ZoomHandler;

import java.util.Arrays;

/**
 * An action class that handles zoom-in command on the Show application. It
 * magnifies the viewer by one level.
 * 
 */
public final class ZoomInAction extends com.tf.thinkdroid.show.action.ShowAction {

    /**
     * Constructor.
     * 
     * @param activity
     *            {@link ShowActivity}
     * @param position
     *            a position.
     */
    public ZoomInAction(ShowActivity activity, int position) {
        super(activity, R.id.show_action_zoom_in);
    }

    @Override
    protected final boolean perform(Extras args) {
        ZoomHandler zh = getActivity().getViewHandler().zoomHandler;
        // zh.levels must be sorted ascending for binarySearch to give a valid index or insertion
        // point.
        int curr = Arrays.binarySearch(zh.levels, zh.zoom);
        if (curr < 0) {
            // not an exact level: take the level just below the current zoom
            curr = -curr - 2;
        }
        // From an exact level, step one up; with levels {50,100,200} and zoom 120, binarySearch
        // gives -3, curr becomes 1, and zoom goes to level 2 (200).
        zh.zoomByLevel(curr + 1);
        return false;
    }
}
