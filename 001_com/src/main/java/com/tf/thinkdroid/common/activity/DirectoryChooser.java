/*
 * Lets the user pick a folder, either on local storage or in the online "webtop" store, and
 * returns its path to the caller under EXTRA_RETURN_PATH. onCreate reads EXTRA_DIRECTORY_TAG to
 * build one FileListView subclass, which starts at EXTRA_INITDIR when given. Each subclass
 * disables the choose button while a listing runs and decides from the current directory whether
 * to enable it when the listing ends. For local folders a media mount receiver bound to the list
 * view is registered, and finish unregisters it. Clicking choose copies the caller's extras, adds
 * the current path and finishes with RESULT_OK.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalDirectoryListView;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;
import com.tf.thinkdroid.manager.online.OnlineService;
import com.tf.thinkdroid.manager.online.tf.TFOnlineDirectoryListView;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFileSystemView;

import java.io.File;

public class DirectoryChooser extends Activity implements View.OnClickListener,
		Fragile {

	/**
	 * onCreate calls finish when the launching intent's action differs from this one.
	 */
	public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_DIRECTORY";
	public static final String EXTRA_TITLE = "title";
	/**
	 * Expected values are "local" or "webtop"; any other value ends the activity with
	 * RESULT_CANCELED.
	 */
	public static final String EXTRA_DIRECTORY_TAG = "dir_tag";
	public static final String EXTRA_INITDIR ="init_dir";
	public static final String EXTRA_RETURN_PATH = "selected_dir";
	public static final String EXTRA_ICONID= "iconid";

	private Intent intent;
	protected FileListView listView;

	private Button chooseButton;
	protected MessageHandler msgHandler;

    private MediaMountReceiver mediaReceiver;
	
	/**
	 * Listens for media mounted and unmounted broadcasts on file: URIs; the receiver is built
	 * around listView, so this must run after listView is assigned, as onCreate does.
	 */
	private void registRecevier() {
	    IntentFilter filter = new IntentFilter();

	    filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
	    filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	    filter.addDataScheme("file");
	    
	    mediaReceiver = new MediaMountReceiver(listView);
	    registerReceiver(mediaReceiver, filter);
	}

    /**
     * A second unregister throws IllegalArgumentException, which is swallowed so a repeated finish
     * call does not throw.
     */
    private void unregistRecevier() {
        if (mediaReceiver != null) {
            try {
                unregisterReceiver(mediaReceiver);
            } catch (IllegalArgumentException e) {

            }
        }
    }
    
    /**
     * Unregisters first, so each path that ends through finish (choose click, cancelled result,
     * unknown tag) drops the receiver.
     */
    @Override
    public void finish() {
        unregistRecevier();
        super.finish();
    }
	
	/**
	 * Returns the plain names of the entries in the directory now shown, in listFiles order, e.g.
	 * {"a.doc", "sub"}. It returns an empty array when there is no list or current directory, when
	 * the path is not a local directory, or when listFiles returns null.
	 */
	protected final String[] getExistingFiles() {
		if (listView == null || listView.currentDir == null) {
			return new String[] {};
		}
		File currentDir = new File(listView.currentDir.getPath());
		if (!currentDir.isDirectory()) {
			return new String[] {};
		}
		File[] files = currentDir.listFiles();
		if (files == null) {
			return new String[] {};
		}
		String[] fileName = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			fileName[i] = files[i].getName();
		}
		return fileName;
	}

	/**
	 * Requires listView and its current directory to be set; unlike getExistingFiles it does no
	 * null checks.
	 */
	protected final String getSelectedPath() {
		return listView.currentDir.getPath();
	}

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 1 with RESULT_OK re-initializes the list with a null directory; any
        // cancelled sub-activity closes this chooser as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            listView.initialize(null);
        }
        
        if (resultCode == Activity.RESULT_CANCELED) {            
            finish();
        }
    }

	public void onClick(View v) {
		// The button is enabled only after a listing ends with a non-null current directory, so
		// currentDir is set when it is clicked.
		String dir = listView.currentDir.getPath();
		Intent ret = new Intent();
		// The result carries all of the caller's extras (title, dir_tag, init_dir and so on) plus
		// the chosen path.
		ret.putExtras(intent);
		ret.putExtra(EXTRA_RETURN_PATH, dir);
		setResult(Activity.RESULT_OK, ret);
		Log.i(getPackageName(), "selected : " + ret);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before setContentView; it changes the home icon only if that view can be found at
		// this point.
		setActionBarIcon(getIntent());
		
		setContentView(R.layout.directory_chooser);

		intent = getIntent();
		if (intent == null) {
			finish();
		}

		String action = intent.getAction();

		if (!action.equals(INTENT_ACTION)) {
			finish();
		}

		String title = intent.getStringExtra(EXTRA_TITLE);
		((TextView)findViewById(R.id.title)).setText(title);
		

		// Used only by LocalDirectoryListView; 4 applies when the caller gives no office_type.
		int officeType = intent.getIntExtra("office_type", 4);

		chooseButton = (Button) findViewById(R.id.directory_choose_button);
		chooseButton.setOnClickListener(this);
		// Stays disabled until a listing finishes and the list view decides the folder may be
		// chosen.
		chooseButton.setEnabled(false);

		msgHandler = new MessageHandler(this);

		IFile current = null;

		String dir_tag = intent.getStringExtra(EXTRA_DIRECTORY_TAG);

		if (dir_tag.equals("local")) {
			
			// Without init_dir the list starts at "My Documents" under external storage, created
			// if needed; if that fails, current stays null and the list is initialized with null.
			String initDir =  intent.getStringExtra(EXTRA_INITDIR);
			if (initDir != null) {
				current = new LocalFile(initDir);
			} else {
				String defaultDirPath = Environment.getExternalStorageDirectory().getPath() + "/My Documents";
				if (FileUtils.ensureDirectory(defaultDirPath)) {
					current = new LocalFile(defaultDirPath);
				} 
			}
			

			listView = new LocalDirectoryListView(this, msgHandler, officeType) {
				@Override
				public final void changeDirectory(IFile file) {
					IFile tmp = null;

					// externalSd is the parent of the external storage directory (e.g. /mnt for
					// /mnt/sdcard); externalMount is the storage directory itself.
					String externalSd = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
					String externalMount = Environment.getExternalStorageDirectory().getAbsolutePath();
					
					// Remaps paths: with storage at /mnt/sdcard, /mnt/sdcard/external_sd becomes
					// /mnt/external_sd and /mnt/sdcard/usb_memory becomes /mnt/usb_memory, each
					// only when the target exists; otherwise the requested file is used unchanged.
					if (file.getPath().equals(externalSd)) {
						tmp = new LocalFile(externalSd);
					}
					
					else if (file.getPath().equals(externalMount + "/external_sd")) {
						String path = externalSd + "/external_sd";
						if(new File(path).exists()){
							tmp = new LocalFile(path);
						}
					}
					
					else if (file.getPath().equals(externalMount + "/usb_memory")) {
						String path = externalSd + "/usb_memory";
						if(new File(path).exists()){
							tmp = new LocalFile(path);
						}
					}
					
					
					if (tmp == null) {
						tmp = file;
					}
					super.changeDirectory(tmp);
				}

				@Override
				protected final IFile createRootDir() {
					return ManagerEnvironment.getLocalRootFile();
				}
				
				@Override
				public final void listFilesFinished(ListFilesEvent event) {
					super.listFilesFinished(event);
					// Button state is changed through runOnUiThread, whatever thread delivers the
					// listing event.
					runOnUiThread(new Runnable() {
						public final void run() {
							// A local folder may be chosen only when it is set, is not the storage
							// parent, is not the virtual root and is writable; the cast to
							// LocalFile is reached only after the virtual-root test has failed.
							if ((currentDir == null)
									|| currentDir
											.getPath()
											.equals(Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath())
									|| currentDir instanceof LocalVirtualRoot
									|| !((LocalFile) currentDir).canWrite()) {
								chooseButton.setEnabled(false);
							} else {
								chooseButton.setEnabled(true);
							}
						}
					});
				}

				@Override
				public final void listFilesStarted(ListFilesEvent event) {
					super.listFilesStarted(event);
					runOnUiThread(new Runnable() {
						public final void run() {
							chooseButton.setEnabled(false);
						}
					});
				}
			};
			
			// Registered only for local folders; for webtop mediaReceiver stays null, which
			// unregistRecevier tolerates.
			registRecevier();
			
			listView.initialize(current);

		} else if (dir_tag.equals("webtop")) {
			// Webtop folders get no write check: any non-null current directory enables the
			// button.
			listView = new TFOnlineDirectoryListView(this, msgHandler) {
				@Override
				public final void listFilesFinished(ListFilesEvent event) {
					super.listFilesFinished(event);
					runOnUiThread(new Runnable() {
						public final void run() {
							if (currentDir != null) {
								chooseButton.setEnabled(true);
							}
						}
					});
				}

				@Override
				public final void listFilesStarted(ListFilesEvent event) {
					super.listFilesStarted(event);
					runOnUiThread(new Runnable() {
						public final void run() {
							chooseButton.setEnabled(false);
						}
					});
				}
			};

			// When the webtop service is not logged in, the list is not initialized here and the
			// button keeps its initial disabled state.
			if (OnlineService.getService("webtop").isLoggedIn()) {
				
				String initDir =  intent.getStringExtra(EXTRA_INITDIR);
				// init_dir is resolved through TFOnlineFileSystemView's shared fileCache; without
				// a cache, current stays null.
				if(initDir != null && TFOnlineFileSystemView.fileCache != null) {
					current = TFOnlineFileSystemView.fileCache.get(initDir);
				}
				
				listView.initialize(current);
			}
		} else {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout container = (LinearLayout) findViewById(R.id.directory_list_panel);
		// Reached only for the two known tags, since the unknown-tag branch returns earlier.
		container.addView(this.listView);

		listView.setDivider(getResources().getDrawable(R.color.directory_chooser_divider_color));

		// Stretches the window to fill the screen in both directions.
		WindowManager.LayoutParams notify = getWindow().getAttributes();
		notify.width = WindowManager.LayoutParams.FILL_PARENT;
		notify.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(notify);
		
	}

	@Override
	protected void onDestroy() {
		setResult(Activity.RESULT_CANCELED);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides any toast the message handler is showing once the chooser is no longer visible.
		msgHandler.hideToast();
	}
	
	/**
	 * The icon resource id comes from EXTRA_ICONID; zero or less, including the default -1, leaves
	 * the icon alone. Exceptions, such as the home view not being an ImageView, are printed and
	 * ignored.
	 */
	protected void setActionBarIcon(Intent intent) {
	    
	    if (intent == null) return;
	    
	    int iconId = intent.getIntExtra(EXTRA_ICONID, -1);
	    if( iconId <= 0 )
	        return;
	    
	    try {
	        
	        View homeView = this.findViewById(android.R.id.home);
	        
	        if( homeView != null )
	            ((ImageView)homeView).setImageResource(iconId);
            
        } catch (Exception e) {

            e.printStackTrace();
        }
	}
}
