/*
 * Shows local files in a list so the user can pick one, then opens the picked file and closes. It
 * accepts only intents with INTENT_ACTION and reads the title, extension, office type and start
 * directory from the extras. It builds an anonymous LocalFileListView whose filter uses either the
 * target extension or the supported extension set. A MediaMountReceiver bound to the list is
 * registered once the list exists and unregistered on each closing path. finish may instead move
 * to the parent directory, depending on the back-key preference.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.common.util.ExtensionFileFilter;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileActionAdapter;
import com.tf.thinkdroid.manager.local.LocalFileListView;

import java.io.File;

/**
 * This activity helps choose a local file.
 */
public class FileChooser extends Activity implements Fragile {
    public static final String EXTRA_ICONID = "iconid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_EXTENSION = "extension";
    public static final String EXTRA_OFFICE_TYPE = "office_type";
    public static final String EXTRA_RETURN_PATH = "selected_file";
    public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_FILE";

    private LocalFileActionAdapter actionAdapter;
    private String targetExtension;
    private MessageHandler msgHandler;
    private Intent intent;
    protected FileListView listView;
    private MediaMountReceiver mediaReceiver;
    
    /**
     * Must run only after listView exists, because the receiver is constructed with it.
     */
    private void registRecevier() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        mediaReceiver = new MediaMountReceiver(listView); 
        registerReceiver(mediaReceiver, filter);
    }

    private void unregistRecevier() {
        // Android throws IllegalArgumentException for a receiver that is not registered; ignoring
        // it lets both closing paths call this without tracking whether it already ran.
        if(mediaReceiver != null){
            try{
                unregisterReceiver(mediaReceiver);
            }catch(IllegalArgumentException e){}
        }
    }
    
    @Override
    public void finish() {
        String backKey = ManagerPreferences.getInstance(this).getBackKeyOption();
        // With the to-parent back-key option, closing from any directory other than ROOT_DIR that
        // has a parent moves up one level instead. Otherwise the receiver is released and the
        // activity really closes.
        if(backKey.equals(ManagerPreferences.VALUE_BACKKEY_TOPARENT) 
                && !listView.ROOT_DIR.getPath().equals(listView.currentDir.getPath())
                && ((LocalFile)listView.currentDir).getParentFile() != null) {
            listView.changeDirectory(listView.currentDir.getParentIFile());
        } else {
            unregistRecevier();
            super.finish();
        }
    }
    
    protected final String[] getExistingFiles() {
        // Collects bare names such as a.doc, not full paths, of the entries in the current
        // directory; a non-directory gives an empty array.
        File currDir = new File(listView.currentDir.getPath());
        String[] filePaths = new String[0];
        if (currDir.isDirectory()) {
            // listFiles can return null, for example when the directory is unreadable, and then
            // the empty array is returned.
            File[] files = currDir.listFiles();
            if (files == null)
                return filePaths;
            filePaths = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                filePaths[i] = file.getName();
            }
        }
        return filePaths;
    }

    protected final String getSelectedPath() {
        return listView.currentDir.getPath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 1 calls initialize(null) on the list. A cancelled result
        // calls the overriding finish, which may move up a directory rather than close.
        if ((resultCode == RESULT_OK) && (requestCode == 1))
            listView.initialize(null);
        if (resultCode == RESULT_CANCELED)
            finish();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setActionBarIcon(getIntent());
        setContentView(R.layout.file_chooser);

        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        View mainContent = findViewById(R.id.main_content);
        mainContent.setBackgroundResource(android.R.drawable.alert_dark_frame);

        intent = getIntent();
        // A null intent or an unexpected action closes the chooser before any further setup.
        if (intent == null || !INTENT_ACTION.equals(intent.getAction())) {
            // Calls the inherited finish directly because the overriding finish reads listView,
            // which does not exist yet at this point.
            super.finish();
            return;
        }
        String title = intent.getStringExtra(EXTRA_TITLE);
        TextView titleT = (TextView) findViewById(R.id.title);
        titleT.setText(title);

        targetExtension = intent.getStringExtra(EXTRA_EXTENSION);
        // Defaults to 4 when the extra is absent; the value is passed to the list view as given.
        int ofcType = intent.getIntExtra(EXTRA_OFFICE_TYPE, 4);

        msgHandler = new MessageHandler(this);

        String local = intent.getStringExtra("local");
        LocalFile startDir = null;
        // Without a local extra the start directory stays null and is passed as such to
        // initialize.
        if (local != null) {
            startDir = new LocalFile(local);
        }

        actionAdapter = new LocalFileActionAdapter(this, msgHandler);
        listView = new LocalFileListView(this, msgHandler, ofcType) {
            // Built each time the list asks for a filter, so the hidden-files preference is read
            // afresh and captured for that filter's lifetime. ManagerEnvironment is initialised
            // first because the no-extension branch reads its extension set.
            protected final IFileFilter getFileFilter() {
                new ManagerEnvironment();
                ManagerEnvironment.init(getContext());
                final Context context = getContext();
                final boolean showHiddenFiles =
                        ManagerPreferences.getInstance(context).showHiddenFiles();

                return targetExtension != null ?
                    /** filter of files with given extension. */ (new IFileFilter() {
                    public final boolean accept(IFile iFile) {
                        LocalFile localFile = (LocalFile) iFile;

                        // Hidden files are rejected before the directory test, so hidden
                        // directories are also dropped when hidden files are not shown.
                        if (!showHiddenFiles) {
                            if (localFile.isHidden()
                                    || ManagerUtils.isHiddenFile(localFile.getPath())) {
                                return false;
                            }
                        }

                        // Visible directories always pass, whatever their extension.
                        if (iFile.isDirectory())
                            return true;
                        // The file's extension is lowercased but targetExtension is compared as
                        // given, so the extra must be supplied in lower case to match; for example
                        // a target of doc matches a file whose extension is DOC.
                        String extension = FileUtils.getExtension(localFile).toLowerCase();

                        return extension.equals(targetExtension) ? true : false;
                    }
                    /** filter of files with supported extensions. */
                    }) : (new ExtensionFileFilter(ManagerEnvironment.getExtensions(), showHiddenFiles)
                            );
            }

            @Override
            public final void listFilesFinished(ListFilesEvent event) {
                super.listFilesFinished(event);
            }

            @Override
            public final void listFilesStarted(ListFilesEvent event) {
                super.listFilesStarted(event);
            }

            public final void onFileItemClick(View view, int position) {
                // Closing here bypasses the overriding finish, so a pick always closes the chooser
                // rather than moving to a parent directory; the receiver is released first.
                FileListItem item = super.getItem(position);

                actionAdapter.openFile(item, Intent.ACTION_VIEW);
                unregistRecevier();
                FileChooser.super.finish();
            }
        };
        // The adapter and the receiver both take the list, so they are wired before initialize
        // loads the start directory.
        actionAdapter.setFileListView(listView);
        registRecevier();
        listView.initialize(startDir);

        LinearLayout filePanel = (LinearLayout) findViewById(R.id.file_list_panel);
        filePanel.addView(listView);

        /** for ListView's divider. */
        listView.setDivider(getResources().getDrawable(R.color.directory_chooser_divider_color));
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Together with the blur flag set earlier, this makes the chooser fill the screen in both
        // directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        setResult(RESULT_CANCELED);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        msgHandler.hideToast();
    }

    protected void setActionBarIcon(Intent intent) {
        if (intent != null) {
            // Only a positive icon resource id is applied; the default -1 and 0 leave the home
            // icon unchanged.
            int iconId = intent.getIntExtra(EXTRA_ICONID, -1);

            if (iconId > 0) {
                // Any exception while setting the icon, such as the home view not being an
                // ImageView, is printed and ignored.
                try {
                    View homeButton = findViewById(android.R.id.home);

                    if (homeButton != null)
                        ((ImageView) homeButton).setImageResource(iconId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
