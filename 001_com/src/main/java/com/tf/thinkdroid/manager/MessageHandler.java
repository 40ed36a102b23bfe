/*
 * Turns calls from any thread into messages that run on the thread whose Looper this handler was
 * created on, where it shows or hides a toast, a plain progress dialog, and one-line or two-line
 * file progress dialogs. Each public method packs a what code, an arg1 (a string resource id or a
 * dialog type) and an obj payload into a Message; handleMessage switches on what. The toast and
 * dialogs are created on first use and reused after that. Show, init and update cases do nothing
 * once the activity is finishing, while hide cases always run. Update messages expect the matching
 * init message to have created the dialog first.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tf.thinkdroid.common.dialog.OneLineProgressDialog;
import com.tf.thinkdroid.common.dialog.TwoLineProgressDialog;
import com.tf.thinkdroid.common.widget.TFProgressDialog;

/**
 * MessageHandler is Handler for showing Toast and Progress Dialog.
 */
public final class MessageHandler extends Handler {
    
    /**
     * These what codes select the toast and plain progress dialog cases; like the codes below,
     * they only need to be distinct within the switch in handleMessage.
     */
    private static final int MSG_SHOW_TOAST = 1;
    private static final int MSG_HIDE_TOAST = 2;
    private static final int MSG_SHOW_PROGRESS = 3;
    private static final int MSG_HIDE_PROGRESS = 4;

    /** initialize file progress dialog */
    private static final int MSG_FILE_PROGRESS_INIT = 5;
    /** update file progress dialog */
    private static final int MSG_FILE_PROGRESS_UPDATE_UD = 6;
    /** dismiss file progress dialog */
    private static final int MSG_FILE_PROGRESS_DISMISS = 7;

    /** initialize one line progress dialog */
    private static final int MSG_ONE_LINE_PROGRESS_INIT = 8;
    /** update one line progress dialog */
    private static final int MSG_ONE_LINE_PROGRESS_UPDATE_UD = 9;
    /** dismiss one line progress dialog */
    private static final int MSG_ONE_LINE_PROGRESS_DISMISS = 10;
    /** arg1 value selecting the one line file progress dialog */
    private static final int PROGRESS_TYPE_ONE_LINE = 11;
    /**
     * Created on the first toast message and then reused, so later toasts replace the text of this
     * one instead of stacking new ones.
     */
    protected Toast toast;
    /**
     * Declared as ProgressDialog but built as a TFProgressDialog on the first show; the same
     * instance is reused for every later show.
     */
    protected ProgressDialog progressDlg;
    /**
     * Created only by the two-line init branch; the two-line update branch calls it without a null
     * check, so an init must come before any update.
     */
    protected TwoLineProgressDialog twoLineProgressDlg;
    /**
     * Created by either one-line init case; both one-line update cases call it without a null
     * check.
     */
    protected OneLineProgressDialog oneLineProgressDlg;
    /**
     * Supplies the dialogs' context, string resources, log tag and finishing state.
     */
    protected Activity activity;
    
    /**
     * constructor.
     */
    public MessageHandler(Activity activity) {
        this.activity = activity;
    }
    
    /**
     * Returns false while the activity is finishing, so the cases that call it show no UI for a
     * closing activity.
     */
    private boolean checkActivity() {
        if (activity.isFinishing()) return false;
        
        return true;
    }

