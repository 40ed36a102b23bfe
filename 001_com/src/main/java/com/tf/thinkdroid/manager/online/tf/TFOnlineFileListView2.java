/*
 * Checkbox variant of the online file list for the "webtop" service. It supplies
 * TFOnlineFileListAdapter and receives that adapter's checkbox clicks. Selection lives in each
 * FileListItem.selected flag and is read back by scanning the adapter. selectedItem lets a new
 * selection clear the old one. Each selection change and each finished listing refreshes the top
 * menu of the hosting TFOnlineActivity, so the context must be that activity.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.Context;
import android.widget.ListView;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineRootFile;
import com.tf.thinkdroid.manager.online.OnlineFileListView;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.util.ArrayList;

/**
 * 온라인 오피스의 파일 목록을 보여주는 뷰입니다.
 * 
 */
public class TFOnlineFileListView2 extends OnlineFileListView {

    /**
     * Item chosen by the latest checkbox click; its selected flag is cleared when another row is
     * chosen, and it is set to null on unselect.
     */
    private FileListItem selectedItem;

    /**
     * TFOnlineFileListView2
     * 
     * @param context
     */
    public TFOnlineFileListView2(Context context, MessageHandler msgHandler) {
        super(context, msgHandler);
    }

    /** {@inheritDoc} */
    @Override
    protected final IFileSystemView createFileSystemView() {
        return new TFOnlineFileSystemView(this);
    }

    /**
     * in subDirectory possible refresh fileList
     * 
     * @param dir
     *            IFile
     */
    public final void changeDirectory(IFile dir) {
        // Forces the next listing to refetch instead of reading the shared cache; refresh is reset
        // after a non-null list is received.
        TFOnlineFileSystemView fileSystemView = (TFOnlineFileSystemView) fsv;
        fileSystemView.setRefresh(true);
        super.changeDirectory(dir);
    }

    @Override
    protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
        return new TFOnlineFileListAdapter(getContext(), this);
    }

    @Override
    protected final IFile createRootDir() {
        OnlineService service = OnlineService.getService(getOnlineTag());
        SmbLogin login = (SmbLogin) service.getLogin();
        // For a login domain url U the root directory is U + "/files/m".
        String root = login.loginInfo.getLoginDomain().url + "/files/m";
        return new TFOnlineRootFile(root);
    }

    @Override
    public final FileListItem getCurrentItem() {
        ArrayList<FileListItem> selectedList = getSelectedItemList();
        // Returns the first selected item in list order, or null when nothing is selected.
        return selectedList.size() > 0 ? selectedList.get(0) : null;
    }

    @Override
    public final String getOnlineTag() {
        return "webtop";
    }

    @Override
    public final ArrayList<FileListItem> getSelectedItemList() {
        ArrayList<FileListItem> selectedItemList = new ArrayList<FileListItem>();

        // Scans every position the ListView reports and collects items whose selected flag is set;
        // null items are skipped.
        for (int i = 0; i < listView.getCount(); i++) {
            FileListItem item = (FileListItem) listView.getAdapter().getItem(i);
            if ((item != null) && item.selected) {
                selectedItemList.add(item);
            }
        }

        return selectedItemList;
    }

    /**
     * Reads the ListView's own checked state, which is separate from FileListItem.selected.
     */
    public final boolean isItemChecked(int position) {
        ListView lv = (ListView) this.listView;
        return lv.isItemChecked(position);
    }

    /**
     * {@inheritDoc}
     * 
     * @param e
     *            결과 이벤트
     */
    public final void listFilesFinished(ListFilesEvent e) {
        super.listFilesFinished(e);
        msgHandler.showToast(getDirectoryPath(currentDir));
        // Posting defers updateTopMenu to the handler's queue, so it runs after the current
        // listing callback has returned.
        msgHandler.post(new Runnable() {

            @Override
            public void run() {
                ((TFOnlineActivity) getContext()).updateTopMenu();
            }
        });
    }

    public final void onCheckBoxSelected(int position) {
        // Marks the clicked row in the ListView and makes it the single selection. For example,
        // selecting row 2 and then row 5 clears row 2's flag and leaves only row 5 selected after
        // the adapter redraws.
        FileListItem item = super.getItem(position);
        ((ListView) listView).setItemChecked(position, !isItemChecked(position));

        // The old item's flag is cleared here, but the adapter's notifyDataSetChanged is what
        // removes its check mark.
        if (selectedItem != null) {
            selectedItem.selected = false;
        }
        selectedItem = item;
        ((TFOnlineActivity) getContext()).updateTopMenu();
    }

    public final void onCheckBoxUnselected() {
        // The adapter has already cleared item.selected; this only forgets the tracked item and
        // updates the menu.
        selectedItem = null;
        ((TFOnlineActivity) getContext()).updateTopMenu();
    }
}
