/*
 * Shows a list dialog of zoom choices: a fit-to-width entry, then one percentage for each
 * ZoomControls.ZOOM_VALUES entry. A choice is passed on to the fit-to-display action or the zoom
 * action.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.ui.ZoomControls;

import java.text.NumberFormat;
import java.util.Locale;

public final class ShowZoomDialog extends WriteAction {

    public ShowZoomDialog(WriteActivity activity, int res) {
        super(activity, R.id.write_action_show_zoom_dialog);
    }

    @Override
    protected final void doIt(Extras extra) {
        final WriteActivity activity = getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.zoom);

        NumberFormat formatter = NumberFormat.getPercentInstance(Locale.getDefault());
        activity.getRootView().isFlowView();

        // The extra slot holds the fit-to-width entry, so list position i (for i of 1 or more)
        // maps to ZOOM_VALUES[i - 1].
        String[] textItems = new String[ZoomControls.ZOOM_VALUES.length + 1];
        textItems[0] = activity.getString(R.string.write_fit_to_screen_width);
        for (int i = 1; i < textItems.length; i++) {
            // The table holds percents. The value is divided by 100 because the percent formatter
            // multiplies by 100 again, so 150 becomes 1.5 and shows as "150%" in an English
            // locale.
            textItems[i] = formatter.format((float) ZoomControls.ZOOM_VALUES[i - 1] / 100f);
        }

        builder.setItems(textItems, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    activity.getAction(R.id.write_action_zoom_fit_to_display).action(null);
                } else {
                    // The current factor goes in as the old one so that Zoom can rescale the
                    // scroll position by the ratio.
                    float newZoomFactor = (float) ZoomControls.ZOOM_VALUES[which - 1] / 100f;
                    activity.getAction(R.id.write_action_zoom).action(
                            Zoom.createExtras(activity.getRootView().getZoomFactor(), newZoomFactor));
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
