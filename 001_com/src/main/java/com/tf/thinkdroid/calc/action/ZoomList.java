/*
 * Shows a dialog listing the zoom levels from the calc_zoom_values integer array as percentages
 * and applies the chosen level to the activity. The constructor converts the percents to factors
 * once. doIt formats the factors as dialog items in array order, and onClick maps the picked
 * item's index back to the same array.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.Log;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

import java.text.NumberFormat;

/**
 * An action to show zoom lists.
 */
public final class ZoomList extends CalcViewerAction implements DialogInterface.OnClickListener {

    /**
     * zoom factors from the calc_zoom_values resource, as fractions of 100%
     */
    private float[] zoomValues;

	/**
	 * 
	 * @param activity	need to get resources
	 * @param iconId	ignored
	 */
    public ZoomList(TFActivity activity, int iconId) {
        super(activity, R.id.calc_menu_zoom);
        Resources res = activity.getResources();
        int[] arr = res.getIntArray(R.array.calc_zoom_values);
        int len = arr.length;
        float[] zoomValues = new float[len];
        // Resource values are percents, so 150 becomes 1.5.
        for (int i = 0; i < len; i++) zoomValues[i] = arr[i] / 100f;
        this.zoomValues = zoomValues;
    }

    @Override
    protected final void doIt(Extras extras) {
        String[] items = new String[zoomValues.length];
        // The percent format multiplies by 100 again, so 1.5 is shown as 150% in the locale's
        // style.
        NumberFormat format = NumberFormat.getPercentInstance();
        for (int i = items.length - 1; i >= 0; --i) {
            items[i] = format.format(zoomValues[i]);
        }
        Builder b = new Builder(getActivity());
        b.setTitle(R.string.zoom);
        b.setItems(items, this);
        b.create().show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        float zoomFactor;
        // An index outside the array is logged and ignored. The finally block dismisses the dialog
        // in both cases, before the zoom is applied.
        try {
            zoomFactor = zoomValues[which];
        } catch (RuntimeException e) {
            Log.e("ShowZoomDialog", "unexpected exception", e);
            return;
        } finally {
            dialog.dismiss();
        }
        getActivity().setZoomFactor(zoomFactor);
    }
}
