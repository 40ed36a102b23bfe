/*
 * Shows the recently opened files kept by RecentFilesProvider as a vertical layout: a top button
 * bar above a RecentFileListView. The list's adapter is rebuilt from provider rows whose state is
 * 1. Item clicks, delete clicks, the quick menu buttons and the delete-all menu entry all go to
 * one RecentFileActionAdapter. The activity registers as a database listener in onCreate, and
 * onDBUpdated only raises isFileListChanged. onResume then reloads the list and clears the flag,
 * so the reload waits until the activity is back in the foreground.
 */
package com.tf.thinkdroid.manager.recent;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.launcher.file.RecentFileListView;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Show a list of recently viewed files. </P> Recent activity has its own
 * content view </P> The content view includes top button bar.
 */
public class RecentActivity extends ManagerActivity implements RecentFilesProvider.OnDBUpdateListener {

    /**
     * {@link FileListView} for RecentFile
     */
    private RecentFileListView listView;
    /**
     * Handles every user action on the list; its listView field is assigned in onCreate right
     * after the list is built, before the list is first loaded.
     */
    private RecentFileActionAdapter actionAdapter;

    /**
     * Root view built in code, holding the inflated recent top bar followed by the list.
     */
    private LinearLayout contentView;
    /**
     * Content URI of the recent-files provider, resolved once in onCreate and queried each time
     * the list adapter is created.
     */
    private Uri recentFilesUri;
    /**
     * Raised by onDBUpdated and cleared by onResume after it reloads the list.
     */
    private boolean isFileListChanged = false;

    /**
     * Whether the file list is currently being listed
     */
    private boolean mListingInProgress;

    /**
     * Landscape and undefined orientations share the landscape background; portrait and any other
     * value use the portrait one. The content view must already be set, since the button is looked
     * up inside the inflated top bar.
     */
    private void initQuickMenuUI(int orientation) {
        switch (orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
        case Configuration.ORIENTATION_UNDEFINED:
            ((LinearLayout) findViewById(R.id.quick_menu_button))
                    .setBackgroundResource(R.drawable.bg_quick_menu_button_land);
            break;
        case Configuration.ORIENTATION_PORTRAIT:
        default:
            ((LinearLayout) findViewById(R.id.quick_menu_button))
                    .setBackgroundResource(R.drawable.bg_quick_menu_button_port);
            break;
        }
    }

    /**
     * Update the quick menu for the new orientation
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initQuickMenuUI(newConfig.orientation);
        // Give the focus back to the list
        listView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recentFilesUri = RecentFilesProvider.getContentUri(this);
        actionAdapter = new RecentFileActionAdapter(this, msgHandler);

        listView = new RecentFileListView(this, msgHandler) {
            /**
             * create RecentFileListAdapter
             */
            @Override
            protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
                // get RecentFileListItem from recent database
                final Activity activity = RecentActivity.this;
                // Only rows with state 1 are listed; removeItem in the action adapter sets removed
                // rows to state 2, which keeps them out of this query.
                Cursor cursor = activity.getContentResolver().query(RecentActivity.this.recentFilesUri, null, "state=1", null,
                        null);
                // Stays null when the query returns no cursor, and is passed to the adapter that
                // way.
                ArrayList<FileListItem> items = null;
                if (cursor != null) {
                    final int nameIndex = cursor.getColumnIndexOrThrow("name");
                    final int filePathIndex = cursor.getColumnIndexOrThrow("file_path");

                    items = new ArrayList<FileListItem>();
                    // Reads each row by position; the icon is chosen from the extension of the
                    // stored name, and an extension that matches none of the four checks leaves
                    // the icon unset.
                    for (int i = 0; i < cursor.getCount(); ++i) {
                        cursor.moveToPosition(i);
                        final String name = cursor.getString(nameIndex);
                        final String path = cursor.getString(filePathIndex);

                        final LocalFileListItem item = new LocalFileListItem();

                        item.name = name;
                        final String extension = FileUtils.getExtension(name);
                        if(ProductUtils.isCalcExtension(extension))
                            item.icon = activity.getResources().getDrawable(R.drawable.ic_file_xls_64);
                        else if(ProductUtils.isWriteExtension(extension))
                            item.icon = activity.getResources().getDrawable(R.drawable.ic_file_doc_64);
                        else if(ProductUtils.isShowExtension(extension))
                            item.icon = activity.getResources().getDrawable(R.drawable.ic_file_ppt_64);
                        else if(extension.equalsIgnoreCase("pdf"))
                            item.icon = activity.getResources().getDrawable(R.drawable.ic_file_pdf_64);
                        item.file = new LocalFile(path);
                        final IFile file = item.file;
                        // The conditional binds first. A null file gives only the directory text.
                        // Otherwise the directory text or the formatted size is followed by ", "
                        // and the last-modified date, so a 2048-byte file reads as its formatted
                        // size, a comma and its date.
                        item.description = file == null ? activity.getString(R.string.directory)
                                : (file.isDirectory() ? activity.getString(R.string.directory) : Formatter
                                        .formatFileSize(activity, file.getSize()))
                                        + ", "
                                        + ManagerUtils.formatDateAndTime(activity, new Date(file.getLastModified()));
                        items.add(item);
                    }

                    cursor.close();
                }

