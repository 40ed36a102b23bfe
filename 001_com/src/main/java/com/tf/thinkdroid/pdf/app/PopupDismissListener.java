/*
 * Clears RenderView's popupBar field when the popup window closes, however it was dismissed.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final RenderView view;

    PopupDismissListener(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        view.popupBar = null;
    }
}
