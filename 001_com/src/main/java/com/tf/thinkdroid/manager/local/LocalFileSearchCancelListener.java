/*
 * Cancels the owning search list view's running search action when its dialog is cancelled.
 */
package com.tf.thinkdroid.manager.local;

import android.content.DialogInterface;

final class LocalFileSearchCancelListener implements DialogInterface.OnCancelListener {
    final LocalFileSearchListView searchListView;

    LocalFileSearchCancelListener(LocalFileSearchListView local) {
        searchListView = local;
    }

    @Override
    public final void onCancel (DialogInterface dialog) {
        searchListView.searchAction.cancel();
    }
}
