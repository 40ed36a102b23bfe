/*
 * When a dialog is cancelled, brings the selection popup back so the selected object's actions
 * stay reachable.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class SelectionCancelListener implements DialogInterface.OnCancelListener {
    final RenderView view;

    SelectionCancelListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        view.showSelectionPopup();
    }
}