    @Override
    public final void handleMessage(Message msg) {
        
        // Message codes that match no case are ignored.
        switch (msg.what) {
            case MSG_SHOW_TOAST: {
                Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
                
                if (!checkActivity()) break;
                
                Window window = activity.getWindow();
                // A missing window or an inactive one, such as when the activity is not in front,
                // skips the toast.
                if (window == null || window.isActive() == false) {
                    break;
                }
                
                // A positive arg1 is read as a string resource id, and a non-null obj then
                // overrides it; showToast(int) leaves obj null, and showToast(String) leaves arg1
                // at 0.
                String message = "";
                if (msg.arg1 > 0) {
                    message = activity.getString(msg.arg1);
                }
                if (msg.obj != null) {
                    message = (String) msg.obj;
                }
    
                if (toast == null) {
                    // Built on the application context.
                    toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                } else {
                    // Reusing one Toast means a fast series of calls updates a single toast.
                    toast.setText(message);
                }
    
                toast.show();
                break;
            }
            case MSG_HIDE_TOAST: {
                if (toast != null)
                    toast.cancel();
                break;
            }
            case MSG_SHOW_PROGRESS: {
                Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
                
                if (!checkActivity()) break;
                
                String message = "";
                // An arg1 of 0 or less leaves the dialog message empty.
                if (msg.arg1 > 0) {
                    message = activity.getString(msg.arg1);
                }
                
                if (progressDlg == null) {
                    progressDlg = new TFProgressDialog(activity);
                }
                // obj is cast to an OnCancelListener and replaces the listener on every show; a
                // null obj clears it.
                progressDlg.setOnCancelListener((OnCancelListener) msg.obj);
                progressDlg.setMessage(message);
                progressDlg.show();
                break;
            }
            case MSG_HIDE_PROGRESS: {
                Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
                
                // The isShowing check lets a hide arrive with no dialog on screen without error.
                if (progressDlg != null && progressDlg.isShowing()) {
                    progressDlg.dismiss();
                }
                break;
            }
            case MSG_FILE_PROGRESS_INIT: {
                if (!checkActivity()) break;
                // obj must be a FileProgressInitMsg, or this cast throws.
                FileProgressInitMsg progressMsg = (FileProgressInitMsg) msg.obj;

                // arg1 picks the dialog. showFileUpDownProgressDialog always sends
                // PROGRESS_TYPE_ONE_LINE, so the two-line branch runs only for messages posted
                // with another arg1.
                if (msg.arg1 == PROGRESS_TYPE_ONE_LINE) {
                    if (oneLineProgressDlg == null) {
                        oneLineProgressDlg = new OneLineProgressDialog(activity);
                    }
                    oneLineProgressDlg.setTitle(progressMsg.title);
                    oneLineProgressDlg.setIcon(progressMsg.icon);
                    oneLineProgressDlg.setName(progressMsg.fileName);
                    oneLineProgressDlg.setOnCancelListener(progressMsg.onCancelListener);
                    oneLineProgressDlg.setVisibleProgress(true);
                    // The bar stays indeterminate, with initMsg as its text, until an update
                    // supplies progress values.
                    oneLineProgressDlg.setIndeterminate(true);
                    oneLineProgressDlg.setProgressText(progressMsg.initMsg);
                    oneLineProgressDlg.setCancelButton(progressMsg.isCancelAble);
                    oneLineProgressDlg.show();
                } else {
                    if (twoLineProgressDlg == null) {
                        twoLineProgressDlg = new TwoLineProgressDialog(activity);
                    }
                    twoLineProgressDlg.setName(progressMsg.fileName);
                    twoLineProgressDlg.setOnCancelListener(progressMsg.onCancelListener);
                    // In the two-line dialog only the second row is shown at init, indeterminate
                    // and labelled with initMsg.
                    twoLineProgressDlg.setVisibleProgress1(false);
                    twoLineProgressDlg.setVisibleProgress2(true);
                    twoLineProgressDlg.setIndeterminate2(true);
                    twoLineProgressDlg.setProgressText2(progressMsg.initMsg);
                    twoLineProgressDlg.setCancelButton(progressMsg.isCancelAble);
                    twoLineProgressDlg.show();
                }
                break;
            }
            case MSG_FILE_PROGRESS_UPDATE_UD: {
                // An update with a null obj is dropped.
                if (!checkActivity() || msg.obj == null) break;
                if (msg.arg1 == PROGRESS_TYPE_ONE_LINE) {
                    // obj must be a OneLineProgressMsg. Reading fileName through this type reads
                    // the field declared in that subclass.
                    OneLineProgressMsg progressMsg = (OneLineProgressMsg) msg.obj;
                    oneLineProgressDlg.setVisibleProgress(true);
                    oneLineProgressDlg.setName(progressMsg.fileName);
                    oneLineProgressDlg.setProgress(progressMsg.progress, progressMsg.progressMax);
                    oneLineProgressDlg.setProgressText(progressMsg.progressText);
                } else {
                    // Each row is shown or hidden on its own flag. For example, useProgress1 false
                    // and useProgress2 true hides the first row and shows the second as progress2
                    // out of progressMax2.
                    FileProgressMsg progressMsg = (FileProgressMsg) msg.obj;
                    if (progressMsg.useProgress1) {
                        twoLineProgressDlg.setVisibleProgress1(true);
                        twoLineProgressDlg.setProgress1(progressMsg.progress1, progressMsg.progressMax1);
                        twoLineProgressDlg.setProgressText1(progressMsg.progressText1);
                    } else {
                        twoLineProgressDlg.setVisibleProgress1(false);
                    }
                    if (progressMsg.useProgress2) {
                        twoLineProgressDlg.setVisibleProgress2(true);
                        twoLineProgressDlg.setProgress2(progressMsg.progress2, progressMsg.progressMax2);
                        twoLineProgressDlg.setProgressText2(progressMsg.progressText2);
                    } else {
                        twoLineProgressDlg.setVisibleProgress2(false);
                    }
                }
                break;
            }
            case MSG_FILE_PROGRESS_DISMISS: {
                // arg1 selects which dialog to dismiss, and a dialog that is missing or already
                // hidden is left alone.
                if (msg.arg1 == PROGRESS_TYPE_ONE_LINE) {
                    if (oneLineProgressDlg != null && oneLineProgressDlg.isShowing()) {
                        oneLineProgressDlg.dismiss();
                    }
                } else {
                    if (twoLineProgressDlg != null && twoLineProgressDlg.isShowing()) {
                        twoLineProgressDlg.dismiss();
                    }
                }
                break;
            }
            // Unlike MSG_FILE_PROGRESS_INIT, this case sets no indeterminate state or progress
            // text before showing.
            case MSG_ONE_LINE_PROGRESS_INIT: {
                if (!checkActivity()) break;
                if (oneLineProgressDlg == null) {
                    oneLineProgressDlg = new OneLineProgressDialog(activity);
                }
                FileProgressInitMsg progressMsg = (FileProgressInitMsg) msg.obj;
                oneLineProgressDlg.setTitle(progressMsg.title);
                oneLineProgressDlg.setIcon(progressMsg.icon);
                oneLineProgressDlg.setName(progressMsg.fileName);
                oneLineProgressDlg.setOnCancelListener(progressMsg.onCancelListener);
                oneLineProgressDlg.setVisibleProgress(false);
                oneLineProgressDlg.setVisibleProgress(true);
                oneLineProgressDlg.setCancelButton(progressMsg.isCancelAble);
                oneLineProgressDlg.show();
                break;
            }
            case MSG_ONE_LINE_PROGRESS_UPDATE_UD: {
                // A null obj is dropped, and a non-null one must be a OneLineProgressMsg.
                if (!checkActivity() || msg.obj == null) break;
                OneLineProgressMsg progressMsg = (OneLineProgressMsg) msg.obj;
                oneLineProgressDlg.setVisibleProgress(true);
                oneLineProgressDlg.setName(progressMsg.fileName);
                oneLineProgressDlg.setProgress(progressMsg.progress, progressMsg.progressMax);
                oneLineProgressDlg.setProgressText(progressMsg.progressText);
                break;
            }
            case MSG_ONE_LINE_PROGRESS_DISMISS: {
                if (oneLineProgressDlg != null && oneLineProgressDlg.isShowing()) {
                    oneLineProgressDlg.dismiss();
                }
                break;
            }
        }
    }
    
