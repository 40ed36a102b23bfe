/*
 * Lists the files of the "webtop" online service through a TFOnlineFileSystemView. That view
 * caches directory listings. The root directory is built from the logged-in domain's URL. Changing
 * directory forces that view to refetch instead of using its cache. After each listing the current
 * directory path is shown as a toast.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.Context;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineRootFile;
import com.tf.thinkdroid.manager.online.OnlineFileListView;
import com.tf.thinkdroid.manager.online.OnlineService;

/**
 * 온라인 오피스의 파일 목록을 보여주는 뷰입니다.
 * 
 */
public class TFOnlineFileListView extends OnlineFileListView {

    /**
     * TFOnlineFileListView
     * 
     * @param context
     */
    public TFOnlineFileListView(Context context, MessageHandler msgHandler) {
        super(context, msgHandler);
    }

    /**
     * in subDirectory possible refresh fileList
     * 
     * @param dir
     *            IFile
     */
    public final void changeDirectory(IFile dir) {
        // fsv is the view made by createFileSystemView, so the cast holds. Setting refresh before
        // the base call makes the next listFiles skip the cache; refresh is cleared again once a
        // non-null list arrives.
        TFOnlineFileSystemView fileSystemView = (TFOnlineFileSystemView) fsv;
        fileSystemView.setRefresh(true);
        super.changeDirectory(dir);
    }

    @Override
    protected final IFileSystemView createFileSystemView() {
        return new TFOnlineFileSystemView(this);
    }

    @Override
    protected final IFile createRootDir() {
        // The service is looked up by the same "webtop" tag; its login must be an SmbLogin. For a
        // domain url U the root becomes U + "/files/m".
        OnlineService service = OnlineService.getService(getOnlineTag());
        SmbLogin login = (SmbLogin) service.getLogin();
        String root = login.loginInfo.getLoginDomain().url + "/files/m";
        return new TFOnlineRootFile(root);
    }

    public final String getOnlineTag() {
        return "webtop";
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            결과 이벤트
     */
    public void listFilesFinished(ListFilesEvent e) {
        super.listFilesFinished(e);
        // Runs after the base class has handled the result, so currentDir already points at the
        // directory just listed.
        msgHandler.showToast(getDirectoryPath(currentDir));
    }

}
