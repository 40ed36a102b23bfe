package com.tf.thinkdroid.common.util;

/**
 * This class presents a thread for showing the progress display.
 */
final class RunnableForShowProgress implements Runnable {
    
    private final Updater updater;
    
    RunnableForShowProgress(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        // The message is reset on every show because the same dialog field is reused.
        this.updater.dlg.setMessage(this.updater.getString("updater_check"));
        this.updater.dlg.show();
    }
}
