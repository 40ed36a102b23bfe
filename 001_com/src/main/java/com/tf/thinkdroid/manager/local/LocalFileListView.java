/*
 * Shows the contents of a local directory. changeDirectory maps root-like paths to ROOT_DIR and
 * falls back to ROOT_DIR when a directory is missing. listFiles runs a LocalListFilesAction on a
 * background thread with this view as its listener. listFilesFinished builds the rows, with an
 * up-directory item first where there is a parent, and posts the list update through the message
 * handler. The view is its own file system view and filters out hidden files unless preferences
 * allow them.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.thinkdroid.manager.FileActionAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.action.local.LocalListFilesAction;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.local.LocalFile;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalFileListView extends FileListView implements ListFilesAction.ListFilesListener, IFileSystemView {
    /**
     * Set only through the three-argument constructor; otherwise it stays 0.
     */
    protected int type;

    protected boolean multiSelect = false;

    protected MessageHandler msgHandler;

    public LocalFileListView(Context context, MessageHandler msgHandler) {
        super(context);
        this.msgHandler = msgHandler;
    }

    public LocalFileListView(Context context, MessageHandler msgHandler, int type) {
        this(context, msgHandler);
        this.type = type;
    }

    /**
     * The cast to LocalFile requires dir to be a LocalFile. A missing directory shows a toast and
     * retries with ROOT_DIR, so that recursion ends only if ROOT_DIR exists. The working directory
     * is saved to preferences only after a successful change.
     */
    @Override
    public void changeDirectory(IFile dir) {
        String currentPath = dir.getPath();

        // Confirm whether the current dir is legal or not. 
        if (currentPath.equalsIgnoreCase(ROOT_DIR.getPath())) {
            dir = ROOT_DIR;
        } else if (this.currentDir != null && ManagerEnvironment.confirmLocalRootDir(this.currentDir.getPath(), currentPath)) {
            dir = ROOT_DIR;
        }

        hideContextMenu();

        LocalFile localDir = (LocalFile) dir;
        if (!localDir.exists()) {
            String message = String.format(getContext().getString(R.string.msg_file_not_found), dir.getName());
            this.msgHandler.showToast(message);
            changeDirectory(ROOT_DIR);

        } else {
            super.changeDirectory(dir);
            ManagerPreferences.getInstance(getContext()).setLocalWorkingDirectory(dir.getPath());
        }
    }

    @Override
    public final void showEmptyView() {
        super.showEmptyView();
        TextView text = (TextView) emptyView.findViewById(R.id.empty_label);
        // With no SD card present, the empty list is explained by the missing card rather than by
        // an empty folder.
        if (!ManagerUtils.isSdPresent()) {
            text.setText(R.string.msg_no_sdcard);
        } else {
            text.setText(R.string.msg_no_files);
        }
    }

    @Override
    public final FileListItem createFileListItem() {
        return new LocalFileListItem();
    }

    @Override
    protected IFile createRootDir() {
        return ManagerEnvironment.getLocalRootFile();
    }

    @Override
    public final FileListItem createFileItem(IFile file) {
        // The cast holds only if the parent builds the item through createFileListItem, which
        // returns a LocalFileListItem.
        LocalFileListItem listItem = (LocalFileListItem) super.createFileItem(file);

        if (listItem.file.isDirectory()) {
        }
        return listItem;
    }

    @Override
    protected ListArrayAdapter<FileListItem> createFileListAdapter() {
        return super.createFileListAdapter();
    }

    @Override
    protected final IFileSystemView createFileSystemView() {
        // The view acts as its own file system view, so listing is handled by listFiles below.
        return this;
    }

    /**
     * Each call builds a fresh action, registers this view for its callbacks and starts it on a
     * background thread; results arrive in listFilesFinished.
     */
    @Override
    public final void listFiles(IFile searchDir, IFileFilter fileFilter) {
        ListFilesAction action = new LocalListFilesAction();
        action.setParent(searchDir);
        action.setFileFilter(fileFilter);
        action.addListFilesListener(this);
        FileActionAdapter.createOnBackgroundThread(action).start();
    }

    @Override
    public void listFilesFailed(ListFilesEvent event, int reason) {
    }

    @Override
    public void listFilesFinished(ListFilesEvent event) {
        ArrayList<IFile> files = event.files;
        final ArrayList<FileListItem> items = new ArrayList<FileListItem>();

        // No up-directory item is added at ROOT_DIR or for a directory without a parent. Anywhere
        // else, the list has at least this item, so the empty view can appear only at the root or
        // in a parentless directory.
        if (!this.currentDir.getPath().equals(ROOT_DIR.getPath()) && ((LocalFile) currentDir).getParentFile() != null) {
            items.add(createUpDirectoryItem(currentDir));
        }

        // A null file list is treated as no files, leaving only the optional up-directory item.
        if (files != null) {
            int length = files.size();
            for (int i = 0; i < length; i++) {
                items.add(createFileItem(files.get(i)));
            }
        }

        // The rows are built in the callback, but clearing, filling, sorting and notifying the
        // list all run in the posted Runnable. The toast shows the path of the directory just
        // listed.
        this.msgHandler.post(new Runnable() {
            @Override
            public final void run() {
                LocalFileListView.this.clear();
                try {
                    if (items.size() <= 0) {
                        showEmptyView();
                    } else {
                        Iterator<FileListItem> i = items.iterator();
                        while (i.hasNext()) {
                            addItem(i.next());
                        }
                        sort();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    showEmptyView();
                }
                notifyDataSetChanged();
                msgHandler.showToast(currentDir.getPath());
                requestFocus();
            }
        });
    }

    @Override
    public void listFilesStarted(ListFilesEvent event) {
    }

    @Override
    public final void listFilesUpdated(ListFilesEvent event) {
    }

    @Override
    protected final int getSortBy() {
        // The sort order is read from preferences under the "local" key each time it is requested.
        return ManagerPreferences.getInstance(getContext()).getSortBy("local");
    }

    public final boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Called from the adapter's checkbox listener after an item is marked selected. It does
     * nothing here; subclasses can override it to respond.
     */
    public void onCheckBoxSelected(int position) {
    }

    public void onCheckBoxUnselected() {
    }

    @Override
    protected IFileFilter getFileFilter() {
        // The showHiddenFiles preference is read on every accept call. When it is off, a file is
        // rejected if either File.isHidden or ManagerUtils.isHiddenFile flags it.
        return new IFileFilter() {
            @Override
            public final boolean accept(IFile f) {
                LocalFile localFile = (LocalFile) f;
                return ManagerPreferences.getInstance(getContext()).showHiddenFiles()
                        || (!localFile.isHidden() && !ManagerUtils.isHiddenFile(localFile.getPath()));
            }
        };
    }

    public final boolean isItemChecked(int position) {
        // listView is cast to ListView, so it must be a ListView for this method and
        // setItemChecked to work.
        return ((ListView) listView).isItemChecked(position);
    }

    public final void setItemChecked(int position, boolean value) {
        ((ListView) listView).setItemChecked(position, value);
    }
}
