/*
 * Shares an online file with email addresses and a message by posting to the login domain's sync
 * URL plus "/api/share", after a validity check. Callers set srcFile, emailList and message and
 * register ShareListener objects before calling doAction. Listeners get started, then either
 * finished or failed with a code. On a true response the file's shared flag is set before
 * listeners are told. A false response fails with code 0, and an OnlineException fails with its
 * own code.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.FileAction;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.util.ArrayList;
import java.util.Vector;

public final class TFOnlineShareAction extends FileAction {
    /**
     * The callbacks carry no file; only the failure code is passed.
     */
    public interface ShareListener {
        public void shareStarted();
        public void shareFailed(int code);
        public void shareFinished();
    }

    /**
     * Listeners are called in the order they were added.
     */
    protected Vector<ShareListener> listeners = new Vector<ShareListener>();

    public final void addShareListener(ShareListener l) {
        listeners.add(l);
    }

    private void fireShareFailed(IFile file, int code) {
        for (ShareListener l : listeners) {
            l.shareFailed(code);
        }
    }

    private void fireShareFinished(IFile file) {
        for (ShareListener l : listeners) {
            l.shareFinished();
        }
    }

    private void fireShareStarted(IFile file) {
        for (ShareListener l : listeners) {
            l.shareStarted();
        }
    }

    private SmbLogin login;
    public IFile srcFile;
    public ArrayList<String> emailList;
    public String message;

    public TFOnlineShareAction(SmbLogin login) {
        this.login = login;
    }

    @Override
    public final void doAction() {
        // 0. Common Information
        final IFile src = srcFile;

        /* Start Share */
        fireShareStarted(src);

        SmbSessionInfo loginInfo = login.loginInfo;
        // The share URL comes from the domain chosen at login, so loginInfo must be set first.
        String domainURL = login.loginInfo.getLoginDomain().syncURL;
        String postURL = domainURL + "/api/share";

        /* (null) Check Valid File */
        TFOnlineFile tfSrcFile = (TFOnlineFile)srcFile;
        // The file's id goes into the share request; the path is used only for the validity check.
        String path = tfSrcFile.getId();

        boolean success;
        try {
            TFOnlineRequestUtil.checkValidFile(tfSrcFile.getPath(), loginInfo);
            success = TFOnlineRequestUtil.requestShare(postURL, path, emailList, message, loginInfo);
        } catch (OnlineException e) {
            e.printStackTrace();
            fireShareFailed(src, e.errorCode);
            return;
        }

        if (success) {
            // The flag is set on the very object the caller passed in, so anything holding it sees
            // the change.
            tfSrcFile.shared = true;
            fireShareFinished(src);
        } else {
            fireShareFailed(src, 0);
        }
    }
}
