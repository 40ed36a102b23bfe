/*
 * Shows the local file system as a list, supplying FileListView with its root, item type, adapter,
 * visibility filter and sort key through factory overrides and serving as its own IFileSystemView.
 * changeDirectory checks the target and falls back to the root if needed, then saves it as the
 * local working directory and shows it in the navigation view. listFiles runs a
 * LocalListFilesAction on a background thread with this class as listener. listFilesFinished
 * builds the rows off the UI thread and posts them through msgHandler, which must be set before
 * either path runs. ExtendedFileListAdapter reads the multiSelect flag on each getView.
 */
package com.tf.thinkdroid.launcher.file;

import android.view.View;
import android.widget.TextView;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ListArrayAdapter;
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

public class ExtendedFileListView extends FileListView implements ListFilesAction.ListFilesListener, IFileSystemView {
    
    // Views  
    protected View naviView;

    protected MessageHandler msgHandler;
    
    /** multi select enabled. */
    protected boolean multiSelect;

    protected ExtendedFileListView() {
        super(null);
    }

    @Override
    protected final IFile createRootDir() {
        return ManagerEnvironment.getLocalRootFile();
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
    protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
        return new ExtendedFileListAdapter(getContext(), this);
    }

    @Override
    protected final IFileFilter getFileFilter() {
        // Accepts every file when the show-hidden preference is on; otherwise rejects files the
        // file system reports as hidden or whose path ManagerUtils marks as hidden. The preference
        // is read on each call, so a change applies to the next listing. Files must be LocalFile
        // instances.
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
        // The sort order is read from the preferences under the "local" key on each call.
        return ManagerPreferences.getInstance(getContext()).getSortBy("local");
    }

    public void setNaviView(View naviView) {
        this.naviView = naviView;
    }

    @Override
    public final void changeDirectory(IFile dir) {
        // Loops at most twice: a missing directory is replaced by the root, which then exits
        // whether or not it exists.
        while (true) {
            // Swapping in the ROOT_DIR instance for a case-insensitive path match lets the
            // identity test below recognise the root.
            if (dir.getPath().equalsIgnoreCase(ROOT_DIR.getPath())) {
                dir = ROOT_DIR;
            }

            hideContextMenu();

            // A missing directory shows a toast and falls back to the root; if the root itself is
            // missing the loop ends with the root.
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

        // Runs after the check, so the directory saved in preferences and shown in the navigation
        // view is the one actually used, including the root fallback.
        super.changeDirectory(dir);
        ManagerPreferences prfs = ManagerPreferences.getInstance(getContext());
        prfs.setLocalWorkingDirectory(dir.getPath());

        // naviView is cast to TextView, so any view passed to setNaviView must be one.
        if (naviView != null) {
            ((TextView)naviView).setText(dir.getPath());
        }
    }

    @Override
    public final void listFiles(IFile parent, IFileFilter filter) {
        ListFilesAction action = new LocalListFilesAction();
        action.setParent(parent);
        action.setFileFilter(filter);
        action.addListFilesListener(this);
        // The listing happens off the calling thread; the listener callbacks below receive the
        // result.
        FileActionAdapter.createOnBackgroundThread(action).start();
    }

    @Override
    public final void listFilesStarted(ListFilesEvent ev) {
    }

    @Override
    public final void listFilesUpdated(ListFilesEvent ev) {
    }

    @Override
    public final void listFilesFinished(ListFilesEvent ev) {
        ArrayList<IFile> fileArray = ev.files;
        final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        // An up-directory row leads the list unless the current path equals the root path exactly
        // (case-sensitive here) or has no parent; for example, /sdcard/docs under a root of
        // /sdcard gets one.
        if (!(currentDir.getPath().equals(ROOT_DIR.getPath())) && ((LocalFile)currentDir).getParentFile() != null) {
            items.add(createUpDirectoryItem(currentDir));
        }

        // A null file list is treated as empty.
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

                // Any non-root folder already holds the up row, so the empty view appears only at
                // the root or in a parentless folder with no visible files.
                if (items.size() <= 0) {
                    showEmptyView();
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        addItem(items.get(i));
                    }

                    // Sorting happens once, after every row has been added.
                    sort();
                }

                notifyDataSetChanged();

                // show the current path
                msgHandler.showToast(currentDir.getPath());

                requestFocus();
            }
        });
    }

    @Override
    public final void listFilesFailed(ListFilesEvent ev, int errorCode) {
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
        // The empty label gives the reason: no SD card is present, or the folder has no files.
        TextView emptyText = (TextView)emptyView.findViewById(R.id.empty_label);

        if (!ManagerUtils.isSdPresent()) {
            emptyText.setText(R.string.msg_no_sdcard);
        } else {
            emptyText.setText(R.string.msg_no_files);
        }
    }
    
    @Override
    public final ArrayList<FileListItem> getSelectedItemList() {
        // Collects the selected items from the adapter in list order; null entries are skipped,
        // and an empty list is returned when nothing is selected.
        ArrayList<FileListItem> selectList = new ArrayList<FileListItem>();
        
        FileListItem item;
        for (int i = 0; i < listView.getCount(); i++) {
            item = (FileListItem)listView.getAdapter().getItem(i);
            
            if (item != null) {
                if (item.selected) {
                    selectList.add(item);
                }
            }
        }
        
        return selectList;
    }
    
    /**
     * Called by ExtendedFileListAdapter when a row's detail arrow is clicked.
     */
    public static void onMoreClick() {}
    
    /**
     * Called by ExtendedFileListAdapter after a checkbox selects its item.
     */
    public static void onCheckBoxSelected() {}
    
    /**
     * Called by ExtendedFileListAdapter after a checkbox deselects its item.
     */
    public static void onCheckBoxUnselected() {}
    
    public final boolean isMultiSelect() {
        return multiSelect;
    }
    
    /**
     * The adapter reads this flag in getView, so visible rows change only when the list is next
     * redrawn.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }
}
