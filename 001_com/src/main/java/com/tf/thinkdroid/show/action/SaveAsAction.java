/*
 * Saves the open presentation under a new path as ppt or pptx. doIt keeps a completion callback
 * from the extras, and the base flow then calls invokeIntentAction. That method asks the user to
 * accept losing the password when one is set, then starts the save-as picker built by
 * getInvokingIntent. If no activity can handle the picker, performOnActivityNotFound shows a small
 * path dialog that re-enters action with an OK result. performOnOK receives the chosen path. It
 * either copies the existing file or starts an asynchronous SaveTask. saveCallback and isPassed
 * stay on the action instance between calls.
 */
package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFileFormat;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.doc.SaveHandler;
import com.tf.thinkdroid.show.doc.SaveTask;
import com.seltatec.io.FileRoBinary;

import java.io.File;

/**
 * Saves the presentation under another path or format (ppt or pptx).
 */
public class SaveAsAction extends ShowAction {

	public SaveAsAction(ShowEditorActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * saveCallback is a {@link Runnable} object that would be executed after
	 * {@link AsyncShowDoc#saveTask} is finished.
	 * 
	 * saveCallback should be transferred by {@link Extras} object with the key "thinkdroid.action.savecallback".
	 * and it should be treated as a general {@link Object} type parameter
	 */
	protected Runnable saveCallback;

	/*
	 * (non-Javadoc)
	 * @see com.tf.thinkdroid.show.action.ShowAction#doIt(com.tf.thinkdroid.common.app.Extras)
	 */
	@Override
	protected void doIt(Extras extras) {
		// The callback is read only while the field is still null, so the first Runnable passed in
		// stays for the life of this instance and later extras cannot replace it.
		if (extras != null && saveCallback == null) {
			Object obj = extras.get("thinkdroid.action.savecallback");
			// Any other type stored under the key is ignored, and the save then runs without a
			// callback.
			if (obj != null && obj instanceof Runnable) {
				saveCallback = (Runnable) obj;
			}
		}
		// The base doIt routes on the result code: with none it invokes the intent flow, and with
		// an OK code it calls performOnOK.
		super.doIt(extras);
	}

	@Override
	protected Intent getInvokingIntent() {
		// new files and templates get a path in My Documents.
		String filePath;
		// The "templatefile" intent extra defaults to false, so only a new document or an explicit
		// template launch gets the My Documents path.
		if (getActivity().getDocumentContext().isNewFile() || getActivity().getIntent().getBooleanExtra("templatefile", false)) {
			filePath = FileUtils.getExtDir() + "My Documents/" + getActivity().getDocumentContext().getDocumentName();
		} else {
			filePath = getWorkingFilePath();
		}
		Context context = getActivity().getApplicationContext();

		// The radio item ids are the same filter type values used in the switch below, so
		// saveAsType selects one of these two entries.
		SaveAsRadioItem[] saveAsRadioItems = {
				new SaveAsRadioItem(301, getActivity().getString(R.string.show_filetype_ppt), ".ppt"),
				new SaveAsRadioItem(304, getActivity().getString(R.string.show_filetype_pptx), ".pptx")
		};

		int saveAsType;
		// Filter types 301 to 303 preselect the .ppt item and 304 to 306 preselect .pptx, and any
		// other type falls back to .ppt; for example, a document with filter type 305 opens the
		// picker with .pptx chosen.
		switch (getActivity().getDocumentContext().getFilterType()) {
		case 301:
		case 302:
		case 303:
			saveAsType = 301;
			break;
		case 304:
		case 305:
		case 306:
			saveAsType = 304;
			break;
		default:
			saveAsType = 301;
		}

		return IntentUtils.createForSaveAs(context, filePath, saveAsType, saveAsRadioItems, 3);
	}

	/**
	 * Cached working copies are mapped to a path of the same file name directly under the external
	 * directory, for example "<cacheRoot>/x/a.pptx" becomes "<extDir>a.pptx"; other paths are
	 * returned unchanged.
	 */
	protected final String getWorkingFilePath() {
		String workPath = getActivity().getCore().getFilePath();
		if (workPath.startsWith(FileUtils.getCacheRootDir())) {
			workPath = FileUtils.getExtDir() + new File(workPath).getName();
		}
		return workPath;
	}

	/**
	 * Set true once the user has accepted losing the password, and never reset in this class, so
	 * the warning is shown at most once per action instance.
	 */
	boolean isPassed;
	/**
	 * invoke the intent which started in {@link ShowAction#invokeIntentAction(Extras)}
	 * <br>
	 * check if the document context's password isn't null,
	 * show user a confirm dialog when its password isn't null. 
	 */
	@Override
	protected final void invokeIntentAction(final Extras extras) {
		// The dialog appears only when a document context exists, has a non-null password, and the
		// user has not yet confirmed.
		if (getActivity().getDocumentContext() != null && getActivity().getDocumentContext().getPassword() != null && !isPassed) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

			builder.setMessage(R.string.msg_lost_password);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int id) {
					// The flag must be set before the recursive call, or the call would show the
					// same dialog again instead of reaching the base implementation.
					isPassed = true;
					/** make this action to be executed again when user answered to lose the password for saving. */
					invokeIntentAction(extras);
				}
			});
			// Cancel only closes the dialog, so nothing is saved.
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		} else {
			super.invokeIntentAction(extras);
		}
	}

	/**
	 * Asks for a file path in a simple dialog when no save-as activity is available.
	 */
	@Override
	protected final boolean performOnActivityNotFound(ActivityNotFoundException e) {
		final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
		final String workingFilePath = getWorkingFilePath();

		File newFileName = new File(workingFilePath);
		// A working file that does not exist on disk is suggested under the external storage root
		// instead of its own folder.
		File parentFolder = newFileName.exists() ? newFileName.getParentFile() : Environment.getExternalStorageDirectory();
		// When no alternative is returned, the original name is kept.
		final File availableFile = FileUtils.getAlternativeFile(parentFolder, newFileName.getName());
		newFileName = availableFile != null ? availableFile : newFileName;

		final EditText inputFilePath = new EditText(activity);

		ShowFileExtension fileExtension = ShowFileExtension.get(newFileName.getPath());
		// Strips the last ".<extension>" from the absolute path; with extension string pptx,
		// "/sdcard/a.pptx" becomes "/sdcard/a".
		String filePathWithOutExtension = newFileName.getAbsolutePath().substring(0, newFileName.getAbsolutePath().lastIndexOf("." + fileExtension.getString()));

		inputFilePath.setText(filePathWithOutExtension);

		final TextView extensionText = new TextView(activity);

		// This fallback dialog always saves with the .ppt extension, whatever the current format
		// is.
		extensionText.setText("." + ShowFileFormat.PPT.name().toLowerCase());

		LinearLayout layout = new LinearLayout(activity);
		layout.setPadding(Math.round(Dip.px2dip(10)), 0, Math.round(Dip.px2dip(10)), 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// Weight 1 lets the path field take the remaining width, while the extension label keeps
		// its natural size.
		layout.addView(inputFilePath, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		layout.addView(extensionText);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(R.string.save);
		builder.setView(layout);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String absolutePath = inputFilePath.getText().toString();
				Extras extras = new Extras(2);
				// -1 is Activity.RESULT_OK, so the re-entry through action reaches performOnOK
				// with "selected_dir" already set.
				extras.put("thinkdroid.action.result_code", -1);
				extras.put("selected_dir", absolutePath + extensionText.getText());
				action(extras);
			}
		});

		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
		// Nothing has been saved yet, so the document is not marked modified.
		return false;
	}

	@Override
	protected final boolean performOnOK(Extras extras) {
		// The fallback dialog puts the path directly in the extras, while the picker returns it
		// inside the result intent under the same key.
		String filePathToSave = (String) extras.get("selected_dir");

		if (filePathToSave == null) {
			Intent data = getExtraIntent(extras);
			if (data != null) {
				filePathToSave = data.getStringExtra("selected_dir");
			}
		}

		final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
		try {
			if (filePathToSave == null) {
				throw new NullPointerException("File path to save is null.");
			}
			// Keeps everything up to and including the last slash, so "/sdcard/docs/a.ppt" gives
			// "/sdcard/docs/" for the write check.
			final String directoryPath = filePathToSave.substring(0, filePathToSave.lastIndexOf('/') + 1);
			/** checks if the writable property is true. */
			if (!new File(directoryPath).canWrite()) {
				throw new RuntimeException("cann't write the current file path!!");
			}
			/** optional flag to finish the activity after saving. */
			Object isFinishAfterSave = extras.get("finish_after_save");

			// Only a Boolean value changes the setting; when the key is absent, the activity keeps
			// its previous value.
			if (isFinishAfterSave instanceof Boolean) {
				activity.setFinishAfterSave((Boolean) isFinishAfterSave);
			}

			if (((ShowEditorActivity) getActivity()).getModeHandler().isEditMode()) {
				/** promotes to be command mode. */
				((ShowEditorActivity) getActivity()).getModeHandler().resetEditMode();
			}

			/** get path of current presentation document. */
			String path = getWorkingFilePath();
			/**
			 * checks if the type of current document's file format and save as
			 * type is same.
			 */
			boolean saveDirect = ShowFileFormat.getDocumentFilterType(path) == ShowFileFormat.getDocumentFilterType(filePathToSave) ? true : false;

			// Fast path: an unmodified, previously saved, non-template document kept in the same
			// format is copied byte for byte and not written out again.
			if (!activity.getCore().isDocumentModified() && !getActivity().getDocumentContext().isNewFile() && !getActivity().getIntent().getBooleanExtra("templatefile", false) && saveDirect) {
				File destination = new File(filePathToSave);
				File source = new File(path);

				// The working path may not exist, for example after remapping from the cache; the
				// file behind the session's binary is then used as the copy source.
				if (!source.exists()) {
					source = ((FileRoBinary) getActivity().getDocumentContext().getDocumentSession().getBinary()).getFile();
				}

				// Saving to the same file leaves nothing to copy, but the path update and message
				// below still run.
				if (!source.equals(destination)) {
					FileUtils.copyFile(source, destination);
				}

				// Later saves and the media update use the new path.
				activity.getCore().getDocumentController().getAsyncShowDoc().filePath = filePathToSave;
				MediaFileUtils.updateNewMediaFile(activity, filePathToSave);
				activity.showSaveMessage();
			} else {
				Runnable saveCallback = SaveAsAction.this.saveCallback;
				/**
				 * see also {@link AsyncShowDoc#saveTask}'s JavaDoc.
				 */
				Boolean backupCopy = ShowPreferences.getCreateBackupCopy(activity);
				Show core = activity.getCore();
				boolean createBackupCopy = backupCopy.booleanValue();
				// Without an AsyncShowDoc this branch does nothing, shows no message, and starts
				// no callback.
				if (core.getDocumentController().getAsyncShowDoc() != null) {
					AsyncShowDoc asyncShowDoc = core.getDocumentController().getAsyncShowDoc();
					// state 4 means the document is fully loaded
					if (asyncShowDoc.state != 4) {
						throw new IllegalStateException("The document should be loaded fully to save.");
					}
					// The callback passed to SaveTask is the one captured in doIt, which may be
					// null.
					asyncShowDoc.saveTask = new SaveTask(asyncShowDoc.session, saveCallback, activity, asyncShowDoc);
					asyncShowDoc.saveTask.addListener(new SaveHandler(asyncShowDoc, filePathToSave));
					// The backup flag comes from the user's preferences.
					asyncShowDoc.saveTask.execute(asyncShowDoc.doc, filePathToSave, Boolean.valueOf(createBackupCopy));
					asyncShowDoc.setState(5, -1);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			activity.showToastMessage(activity.getString(R.string.msg_failed_to_save));
			activity.setFinishAfterSave(false);
		}
		// Returns false on every path, so the base doIt never marks the document modified from
		// here.
		return false;
	}
}
