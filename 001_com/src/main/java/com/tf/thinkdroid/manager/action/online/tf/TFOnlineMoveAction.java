/*
 * Moves an online file into a destination folder on the server, then fetches the moved file's info
 * to build a new file object for listeners. After the started event the steps run in order:
 * validity check and move request, cancel check, info request, cancel check, parsing of the
 * response, and the finished event. A failure at any step fires the failed event and stops. The
 * code is the exception's code, 6 after a cancel, or 0 when the response has no file list root.
 * login.loginInfo must already be set by a login.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.MoveAction;
import com.tf.thinkdroid.manager.action.event.MoveEvent;
import com.tf.thinkdroid.manager.action.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineXmlUtil;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import org.w3c.dom.Node;

public final class TFOnlineMoveAction extends MoveAction {
    private SmbLogin login;

    public TFOnlineMoveAction(SmbLogin login) {
        this.login = login;
    }

    @Override
    public final void doAction() {
        fireMoveStarted(new MoveEvent(srcFile, destDir));

        // Both casts throw ClassCastException unless srcFile and destDir are TFOnlineFile
        // instances.
        TFOnlineFile src = (TFOnlineFile)srcFile;
        TFOnlineFile dest = (TFOnlineFile)destDir;

        // Ids identify source and target in the move request; only the validity check uses the
        // source path.
        String fileId = src.getId();
        String destFileId = dest.getId();

        SmbSessionInfo info = login.loginInfo;

        try {
            TFOnlineRequestUtil.checkValidFile(src.getPath(), info);
            TFOnlineRequestUtil.requestMove(fileId, destFileId, info);
        } catch (OnlineException e) {
            e.printStackTrace();
            fireMoveFaild(new MoveEvent(srcFile, destDir), e.errorCode);
            return;
        }

        // Cancel is checked only between requests, so a move already sent is not undone.
        if(isCancelled()) {
            fireMoveFaild(new MoveEvent(srcFile, destDir), 6);
            return;
        }

        String infoXml;
        try {
            infoXml = TFOnlineRequestUtil.requestFileInfo(fileId, info);
        } catch (OnlineException e) {
            e.printStackTrace();
            fireMoveFaild(new MoveEvent(srcFile, destDir), e.errorCode);
            return;
        }

        if (isCancelled()) {
            fireMoveFaild(new MoveEvent(srcFile, destDir), 6);
            return;
        }

        // Null means the info response had no file list root; code 0 is reported since no server
        // code exists.
        Node fileListNode = TFOnlineXmlUtil.getFileListRoot(infoXml);
        if (fileListNode == null) {
            fireMoveFaild(new MoveEvent(srcFile, destDir), 0);
            return;
        }

        TFOnlineFile preparedFile = TFOnlineXmlUtil.generateTFOnlineFile(fileListNode);
        // The parent is set to the destination so listeners can place the file in that folder.
        preparedFile.parent = dest;

        MoveEvent complete = new MoveEvent(srcFile, destDir);
        complete.destFile = preparedFile;
        fireMoveFinished(complete);
    }
}