    /**
     * close file progress dialog.
     */
    public final void hideFileUpDownProgressDialog(int up_downType) {
        // Sends the dismiss code with the one-line type, so it closes the one-line dialog that
        // showFileUpDownProgressDialog opens.
        Message msg = new Message();
        msg.what = MSG_FILE_PROGRESS_DISMISS;
        msg.obj = null;
        msg.arg1 = PROGRESS_TYPE_ONE_LINE;
        sendMessage(msg);
    }
    
    /**
     * close one line progress dialog.
     */
    public final void hideOneLineProgressDialog() {
        // No payload is needed, because this case only reads the oneLineProgressDlg field.
        sendEmptyMessage(MSG_ONE_LINE_PROGRESS_DISMISS);
    }
    
    /**
     * close progress dialog.
     */
    public final void hideProgressDialog() {
        sendEmptyMessage(MSG_HIDE_PROGRESS);
    }
    
    /**
     * close toast.
     */
    public final void hideToast() {
        sendEmptyMessage(MSG_HIDE_TOAST);
    }
    
    /**
     * show file progress dialog.
     */
    public final void showFileUpDownProgressDialog(String title, Drawable appIcon, String fileName, String initText, int index,
            OnCancelListener cancelListener, boolean isCancelable) {

        // The arguments travel in one FileProgressInitMsg, and the one-line type goes in arg1 so
        // that the init case builds the one-line dialog.
        Message message = new Message();
        message.what = MSG_FILE_PROGRESS_INIT;
        FileProgressInitMsg initMsg = new FileProgressInitMsg();
        initMsg.title = title;
        initMsg.icon = appIcon;
        initMsg.fileName = fileName;
        initMsg.onCancelListener = cancelListener;
        initMsg.initMsg = initText;
        initMsg.isCancelAble = true;
        message.obj = initMsg;
        message.arg1 = PROGRESS_TYPE_ONE_LINE;
        sendMessage(message);
    }
    
