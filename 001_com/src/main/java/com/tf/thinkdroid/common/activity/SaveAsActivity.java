/*
 * Lets the user pick a folder through the inherited directory chooser, then name a file, and
 * returns the full path as the activity result. onCreate reads the save-as extras, then rewrites
 * the launching intent's action, title and office_type before calling the parent's onCreate. A
 * click shows the name dialog, and its dismiss listener stores the typed name in mResult. Then it
 * either asks whether to overwrite an existing file or calls confirm, which returns the chosen
 * folder joined with the name and finishes. Answering no in the overwrite dialog reopens the name
 * dialog.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dialog.SaveAsDocNameDialog;
import com.tf.thinkdroid.common.dialog.SaveAsNameDialog;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

import java.io.File;

public class SaveAsActivity extends DirectoryChooser implements Fragile {
	/**
	 * Only intents with this action are served; any other intent makes the activity finish at
	 * once.
	 */
	public static final String SAVEAS_INTENT_ACTION = "com.tf.intent.action.SAVE_AS";
	
	public static final String EXTRA_INITIAL_NAME = "init_name";
	public static final String EXTRA_EXTENSION = "extension";
	public static final String EXTRA_IS_SELECT_FORMAT = "is_select_format";
	public static final String EXTRA_RADIO_ITEM_LIST = "radio_item_list";
	/**
	 * In format mode the caller passes the radio items and the preselected item id; otherwise it
	 * passes a single extension.
	 */
	public static final String EXTRA_SELECTED_FORMAT = "selected_radio_item_id";

	/**
	 * Ids passed to showDialog and switched on in onCreateDialog and onPrepareDialog.
	 */
	private static final int CONFIRM_DIALOG = 1;
	private static final int NAME_DIALOG = 0;
	
	private String mInitialFileName;
	private String mExtension;
	private int mSelectedRadioItemId; 
	private SaveAsRadioItem mRadioItems[];
	private boolean mIsSelectFormat;

	/**
	 * Name returned by the name dialog; confirm appends it to the selected folder.
	 */
	private String mResult;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		Intent i = getIntent();
		if(i == null || !SAVEAS_INTENT_ACTION.equals(i.getAction())){
			// super.onCreate is still called before finishing, since an Activity must call it from
			// onCreate.
			super.onCreate(savedInstanceState);
			finish();
			return;
		}
		
		DependencyInjector.ensureInit(this);

		mIsSelectFormat = i.getBooleanExtra(EXTRA_IS_SELECT_FORMAT, false);
		if(mIsSelectFormat){
			mSelectedRadioItemId = i.getIntExtra(EXTRA_SELECTED_FORMAT, 0);
			
			Parcelable[] items = i.getParcelableArrayExtra(EXTRA_RADIO_ITEM_LIST);
			// In format mode the caller must supply EXTRA_RADIO_ITEM_LIST, because items.length is
			// read without a null check.
			mRadioItems = new SaveAsRadioItem[items.length];
			for(int idx=0;idx < items.length;idx++){
				// Each element is cast one by one, since the extra arrives as a Parcelable array.
				mRadioItems[idx] = (SaveAsRadioItem) items[idx];
			}
		}else{
			mExtension = i.getStringExtra(EXTRA_EXTENSION);
		}
		mInitialFileName = i.getStringExtra(EXTRA_INITIAL_NAME);

		// A caller-given office_type is kept; otherwise 4 is stored.
		i.putExtra("office_type", i.getIntExtra("office_type", 4));
		i.putExtra("title", getString(R.string.save_as));
		// These edits go to the intent that getIntent returns, and they happen before
		// super.onCreate runs.
		i.setAction("com.tf.intent.action.CHOOSE_DIRECTORY");
	
		super.onCreate(savedInstanceState);
		ActionbarManager.setHomeButtonAction(this, null);
	}

	@Override
	protected Dialog onCreateDialog(int which){
		Dialog dialog = null;
		switch (which){
		case NAME_DIALOG:
			// createDialog picks the dialog class by mode and is protected, so subclasses can
			// supply their own.
			SaveAsNameDialog nameDialog = createDialog(this);
			dialog = nameDialog;
			nameDialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
				public final void onDismiss(DialogInterface dialog){
					SaveAsNameDialog named = (SaveAsNameDialog) dialog;
					mResult = named.getResult();
					// If getResult is null and the name is not flagged as existing, nothing
					// follows and the directory view stays open.
					if(named.isExisting()){
						showDialog(CONFIRM_DIALOG);
					}else if(named.getResult() != null){
						confirm();
					}
				}
			});
			break;
		case CONFIRM_DIALOG:
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.save_as);
			dialogBuilder.setMessage(R.string.saveas_msg_existing_file);
			dialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener(){
				public final void onClick(DialogInterface dialog, int which){
					// Yes overwrites: confirm uses the mResult stored when the name dialog was
					// dismissed.
					confirm();
				}
			});
			dialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){
				public final void onClick(DialogInterface dialog, int which){
					// No reopens the name dialog, and onPrepareDialog fills it in again.
					showDialog(NAME_DIALOG);
				}
			});
			dialog = dialogBuilder.create();
			break;
		default:
			break;
		}
		return dialog;
	}
	
	protected SaveAsNameDialog createDialog(Context context){
		SaveAsNameDialog dialog;
		if(mIsSelectFormat){
			dialog = new SaveAsDocNameDialog(context, msgHandler);
		}else{
			dialog = new SaveAsNameDialog(context);
		}
		
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int which, Dialog dialog){
		// onPrepareDialog runs on each showDialog, so the extensions, initial name and
		// existing-file list are reset each time the dialog opens.
		super.onPrepareDialog(which, dialog);
		switch (which){
		case NAME_DIALOG:
			if(mIsSelectFormat){
				SaveAsDocNameDialog saveasDocNameDialog = (SaveAsDocNameDialog)dialog;
				saveasDocNameDialog.setExtensions(mSelectedRadioItemId, mRadioItems);
				saveasDocNameDialog.setInitialFileName(mInitialFileName);
				saveasDocNameDialog.setExistingFiles(getExistingFiles());
			}else{
				SaveAsNameDialog saveasNameDialog = (SaveAsNameDialog) dialog;
				saveasNameDialog.setExtension(mExtension);
				saveasNameDialog.setInitialFileName(mInitialFileName);
				saveasNameDialog.setExistingFiles(getExistingFiles());
			}
			break;
		}
	}

	@Override
	public void onClick(View view){
		showDialog(NAME_DIALOG);
	}

	private void confirm(){
		// return the final path
		Intent intent = new Intent();
		// All extras of the launching intent, including the rewritten ones, are copied into the
		// result.
		intent.putExtras(getIntent());
		// For example, selected path /a/docs and mResult "x.doc" give /a/docs/x.doc.
		intent.putExtra("selected_dir", getSelectedPath() + File.separator + mResult);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Compares the list's current folder with the "init_dir" extra, ignoring case; a null or empty
	 * folder path counts as unchanged.
	 */
	private boolean isFolderChanged(){
		String currentPath = getIntent().getStringExtra("init_dir");
		
		File folder = (File) listView.currentDir;
		
		String getFolderPath = folder.getPath();
		if(getFolderPath != null && getFolderPath.length() > 0){
			if(!getFolderPath.equalsIgnoreCase(currentPath)){
				return true;
			}
		}
		return false;
	}
}
