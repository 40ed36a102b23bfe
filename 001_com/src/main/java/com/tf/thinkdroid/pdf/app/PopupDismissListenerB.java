/*
 * When its popup window is dismissed, sets the view's popupBar field back to null.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.PopupWindow;

final class PopupDismissListenerB implements PopupWindow.OnDismissListener {
    final RenderView view;

    PopupDismissListenerB(RenderView view) {
        this.view = view;
    }

    @Override
    public final void onDismiss() {
        view.popupBar = null;
    }
}
