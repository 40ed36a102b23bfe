/*
 * Opens the properties viewer for the current document file, using its path as a file URI and its
 * display name as the title; the action is disabled for a new, unsaved document.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.io.File;

/**
 * A class that implements <code>Properties</code> dialog.
 * <p>
 */
public final class Properties extends CalcViewerAction {

    public Properties (TFActivity activity, int actionId) {
        super(activity, R.id.calc_menu_prop);
    }

    @Override
    protected final void doIt (Extras extras) {
        CalcViewerActivity activity = getActivity();
        Uri data = Uri.fromFile(new File(activity.getDocumentContext().getFilePath()));
        String title = activity.getDocumentFileName();
        // Without a document file name, the title falls back to the text after the last '/':
        // "/sdcard/docs/sales.xls" gives "sales.xls", and a path without '/' leaves it null.
        if (title == null) {
            String path = activity.getDocumentContext().getFilePath();
            if (path != null && path.lastIndexOf('/') >= 0) {
                title = path.substring(path.lastIndexOf('/') + 1);
            }
        }

		// No viewer is started unless both a URI and a title are present.
		if (data != null && title != null) {
			Intent intent = IntentUtils.createForPropertiesViewer(data, title, activity);
			activity.startActivity(intent);
		}
    }

    @Override
    public final boolean isEnabled () {
        return super.isEnabled()
                && !getActivity().getDocumentContext().isNewFile();
    }
}