    /**
     * show one line progress dialog.
     */
    public final void showOneLineProgressDialog(String title, Drawable appIcon, String fileName, String initText, OnCancelListener cancelListener, boolean isCancelable) {
        
        // Same payload as the file variant, but without arg1, so it goes to the separate one-line
        // init case.
        Message message = new Message();
        message.what = MSG_ONE_LINE_PROGRESS_INIT;
        FileProgressInitMsg initMsg = new FileProgressInitMsg();
        initMsg.title = title;
        initMsg.icon = appIcon;
        initMsg.fileName = fileName;
        initMsg.onCancelListener = cancelListener;
        initMsg.initMsg = initText;
        initMsg.isCancelAble = true;
        message.obj = initMsg;
        sendMessage(message);
    }
    
    /**
     * show progress dialog.
     */
    public final void showProgressDialog(int resId, OnCancelListener cancelListener) {
        // The resource id goes in arg1 and the listener in obj; resId 0 shows an empty message.
        Message msg = new Message();
        msg.what = MSG_SHOW_PROGRESS;
        msg.obj = cancelListener;
        msg.arg1 = resId;
        sendMessage(msg);
    }
    
    /**
     * show toast.
     */
    public final void showToast(int resId) {
        // obj stays null, so the text comes from the resource id.
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.arg1 = resId;
        sendMessage(msg);
    }
    
    /**
     * show toast.
     */
    public final void showToast(String message) {
        // arg1 stays 0, so the text comes only from obj.
        Message msg = new Message();
        msg.what = MSG_SHOW_TOAST;
        msg.obj = message;
        sendMessage(msg);
    }
    
    /**
     * update file progress dialog.
     */
    public final void updateFileUpDownProgressDialog(FileProgressInitMsg progressMsg, int up_downType) {
        
        // arg1 is the one-line type, so the handler casts progressMsg to OneLineProgressMsg; the
        // object passed in must be of that class.
        Message message = new Message();
        message.what = MSG_FILE_PROGRESS_UPDATE_UD;
        message.obj = progressMsg;
        message.arg1 = PROGRESS_TYPE_ONE_LINE;
        sendMessage(message);
    }
    
    /**
     * update one line progress dialog.
     */
    public final void updateOneLineProgressDialog(FileProgressInitMsg progressMsg) {
        // The handler casts progressMsg to OneLineProgressMsg, so it must be of that class, and a
        // null value makes the update a no-op.
        Message message = new Message();
        message.what = MSG_ONE_LINE_PROGRESS_UPDATE_UD;
        message.obj = progressMsg;
        sendMessage(message);
    }

    /**
     * Init message.
     */
    public static class FileProgressInitMsg {
        /**
         * Payload for the init messages and the base class for both update payloads; only the
         * one-line dialog reads title and icon.
         */
        public String title;
        public Drawable icon;
        public String fileName;
        public String initMsg;
        public OnCancelListener onCancelListener;
        public boolean isCancelAble;
    }

    /**
     * Two line progress dialog message.
     */
    public static final class FileProgressMsg extends FileProgressInitMsg {
        /**
         * The first row uses progress1 out of progressMax1 and progressText1, and these are read
         * only when useProgress1 is true; the second row follows the same rule with its own
         * fields.
         */
        public int progress1;
        public int progressMax1;
        public String progressText1;
        public boolean useProgress1;
        public int progress2;
        public int progressMax2;
        public String progressText2;
        public boolean useProgress2;
    }
    
    /**
     * One line progress dialog message.
     */
    public static final class OneLineProgressMsg extends FileProgressInitMsg {
        /**
         * Declares its own fileName, which hides the inherited one. The one-line update cases read
         * this field, so set it through a OneLineProgressMsg reference.
         */
        public String fileName;
        public int progress;
        public int progressMax;
        public String progressText;
    }
}
