/*
 * On any dismissal of the dialog it is attached to, shows the selection popup again for the
 * current selection.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class SelectionDismissListener implements DialogInterface.OnDismissListener {
    final RenderView view;

    SelectionDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        view.showSelectionPopup();
    }
}
