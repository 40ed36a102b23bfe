/*
 * Runs an update check and reports the outcome through runnables posted to the updater's handler.
 * It shows progress and calls checkForUpdates, then either asks for confirmation or stores a
 * message. Unless the check was interrupted, it finally posts the message and hides progress. The
 * updater's message and isInterrupted fields are shared with those posted runnables.
 */
package com.tf.thinkdroid.common.util;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * This class presents a thread for checking update.
 */
final class RunnableForCheckUpdate implements Runnable {
    
    private final Updater updater;
    
    RunnableForCheckUpdate(final Updater updater) {
        this.updater = updater;
        
    }

    public final void run() {
        this.updater.handler.post(this.updater.showProgress);
        boolean hasUpdate = false;
        try {
            hasUpdate = this.updater.checkForUpdates();
            if (hasUpdate) {
                // An interrupt after a positive check skips confirmation and also the final
                // message and progress posts.
                if (this.updater.isInterrupted) {
                    return;
                }
                this.updater.confirmUpdate();
            } else {
                this.updater.message = this.updater.getString("updater_uptodate");
            }
        } catch (SocketException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
        } catch(SocketTimeoutException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("msg_connection_refused");
        } catch (IOException e) {
            e.printStackTrace();
            this.updater.message = this.updater.getString("updater_update_failed");
        }
        if (!this.updater.isInterrupted) {
            // there's cases that CONFIRM_UPDATE is called first and the
            // interrupted is set but SHOW_MESSAGE is still posted this is to
            // cover those cases.
            if (this.updater.message != null) {
                this.updater.handler.post(this.updater.showMessage);
            }
            this.updater.handler.post(this.updater.hideProgress);
        }
    }
}
