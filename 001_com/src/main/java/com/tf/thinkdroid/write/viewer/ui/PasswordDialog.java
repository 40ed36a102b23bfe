/*
 * Asks for a document password by showing a password-mode input dialog on the handler's thread and
 * blocking the calling thread until that dialog is dismissed.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.dialog.InputDialog;
import com.tf.write.filter.IDocPassword;

public class PasswordDialog extends InputDialog implements DialogInterface.OnDismissListener, Fragile, IDocPassword {

    private Object lock = new Object();
    private Handler handler;

    public PasswordDialog(Context context, Handler h) {
        super(context);
        handler = h;
        setOnDismissListener(this);
        setPasswordMode(true);
        setCancelable(true);
    }

    /**
     * Wakes the thread waiting in getPassword, whether the dialog closed by confirmation or by
     * cancel, since a cancel also dismisses.
     */
    public void onDismiss(DialogInterface dialog) {
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public String getPassword(String message, boolean isWrongPassword) {
        handler.post(new Runnable() {
            public void run() {
                show();
            }
        });
        // The caller must run on a thread other than the handler's, because this wait blocks until
        // onDismiss notifies the lock.
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return getLastInput();
    }

}
