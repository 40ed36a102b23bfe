/*
 * Cancel listener for the print progress dialog; it sets the manager's cancelled flag, which stops
 * the page loop before the next page.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class PrintManager$1 implements DialogInterface.OnCancelListener {

    PrintManager$1(PrintManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        manager.cancelled = true;
    }

    final PrintManager manager;
}
