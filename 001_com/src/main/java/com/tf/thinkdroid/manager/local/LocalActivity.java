/*
 * Shows the local file tree in a multi-select list and hands button, menu and dialog actions to a
 * LocalFileActionAdapter bound to that list. onCreate builds the list, whose listing callbacks set
 * mListingInProgress and refresh the path bar and top menu. The top menu shows one button bar when
 * nothing is checked and another when items are checked. Dialogs are created and prepared by
 * numeric id, and onDismiss reads each dialog's result to sort, delete, rename, create or search.
 * onPause records the current directory and its modification time so that onResume can relist it
 * if it changed.
 */
package com.tf.thinkdroid.manager.local;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tf.thinkdroid.common.oem.FilePathBroadcaster;
import com.tf.thinkdroid.common.oem.IFilePathProvider;
import com.tf.thinkdroid.common.receiver.MediaMountReceiver;
import com.tf.thinkdroid.common.util.ExtensionFileFilter;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.activity.SearchActivity;
import com.tf.thinkdroid.manager.dialog.ConfirmDeleteDialog;
import com.tf.thinkdroid.manager.dialog.InvokeMarketDialog;
import com.tf.thinkdroid.manager.dialog.NewFileDialog;
import com.tf.thinkdroid.manager.dialog.RenameDialog;
import com.tf.thinkdroid.manager.dialog.SearchDialog;
import com.tf.thinkdroid.manager.dialog.SortByDialog;
import com.tf.thinkdroid.manager.dialog.UploadDialog;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.online.OnlineService;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The activity for the local file tree. 
 *
 */
