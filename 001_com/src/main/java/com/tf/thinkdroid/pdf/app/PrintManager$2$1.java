/*
 * UI-thread task that puts the given progress text into the worker's dialog; the worker posts one
 * per page.
 */
package com.tf.thinkdroid.pdf.app;

final class PrintManager$2$1 implements Runnable {

    PrintManager$2$1(PrintManager$2 owner, String msg) {
        super();
        this.owner = owner;
        this.msg = msg;
    }

    @Override
    public final void run() {
        owner.progressDlg.setMessage(msg);
    }

    final String msg;

    final PrintManager$2 owner;
}
