/*
 * UI-thread task that dismisses the worker's progress dialog once rendering ends or fails.
 */
package com.tf.thinkdroid.pdf.app;

final class PrintManager$2$2 implements Runnable {

    PrintManager$2$2(PrintManager$2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.progressDlg.dismiss();
    }

    final PrintManager$2 owner;
}