public class LocalActivity extends ManagerActivity implements
		DialogInterface.OnDismissListener, IFilePathProvider {
	
	// The last path the user browsed. 
	private String currentDirectoryPath;
	
	// The last modified time of the current directory.
	private long currentDirectoryLastModified = -1;
	
	// The flag indicating whether the file listing process is running or not.
	private boolean mListingInProgress;
	
	// Widgets & Layouts
	private LocalFileListView listView;
	
	// The current-path widget at the top.
	private TextView pathTextView;
	/**
	 * Container of pathTextView; it is made clickable in onCreate.
	 */
	private View currentPathView;
	
	// The button menu at the top.
	private LocalFileActionAdapter actionAdapter;
	
	// The receive which listens media environment changed.
	private MediaMountReceiver mediaReceiver;
	
	// The file in long-click state. 
	private FileListItem selectedItem;
	
	/**
	 * The steps run in a fixed order: actionAdapter exists before the list callbacks that use it,
	 * and setContentView runs before any findViewById. The list is bound to the adapter and placed
	 * in its layout container before the top buttons are wired.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter used as the functional interface for the activity.
		actionAdapter = new LocalFileActionAdapter(this, msgHandler);
		
		// Anonymous subclass that ties list events back to this activity's selection, top menu and
		// listing flag.
		listView = new LocalFileListView(this, msgHandler){

			@Override
			protected final ListArrayAdapter<FileListItem> createFileListAdapter() {
				// Rows are built by the local adapter, which is given both the activity and this
				// list.
				return new LocalFileListAdapter(LocalActivity.this, this);
			}
			
			@Override
			protected final IFileFilter getFileFilter() {
				// The filter is rebuilt on each call, so a change to the show-hidden preference
				// takes effect on the next listing. The environment is initialised with this
				// activity before its extension list is read.
				new ManagerEnvironment();
				ManagerEnvironment.init(LocalActivity.this);
				
				boolean isShowHidden = ManagerPreferences.getInstance(LocalActivity.this).showHiddenFiles();
				return new ExtensionFileFilter(ManagerEnvironment.getExtensions(), isShowHidden);
			}
			
			// Called when a file item is click(short-press).
			@Override
			public final void onFileItemClick(View v, int position) {
				// Open the regular file.
				FileListItem item = super.getItem(position);
				// The clicked item is recorded before opening so that selectedItem names the
				// opened file.
				LocalActivity.this.setSelectedItem(item);
				actionAdapter.openFile(item, Intent.ACTION_VIEW);
			}
			
			// Called when a file item is selected(check box is clicked).
			@Override
			public final void onCheckBoxSelected(int position) {
				FileListItem item = super.getItem(position);
				
				// Flips the row's check state, then swaps the top button bars to match the new
				// selection count.
				setItemChecked(position, !isItemChecked(position));
				LocalActivity.this.setSelectedItem(item);
				updateTopMenu();
			}
			
			// Called when a file item is not selected(check box is clicked).
			@Override
			public final void onCheckBoxUnselected() {
				updateTopMenu();
			}
			
			// Called when listing directory.
			@Override
			public final void listFilesStarted(ListFilesEvent event) {
				super.listFilesStarted(event);
				
				// While this flag is set, onPrepareOptionsMenu keeps the options menu from
				// opening.
				mListingInProgress = true;
			}
			
			// Called when listing directory failed.
			@Override
			public final void listFilesFailed(ListFilesEvent event, int errorReason) {
				super.listFilesFailed(event, errorReason);
				
				// A failed listing also clears the flag, so the options menu does not stay
				// blocked.
				mListingInProgress = false;
			}
			
			// Called when listing directory succeed.
			@Override
			public final void listFilesFinished(ListFilesEvent event) {
				super.listFilesFinished(event);
				
				if (pathTextView != null) {
					final TextView tv = pathTextView;
					// The path text and menu updates are posted through msgHandler instead of
					// running inside the listing callback.
					msgHandler.post(new Runnable() {
						
						@Override
						public final void run() {
							// Update the current-path widget at the top. 
							String[] items = currentDir.getPath().split("/");
							StringBuilder path = new StringBuilder();
							for (String item : items) {
								path.append(item).append(" / ");
							}
							if (items.length == 0) {
								tv.setText(" / ");
							} else {
								tv.setText(path.toString());
							}
							
							((ToggleButton) LocalActivity.this.findViewById(R.id.select_all)).setChecked(false);
							updateTopMenu();
						}
					});
				}
				
				mListingInProgress = false;
			}
		};
		
		// Multi-select lets several rows be checked at once; updateTopMenu counts them.
		listView.setMultiSelect(true);
		// The item menu of a row; the adapter handles its items.
		registerForContextMenu(listView);
		
		// Correlate the list view with the adapter.
		actionAdapter.setFileListView(listView);
		
		// Setups user interface.
		setContentView(R.layout.local);
		((LinearLayout) findViewById(R.id.listView)).addView(listView);
		// The first orientation comes from the system configuration; onConfigurationChanged passes
		// later ones.
		Configuration config = Resources.getSystem().getConfiguration();
		initUI(config.orientation);
		
		// Current Path (TextView). 
		currentPathView = findViewById(R.id.currentPath);
		// The path bar is made clickable so that it can take touches.
		currentPathView.setClickable(true);
		pathTextView = (TextView) currentPathView.findViewById(R.id.pathtextview);
		
		// Initializes the file list.
		String initialPath = Environment.getExternalStorageDirectory().getPath() + "/My Documents";
		if (FileUtils.ensureDirectory(initialPath)) {
			LocalFile dir = new LocalFile(initialPath);
			listView.initialize(dir);
		} else {
			listView.initialize(null);
		}
		
		// Makes action buttons undimmed.
		Button menuNewFolderButton = (Button) findViewById(R.id.top_menu_new_folder);
		menuNewFolderButton.setOnClickListener(actionAdapter);
		unDimButton(menuNewFolderButton);
		Button menuRefreshButton = (Button) findViewById(R.id.top_menu_refresh);
		menuRefreshButton.setOnClickListener(actionAdapter);
		unDimButton(menuRefreshButton);
		Button menuSortButton = (Button) findViewById(R.id.top_menu_sort);
		menuSortButton.setOnClickListener(actionAdapter);
		unDimButton(menuSortButton);
		Button menuSearchButton = (Button) findViewById(R.id.top_menu_search);
		menuSearchButton.setOnClickListener(actionAdapter);
		unDimButton(menuSearchButton);

		Button menuRename = (Button) findViewById(R.id.top_menu_rename);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		menuRename = (Button) findViewById(R.id.top_menu_copy);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		menuRename = (Button) findViewById(R.id.top_menu_move);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		menuRename = (Button) findViewById(R.id.top_menu_send);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		menuRename = (Button) findViewById(R.id.top_menu_upload);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		menuRename = (Button) findViewById(R.id.top_menu_delete);
		menuRename.setOnClickListener(actionAdapter);
		unDimButton(menuRename);
		
		((Button) findViewById(R.id.quick_menu_home)).setOnClickListener(actionAdapter);
		((Button) findViewById(R.id.quick_menu_help)).setOnClickListener(actionAdapter);
		
		// Disabled some buttons.
		updateTopMenu();
		
		((ToggleButton) findViewById(R.id.select_all)).
			setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checking the toggle selects every row, and unchecking it clears every row.
					if (isChecked) {
						actionAdapter.selectAll();
					} else {
						actionAdapter.deSelectAll();
					}
				}
			});
		
		// Registers a receiver for media insert/unmount event.
		IntentFilter filter = new IntentFilter();  
		// Mount and unmount intents carry a file: URI, so the filter needs the "file" scheme to
		// match them.
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);  
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		
		// The receiver is given the list view. It is unregistered in onDestroy only when the
		// activity is finishing.
		mediaReceiver = new MediaMountReceiver(listView);
		registerReceiver(mediaReceiver, filter);
	}
	
	/**
	 * With the back-key option set to go to the parent, any call to finish moves the list up one
	 * directory instead. This happens while the current path differs from ROOT_DIR and a parent
	 * exists; otherwise the activity really finishes.
	 */
	@Override
	public void finish() {
		// Checks what is the status of BackKey action.
		if (ManagerPreferences.getInstance(this).getBackKeyOption().equals(ManagerPreferences.VALUE_BACKKEY_TOPARENT)) {
			if (!listView.ROOT_DIR.getPath().equals(listView.currentDir.getPath())) {
				if (((LocalFile) listView.currentDir).getParentFile() != null) {
					listView.changeDirectory(listView.currentDir.getParentIFile());
					return;
				}
			}
		}

		super.finish();
	}
	
	/**
	 * Gets the absolute path of the item in specific screen location.
	 */
	public String getFilePath(int x, int y) {
		// Returns null when the point lies above or left of the list or on no row.
		String filePath = null;
		
		int[] location = new int[2];
		listView.getLocationOnScreen(location);
		
		// Converts screen coordinates to list coordinates. Example: list at (0, 100) and touch at
		// (50, 180) gives (50, 80).
		x = x - location[0];
		y = y - location[1];
		
		if (x < 0 || y < 0) {
			return filePath;
		}
		
		// pointToPosition returns a negative value when no row is under the point.
		int postion = listView.pointToPosition(x, y);
		if (postion >= 0) {
			FileListItem item = listView.getItem(postion);
			if (item != null) {
				filePath = item.file.getPath();
			}
		}
		
		return filePath;
	}
	
	/**
	 * Gets the file (in long-click state).
	 */
	public final FileListItem getSelectedItem() {
		return selectedItem;
	}
	
	/**
	 * Gets the selected files.
	 */
	public final ArrayList<FileListItem> getSeletedItems() {
		return listView.getSelectedItemList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		FilePathBroadcaster.registBroadcast(this, this);
		
		// Null until the first onPause, so the first resume skips the refresh check.
		if (currentDirectoryPath != null) {
			// The list is relisted only when it still shows the same path (ignoring case) and that
			// directory's modification time has changed since onPause.
			long newLastModified = listView.currentDir.getLastModified();
			// Refreshes only when the current directory is not empty. 
			if (currentDirectoryPath.equalsIgnoreCase(listView.currentDir.getPath()) 
					&& newLastModified != currentDirectoryLastModified) {
				// An empty list is not relisted even if its directory changed.
				if (listView.getCount() != 0)
					listView.changeDirectory(listView.currentDir);
			}
		}
		
		listView.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Saved here for the comparison in onResume.
		currentDirectoryPath = listView.currentDir.getPath();
		currentDirectoryLastModified = listView.currentDir.getLastModified();
	}
	
	@Override
	protected void onStop() {
		Log.i(getPackageName(), "Local onStop");
		// Registered in onResume and unregistered here, so path lookups are served only while the
		// activity is visible.
		FilePathBroadcaster.unregistBroadcast(this, this);
		super.onStop();
	}
	
	/**
	 * Shared resources are released only when the activity is finishing, not when it is destroyed
	 * for other reasons.
	 */
	@Override
	protected void onDestroy() {
		// doing finish.
		if (isFinishing()) {
			listView.clear();
			
			// Stops the "webtop" online service along with this activity.
			OnlineService.getService("webtop").finish();
			
			unregisterReceiver(mediaReceiver);
			
			if (actionAdapter != null) {
				actionAdapter.finish();
			}
		}
		super.onDestroy();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled result returns before data is read or any action is taken.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		
		switch (requestCode) {
			case 2: {
				// Requests 2, 3 and 4 move, copy or upload the checked items to the directory
				// returned in "selected_dir".
				String dstPath = data.getStringExtra("selected_dir");
				actionAdapter.moveItems(listView.getSelectedItemList(), dstPath);
				break;
			}
			case 3: {
				String dstPath = data.getStringExtra("selected_dir");
				actionAdapter.copyItems(listView.getSelectedItemList(), dstPath);
				break;
			}
			case 1: {
				// Request 1 does not act on its own; it opens a "webtop" directory chooser as
				// request 4, which then performs the upload.
				Intent i = ManagerUtils.createIntentForDiectoryChooser("webtop",
								getString(R.string.upload_title));
				i.setPackage(getPackageName());
				startActivityForResult(i, 4);
				break;
			}
			case 4:{
				String dstPath = data.getStringExtra("selected_dir");
				actionAdapter.uploadItems(listView.getSelectedItemList(), dstPath);
				break;
			}
			case 12: {
				if (data == null) {
					break;
				}
				
				String fileName = data.getStringExtra("extracted_to_dir");
				// The list changes only if the extracted directory exists on disk. It is then
				// added or updated and selected.
				if (fileName == null || !(new File(fileName)).exists()) {
					break;
				}
				
				LocalFile newExtractedFile = new LocalFile(fileName);
				FileListItem item = listView.updateFile(newExtractedFile);
				listView.setSelection(item);
				listView.notifyDataSetChanged();
				break;
			}
			case 14: {
				if(data == null ){
					break;
				}
				// Is search cancelled?
				boolean isSearchCancelled = data.getBooleanExtra("search_cancelled", false);
				if (isSearchCancelled) {
					msgHandler.showToast(R.string.msg_search_canceled);
				}
				break;
			}
			case 11: {
				if (data == null) {
					break;
				}
				// Relisting the current directory picks up changes made by the returned activity.
				if (data.getBooleanExtra("file_list_refresh", false)) {
					// changes current directory to refresh latest contents.
					listView.changeDirectory(listView.currentDir);
				}
				break;
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		
		initUI(config.orientation);
		listView.requestFocus();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null. Every dialog that is created gets this activity as its dismiss
		// listener, so onDismiss handles its outcome.
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new SortByDialog(this);
			break;
		case 6:
			dialog = new NewFileDialog(this, 3);
			break;
		case 7:
			dialog = new RenameDialog(this);
			break;
		case 8:
			dialog = new ConfirmDeleteDialog(this);
			break;
		case 9:
			dialog = new InvokeMarketDialog(this);
			break;
		case 12:
			dialog = new SearchDialog(this);
			dialog.setOnDismissListener(this);
			break;
		case 17:
			dialog = new UploadDialog(this);
			break;
		}
		
		if (dialog != null) {
			dialog.setOnDismissListener(this);
		}
		
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs each time a dialog is shown, so the values set here reflect the current state.
		super.onPrepareDialog(id, dialog);
		
		switch (id) {
			case 1:
				SortByDialog dlg = (SortByDialog) dialog;
				int sortBy = ManagerPreferences.getInstance(this).getSortBy("local");
				// A negative stored sort order is shown as position 0.
				dlg.setSeletedPosition(sortBy < 0 ? 0 : sortBy);
				break;
			case 6:{
				NewFileDialog newFolderDialog = (NewFileDialog) dialog;
				// Lower-cased sibling names let the dialog catch a name clash regardless of case.
				newFolderDialog.setExistFileLowerNames(getExistFileLowerNames());
				break;
			}
			case 7:{
				RenameDialog renameDialog = (RenameDialog) dialog;
				// The first checked item, when present, replaces the long-clicked item as the
				// rename target.
				if (listView.getSelectedItemList().get(0) != null) {
					selectedItem = listView.getSelectedItemList().get(0);
				}
				FileListItem fileListItem = selectedItem;
				renameDialog.setFileName(fileListItem.name);
				renameDialog.setExistFileLowerNames(getExistFileLowerNames());				
				// 0 marks a directory and 1 a file.
				renameDialog.setFileType(fileListItem.file.isDirectory() ? 0 : 1);
				break;
			}
			case 8:{
				ConfirmDeleteDialog confirmDeleteDialog = (ConfirmDeleteDialog) dialog;
				// Gets selected items.
				ArrayList<FileListItem> fileListItems = listView.getSelectedItemList();
				if (fileListItems.size() > 0) {
					
					// "Folder" wording is kept only if every selected item is a directory; the
					// first non-directory switches it to "file" wording.
					String messageType = getString(R.string.manager_delete_kind_folder);
					for (FileListItem fileListItem : fileListItems) {
						if (fileListItem.file.isDirectory() == false) {
							messageType = getString(R.string.manager_delete_kind_file);
							break;
						}
					}
					String message = getString(R.string.confirm_deletion_des, messageType);
					confirmDeleteDialog.setMessage(message);
				}
				break;
			}
			case 12:
				SearchDialog sDialog = (SearchDialog) dialog;
				sDialog.setMessage(getString(R.string.msg_search_progress));
				break;
			case 17:
				UploadDialog uDialog = (UploadDialog) dialog;
				uDialog.setMessage(getString(R.string.msg_upload_size_exceeded));
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Each dialog type is told apart by its class, and each one acts only on its own result.
		if (dialog instanceof SortByDialog) {
			SortByDialog sortByDialog = (SortByDialog) dialog;
			// A result of 1 leaves the list unchanged.
			if (sortByDialog.getResult() == 1) {
				return;
			}
			
			int msgType = sortByDialog.getSortBy();
			// Resorts only when the choice differs from the current order, and saves it under the
			// "local" key.
			if (msgType != listView.getCurrentSortBy()) {
				listView.sort(msgType);
				listView.notifyDataSetChanged();
				ManagerPreferences.getInstance(this).setSortBy("local", msgType);
			}
		} else if (dialog instanceof ConfirmDeleteDialog) {
			ConfirmDeleteDialog confirmDeleteDialog = (ConfirmDeleteDialog) dialog;
			// The checked items are deleted only if the user confirmed.
			if (confirmDeleteDialog.isDeletion()) {
				actionAdapter.deleteItems(listView.getSelectedItemList());
			}
		} else if (dialog instanceof RenameDialog) {
			RenameDialog dlg = (RenameDialog) dialog;
			if (dlg.getResult() == 1) {
				return;
			}
			
			final String newName = dlg.getRenameTo();
			// When the dialog needs confirmation, the rename runs only from the Yes button.
			if(dlg.needConfirm()) {
				// Pops up a confirm dialog.
				AlertDialog confirmDlg = new AlertDialog.Builder(this)
					.setMessage(R.string.msg_rename_confirm_extension)
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							renameTo(newName);
						}
					})
					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							// Do nothing.
						}
					}).create();
				confirmDlg.show();
			} else {
				renameTo(newName);
			}
		} else if(dialog instanceof NewFileDialog) {
			NewFileDialog dlg = (NewFileDialog) dialog;
			if (dlg.getResult() == 1) {
				return;
			}
			
			String newFileName = dlg.getFileName();
			int dirType = dlg.getType();
			
			// Type 3 creates a folder in the current directory; any other type is passed to
			// createNewFile.
			if(dirType == 3) {
				// Gets the target directory to be added.
				actionAdapter.newFolder(listView.currentDir, newFileName);
			} else {
				actionAdapter.createNewFile(dirType, newFileName);
			}
		} else if (dialog instanceof SearchDialog) {
			SearchDialog dlg = (SearchDialog) dialog;
			// Only a result of 0 with a non-empty keyword starts SearchActivity, as request 14.
			if (dlg.getResult() == 0) {
				String searchKeyword = dlg.getSearchKeyword();
				
				if (searchKeyword != null && searchKeyword.length() > 0) {
					Intent i = new Intent(this, SearchActivity.class);
					i.setAction("com.tf.intent.action.MANAGER_SEARCH_FILE");
					i.putExtra("keyword", searchKeyword);
					i.setPackage(getPackageName());
					startActivityForResult(i, 14);
				}
			}
		}
	}
	
	/**
	 * Returns the lower-cased names of the current directory's entries. The vector is empty if the
	 * path is not a directory or cannot be listed.
	 */
	private final Vector<String> getExistFileLowerNames() {
		Vector<String> v = new Vector<String>();
		File dirFile = new File(listView.currentDir.getPath());
		if(dirFile.isDirectory()) {
			File[] list = dirFile.listFiles();
			if (list != null) {
				for(int i = 0; i < list.length; i++) {
					String name = list[i].getName();
					v.add(name.toLowerCase());
				}
			}
		}
		return v;
	}
	
	/**
	 * Sets the quick menu background for the given orientation.
	 */
	private void initUI(int orientation) {
		// Landscape and undefined orientations both use the landscape background.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_UNDEFINED) {
			((LinearLayout) findViewById(R.id.quick_menu_button)).setBackgroundResource(R.drawable.bg_quick_menu_button_land);
		} else {
			((LinearLayout) findViewById(R.id.quick_menu_button)).setBackgroundResource(R.drawable.bg_quick_menu_button_port);
		}
	}
	
	/**
	 * Sets which item is in long-click state.
	 */
	public final void setSelectedItem(FileListItem item) {
		if (item != null) {
			selectedItem = item;
		} else {
			selectedItem = null;
		}
	}
	
	/**
	 * Updates the top menu buttons enable/disable state.
	 */
	public final void updateTopMenu() {
		// If nothing is selected.
		int count = listView.getSelectedItemList().size();
		// With nothing checked, the no-selection bar is shown instead of the action bar.
		if (count <= 0) {
			findViewById(R.id.topMenu_non_select).setVisibility(View.VISIBLE);
			findViewById(R.id.topMenu).setVisibility(View.GONE);
		} else {
			findViewById(R.id.topMenu_non_select).setVisibility(View.GONE);
			findViewById(R.id.topMenu).setVisibility(View.VISIBLE);
		}
		
		// If two or more items are selected, disable the "Rename" and "Send" button.
		if (count > 1) {
			// Rename and Send are disabled, and their top icon is faded to alpha 50. Resetting the
			// drawables keeps only the top icon.
			Button rename = (Button) findViewById(R.id.top_menu_rename);
			rename.setEnabled(false);
			
			Drawable[] dr = rename.getCompoundDrawables();
			dr[1].setAlpha(50);
			rename.setCompoundDrawables(null, dr[1], null, null);
			
			
			Button send = (Button) findViewById(R.id.top_menu_send);
			send.setEnabled(false);
			
			Drawable[] dr2 = send.getCompoundDrawables();
			dr2[1].setAlpha(50);
			send.setCompoundDrawables(null, dr2[1], null, null);
		} else if (count == 1) {
			// If a directory is selected, disable the "Send" button.
			if (listView.getSelectedItemList().get(0).file.isDirectory()) {
				// With a single item checked, Rename is enabled. Send is dimmed for a directory
				// and enabled for a file.
				unDimButton((Button) findViewById(R.id.top_menu_rename));
				dimButton((Button) findViewById(R.id.top_menu_send));
			} else {
				unDimButton((Button) findViewById(R.id.top_menu_rename));
				unDimButton((Button) findViewById(R.id.top_menu_send));
			}
		} else {
			// With nothing checked, Rename and Send are dimmed even though their bar is hidden.
			dimButton((Button) findViewById(R.id.top_menu_rename));
			dimButton((Button) findViewById(R.id.top_menu_send));
		}
	}
	
	/**
	 * This method to rename the item originally in long-click state.
	 * @param newName The name to be set.
	 */
	final void renameTo(String newName) {
		// Null or empty names are rejected with a toast before the name is validated.
		if (newName == null || newName.equalsIgnoreCase("")) {
			msgHandler.showToast(R.string.rename_label);
			return;
		}
		
		if (ManagerUtils.isValidFileName(newName)) {
			// Renames selectedItem, which onPrepareDialog set to the first checked item when one
			// existed.
			actionAdapter.rename(selectedItem, newName);
		} else {
			msgHandler.showToast(R.string.msg_invalid_filename);
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		FileListItem item = listView.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		// The up-directory row gets no menu. The ids are those LocalFileActionAdapter.onMenuItemClick
		// takes: 9 properties, 10 extract.
		if (item.upToDirectory) {
			return;
		}
		// Each menu item's click goes to actionAdapter. Extract appears only for names with a zip
		// extension, matched regardless of case.
		menu.add(0, 9, 0, R.string.fileproperties).setOnMenuItemClickListener(actionAdapter);
		if ("zip".equalsIgnoreCase(FileUtils.getExtension(item.name))) {
			menu.add(0, 10, 0, R.string.extract).setOnMenuItemClickListener(actionAdapter);
		}
		// The list is handed the menu.
		listView.setContextMenu(menu);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_local, menu);
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false stops the options menu from showing while a listing runs.
		if (mListingInProgress) {
			// Disables menu.
			return false;
		} else {
			return super.onPrepareOptionsMenu(menu);
		}
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean handled = true;
	    switch (item.getItemId()) {
	        case R.id.menu_preference:
	            showPreferenceActivity();
	            break;

	        case R.id.menu_update:
	            Updater.update(this);
	            break;

	        case R.id.menu_about:
	            showAboutActivity();
	            break;

	        default:
	            // Unhandled ids return false so that other handlers can process the item.
	            handled = false;
	            break;
	    }

	    return handled;
	}
}
