package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.online.DownloadAction;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.action.online.UploadAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineDownloadAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineLoginAction;
import com.tf.thinkdroid.manager.action.online.tf.TFOnlineUploadAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.util.Timer;

/**
 * 온라인 오피스의 OnlineService입니다.
 * 
 */
public final class TFOnlineService extends OnlineService {

    /**
     * One timer is shared by every upload action this service creates.
     */
    private Timer timer = new Timer();

    /** {@inheritDoc} */
    protected final DownloadAction createDownloadAction() {
        return new TFOnlineDownloadAction((SmbLogin) login);
    }

    /** {@inheritDoc} */
    protected final AbstractLogin createLogin() {
        // Sets the host as a JVM-wide system property before the login object is built. A host
        // already set there (the setting that points the app at a server on this machine) is kept.
        String host = System.getProperty("tf.login.host", "member.docs-portal.example");
        System.setProperty("tf.login.host", host);

        login = new SmbLogin(host);
        return login;
    }

    /** {@inheritDoc} */
    protected final LoginAction createLoginAction() {
        return new TFOnlineLoginAction((SmbLogin) login);
    }

    /** {@inheritDoc} */
    protected final UploadAction createUploadAction() {
        TFOnlineUploadAction uploadAction = new TFOnlineUploadAction((SmbLogin) login);
        uploadAction.timer = timer;
        return uploadAction;
    }

    /**
     * 온라인 오피스 file 검색
     */
    protected final IFile getIFile(String path) {
        // The file id is the part of the path after the last '/'; a path with no '/' is used
        // whole. Returns null when that id is not in the cache.
        String id = path.substring(path.lastIndexOf("/") + 1);
        return TFOnlineFileSystemView.getFile(id);
    }
}
