/*
 * Downloads the update package and reports the result. It posts a start toast, signals the
 * download start and calls downloadApk. It then sets the updater's message and downloadSuccess
 * from the outcome, posts a second toast and signals the finish.
 */
package com.tf.thinkdroid.common.util;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * This class presents a thread for downloading.
 */
final class RunnableForDownload implements Runnable {
    
    private final Updater updater;
    
    RunnableForDownload(final Updater updater){
        this.updater = updater;
    }

    public final void run() {
        try {
            this.updater.message = this.updater.getString("updater_download_started");
            // RunnableForShowToast reads message when it runs, not when it is posted.
            this.updater.handler.post(this.updater.showToast);
            this.updater.downloadNotificationStarted();
            if (this.updater.downloadApk()) {
                this.updater.message = this.updater.getString("updater_download_completed");
                this.updater.downloadSuccess = true;
                
            } else {
                this.updater.message = this.updater.getString("updater_update_failed");
                this.updater.downloadSuccess = false;
            }
        } catch (SocketException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
            this.updater.downloadSuccess = false;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
            this.updater.downloadSuccess = false;
        } catch(SocketTimeoutException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
            this.updater.downloadSuccess = false;
        } catch (IOException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("updater_update_failed");
            this.updater.downloadSuccess = false;
        }
        // Reached after success and after each caught exception, so the result toast and finish
        // notification follow either outcome.
        this.updater.handler.post(this.updater.showToast);
        this.updater.downloadNotificationFinished();
    }
}