                return new RecentFileListAdapter(getContext(), items, this);
            }

            /**
             * set flag false when listFilesFailed
             */
            @Override
            public final void listFilesFailed(ListFilesEvent e, int reason) {
                super.listFilesFailed(e, reason);
                // These three callbacks keep mListingInProgress in step with loading: set on
                // start, cleared on either finish or failure.
                RecentActivity.this.mListingInProgress = false;
            }

            /**
             * set flag false when listFilesFinished
             */
            @Override
            public final void listFilesFinished(ListFilesEvent e) {
                super.listFilesFinished(e);
                RecentActivity.this.mListingInProgress = false;
            }

            /**
             * set flag true when listFilesStarted
             */
            @Override
            public final void listFilesStarted(ListFilesEvent e) {
                super.listFilesStarted(e);
                RecentActivity.this.mListingInProgress = true;
            }

            /**
             * remove recently viewed file from the list by using
             * {@link RecentFileActionAdapter#removeItem(FileListItem)}
             */
            @Override
            public final void onDeleteClick(int position) {
                // Hands the clicked row's item to the action adapter, which sets its provider row
                // to state 2 and reloads this list.
                FileListItem item = super.getItem(position);
                RecentActivity.this.actionAdapter.removeItem(item);
            }

            @Override
            public final void onFileItemClick(View view, int position) {
                FileListItem item = super.getItem(position);
                // openFile validates the file first and drops the entry from the list if the file
                // is gone.
                RecentActivity.this.actionAdapter.openFile(item, Intent.ACTION_VIEW);
            }
        };
        // The action adapter works on this list when removing or deleting items, so it gets the
        // reference before the list is loaded.
        actionAdapter.listView = listView;
        // First load of the list; the same call reloads it in onResume and after each removal.
        listView.initialize(null);

        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        View recentTopView = LayoutInflater.from(this).inflate(R.layout.recent, null);

        contentView.addView(recentTopView);
        contentView.addView(listView);

        // Must come before the findViewById calls below, which look up buttons inside the inflated
        // top bar.
        setContentView(contentView);

        ((Button) findViewById(R.id.quick_menu_home)).setOnClickListener(actionAdapter);
        ((Button) findViewById(R.id.quick_menu_help)).setOnClickListener(actionAdapter);

        // The initial orientation is read from the system resources' configuration rather than
        // from this activity's own resources.
        initQuickMenuUI(Resources.getSystem().getConfiguration().orientation);
        
        // From here on, provider changes only raise isFileListChanged; the list itself changes in
        // onResume.
        RecentFilesProvider.addDBUpdateListener(this);
    }

    /**
     * Create options menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // create options menu
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_recent, menu);
        return true;
    }

    /**
     * Each call sets the flag, so any number of updates between resumes reloads the list once.
     */
    @Override
    public final void onDBUpdated() {
        // Set the changed flag; the list is reloaded on resume when it is set
        isFileListChanged = true;
    }

    /**
     * handle options menu
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for any other item id, so the call reports the item as not handled.
        boolean result = false;

        switch (item.getItemId()) {
        case R.id.menu_preference:
            showPreferenceActivity();
            result = true;
            break;
        case R.id.menu_update:
            Updater.update(this);
            result = true;
            break;
        case R.id.menu_about:
            showAboutActivity();
            result = true;
            break;
        case R.id.menu_delete_all: {
            // collect the items first, removing them changes the list
            ArrayList<FileListItem> recentItems = new ArrayList<FileListItem>();
            // Items are copied first because each removeItem call removes the item from the
            // adapter and reloads the list. Indexing the live list while removing would skip
            // entries: with three items, removing index 0 shifts the next item to index 0, and the
            // loop would move past it.
            for (int i = 0; i < actionAdapter.listView.getCount(); i++) {
                recentItems.add(actionAdapter.listView.getAdapter().getItem(i));
            }
            for (FileListItem recentItem : recentItems) {
                actionAdapter.removeItem(recentItem);
            }
            result = true;
            break;
        }
        }

        return result;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared only after initialize, so updates that arrive during a later pause
        // cause a fresh reload on the next resume.
        if(isFileListChanged) {
            listView.initialize(null);
            isFileListChanged = false;
        }
    }
}
