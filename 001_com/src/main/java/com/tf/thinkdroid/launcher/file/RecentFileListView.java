/*
 * Lists the recent-files folder with the same machinery as the local browser: factory overrides
 * give FileListView its root, item type, filter and sort key, and this class serves as its own
 * IFileSystemView. changeDirectory checks the target and falls back to the recent root if needed,
 * then records the path and updates the navigation text. Listings run on a background thread, and
 * finished results are posted through the msgHandler given to the constructor. Rows keep the order
 * the listing returned, and no path toast is shown.
 */
package com.tf.thinkdroid.launcher.file;

import android.content.Context;
import android.widget.TextView;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.local.LocalListFilesAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;

import java.util.ArrayList;

public class RecentFileListView extends FileListView implements ListFilesAction.ListFilesListener, IFileSystemView {
    
    // Views 
    protected TextView naviView;    

    protected MessageHandler msgHandler;

    /**
     * msgHandler shows toasts in changeDirectory and posts rows in listFilesFinished, so it should
     * not be null.
     */
    public RecentFileListView(Context context, MessageHandler msgHandler) {
        super(context);
        this.msgHandler = msgHandler;
    }

    @Override
    protected final IFile createRootDir() {
        // The root comes from the recent-files location for this context, not from the local
        // storage root.
        return ManagerEnvironment.getRecentRootFile(getContext());
    }

    @Override
    public final FileListItem createFileListItem() {
        return new LocalFileListItem();
    }

    @Override
    protected final IFileSystemView createFileSystemView() {
        return this;
    }

    @Override
    protected final IFileFilter getFileFilter() {
        // Uses the same visibility rule as the local browser: everything shows when the
        // show-hidden preference is on; otherwise hidden files and paths that ManagerUtils flags
        // are dropped.
        return new IFileFilter() {
            @Override
            public boolean accept(IFile file) {
                LocalFile localFile = (LocalFile)file;
                boolean result = false;
                if (ManagerPreferences.getInstance(getContext()).showHiddenFiles() || !(localFile.isHidden() ||
                                                                                        ManagerUtils.isHiddenFile(localFile.getPath()))) {
                    // file is visible.
                    result = true;
                }
                return result;
            }
        };
    }

    @Override
    protected final int getSortBy() {
        // Shares the local browser's sort preference key.
        return ManagerPreferences.getInstance(getContext()).getSortBy("local");
    }

    public void setNaviView(TextView naviView) {
        this.naviView = naviView;
    }

    @Override
    public final void changeDirectory(IFile dir) {
        // Loops at most twice: a missing directory falls back to the recent root, and stops there
        // even if that root is missing too.
        while (true) {
            // Replacing a case-insensitive root match with the ROOT_DIR instance lets the identity
            // check below stop the fallback at the root.
            if (dir.getPath().equalsIgnoreCase(ROOT_DIR.getPath())) {
                dir = ROOT_DIR;
            }

            hideContextMenu();

            if (((LocalFile)dir).exists()) {
                break;
            } else {
                String out_text = String.format(getContext().getString(R.string.msg_file_not_found), dir.getName());
                msgHandler.showToast(out_text);
                if (dir == ROOT_DIR) {
                    break;
                }
                dir = ROOT_DIR;
            }
        }

        super.changeDirectory(dir);
        ManagerPreferences prfs = ManagerPreferences.getInstance(getContext());
        // The path is stored as the local working directory, the same preference
        // ExtendedFileListView writes, so browsing here changes it too.
        prfs.setLocalWorkingDirectory(dir.getPath());

        if (naviView != null) {
            naviView.setText(dir.getPath());
        }
    }

    @Override
    public final void listFiles(IFile parent, IFileFilter filter) {
        ListFilesAction action = new LocalListFilesAction();
        action.setParent(parent);
        action.setFileFilter(filter);
        action.addListFilesListener(this);
        // The listing happens on a background thread; results arrive through listFilesFinished.
        FileActionAdapter.createOnBackgroundThread(action).start();
    }

    @Override
    public void listFilesStarted(ListFilesEvent ev) {
    }

    @Override
    public final void listFilesUpdated(ListFilesEvent ev) {
    }

    @Override
    public void listFilesFinished(ListFilesEvent ev) {
        ArrayList<IFile> fileArray = ev.files;
        final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        // An up-directory row comes first unless the current path equals the root path exactly or
        // has no parent.
        if (!(currentDir.getPath().equals(ROOT_DIR.getPath())) && ((LocalFile)currentDir).getParentFile() != null) {
            items.add(createUpDirectoryItem(currentDir));
        }

        if (fileArray != null) {
            for (int i = 0; i < fileArray.size(); i++) {
                items.add(createFileItem(fileArray.get(i)));
            }
        }

        // Since ListViews can only be accessed from the UI thread:
        // Post through the message handler
        msgHandler.post(new Runnable() {
            // Executed from the UI thread
            public void run() {
                clear();

                // With no rows the empty view is shown; otherwise rows are added in the order the
                // listing returned them, without the sort() call the local browser makes.
                if (items.size() <= 0) {
                    showEmptyView();
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        addItem(items.get(i));
                    }
                }

                notifyDataSetChanged();

                requestFocus();
            }
        });
    }

    @Override
    public void listFilesFailed(ListFilesEvent ev, int errorCode) {
    }

    @Override
    public final FileListItem createFileItem(IFile file) {
        FileListItem afli = super.createFileItem(file);

        LocalFileListItem fli = (LocalFileListItem)afli;

        if (fli.file.isDirectory()) {

        }

        return fli;
    }

    @Override
    public final void showEmptyView() {
        super.showEmptyView();
        // The empty label reports a missing SD card before it reports an empty folder.
        TextView emptyText = (TextView)emptyView.findViewById(R.id.empty_label);

        if (!ManagerUtils.isSdPresent()) {
            emptyText.setText(R.string.msg_no_sdcard);
        } else {
            emptyText.setText(R.string.msg_no_files);
        }
    }

    public void onDeleteClick(int position) {
        
    }
}
