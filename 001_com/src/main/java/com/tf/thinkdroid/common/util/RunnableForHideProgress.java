package com.tf.thinkdroid.common.util;

/**
 * This class presents a thread for hiding the progress display.
 */
final class RunnableForHideProgress implements Runnable {
    
    private final Updater updater;
    
    RunnableForHideProgress(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        // Cancels only when showing, so a repeated or early post does nothing.
        if (this.updater.dlg.isShowing()) {
            this.updater.dlg.cancel();
        }
    }
}
