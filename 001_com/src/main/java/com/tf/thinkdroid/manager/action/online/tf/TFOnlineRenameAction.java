/*
 * Renames an online file or folder on the server by its path, after a validity check. Listeners
 * get a started event, then a failure with the exception's code, or a finish. The finished event's
 * destFile is the same srcFile object, and its name is not changed here.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.RenameAction;
import com.tf.thinkdroid.manager.action.event.RenameEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;

public final class TFOnlineRenameAction extends RenameAction {
    private SmbLogin login;

    public TFOnlineRenameAction(SmbLogin login) {
        this.login = login;
    }

    @Override
    public final void doAction() {
        fireRenameStarted(new RenameEvent(srcFile, renameTo));

        String path = srcFile.getPath();
        SmbSessionInfo info = login.loginInfo;

        // The rename is sent only if checkValidFile does not throw; either call throwing ends with
        // a failed event.
        try {
            TFOnlineRequestUtil.checkValidFile(path, info);						/* 파일&폴더의 유효성 검사 */
            TFOnlineRequestUtil.requestRename(path, renameTo, info);		/* 명 변경 요청 */
        } catch (OnlineException e) {
            e.printStackTrace();
            fireRenameFailed(new RenameEvent(srcFile, renameTo), e.errorCode);
            return;
        }

        // A cancel after the request returns with no finished or failed event.
        if (isCancelled()) {
            return;
        }

        RenameEvent complete = new RenameEvent(srcFile, renameTo);
        complete.destFile = srcFile;
        fireRenameFinished(complete);
    }
}
