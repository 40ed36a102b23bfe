package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.R;

import java.util.Vector;

/**
 * Asks for the new name of a file or folder. OK is enabled only for a name that is not empty, is
 * a valid file name and differs from every other name in the folder (compared in lower case);
 * renaming a file to another extension asks for confirmation (see {@link #needConfirm()}).
 */
public final class RenameDialog extends AlertDialog implements DialogInterface.OnClickListener, TextWatcher {

	/**
	 * Lower-case names of the folder's entries; the typed name is lowered before the lookup, so
	 * names given here in another case never match.
	 */
	private Vector<String> existNames;
	private EditText editText;
	private String oldName;
	private String renameTo;
	/**
	 * True once a button was pressed; onStop treats any other dismissal as cancelled.
	 */
	private boolean normalExit;
	private Button okButton;

	/**
	 * 0 for a folder, 1 for a file.
	 */
	private int fileType = 1;

	/**
	 * 0 means confirmed and 1 means cancelled; it starts as cancelled.
	 */
	private int RESULT = 1;

	public RenameDialog(Context context) {
		super(context);
		setTitle(R.string.rename_title);
		setButton(BUTTON_POSITIVE, context.getText(R.string.ok), this);
		setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), this);

		View content = LayoutInflater.from(context).inflate(R.layout.enter_text, null);
		editText = (EditText) content.findViewById(R.id.enter_text);
		editText.setPrivateImeOptions("inputType=filename"); //$NON-NLS-1$

		TextView extension = (TextView) content.findViewById(R.id.file_extension);
		// The extension is edited as part of the name, so its separate field stays hidden.
		extension.setVisibility(View.GONE);

		setView(content);
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final String getRenameTo() {
		return renameTo;
	}

	public final int getResult() {
		return RESULT;
	}

	/**
	 * True when a file gets another extension than it had.
	 */
	public final boolean needConfirm() {
		// Folders never ask, and there is nothing to compare before a usable name was typed.
		if (fileType == 0 || renameTo == null || oldName == null) {
			return false;
		}
		String oldExt = FileUtils.getExtension(oldName);
		String newExt = FileUtils.getExtension(renameTo);
		return !oldExt.equalsIgnoreCase(newExt);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Either button counts as a normal exit; which one sets the result.
		normalExit = true;
		switch (which) {
			case BUTTON_POSITIVE:
				RESULT = 0;
				break;
			case BUTTON_NEGATIVE:
				RESULT = 1;
				break;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched after super.onCreate, since AlertDialog creates its buttons there; before that
		// it would be null.
		okButton = getButton(BUTTON_POSITIVE);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		normalExit = false;
		// Added on every start and removed on every stop, so a dialog shown again never has two
		// watchers.
		editText.addTextChangedListener(this);
		// The old name is shown; OK stays off until it is changed to a usable name.
		okButton.setEnabled(false);
		okButton.setFocusable(false);
		if (oldName != null) {
			// Setting the text fires onTextChanged; as it equals oldName, OK stays off and
			// renameTo stays null.
			editText.setText(oldName);
			editText.selectAll();
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
		editText.removeTextChangedListener(this);
		// A dismissal without a button never reaches onClick, so it counts as cancelled even after
		// an earlier OK result.
		if (!normalExit) {
			RESULT = 1;
		}
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checked and used trimmed: " a.txt " becomes "a.txt".
		String str = s.toString().trim();

		boolean isEnable = false;
		if (!TextUtils.isEmpty(str) && ManagerUtils.isValidFileName(str) && !str.equals(oldName)) {
			// E.g. "Report.doc" renamed to "report.doc" passes although "report.doc" is in
			// existNames, since that is the file's own name.
			String lower = str.toLowerCase();
			boolean exist = existNames != null && existNames.contains(lower)
					// another case of the same name is a rename of this very file
					&& (oldName == null || !lower.equals(oldName.toLowerCase()));
			isEnable = !exist;
		}

		// renameTo is null whenever OK is off, so getRenameTo gives a name only after a usable
		// edit.
		renameTo = isEnable ? str : null;
		okButton.setEnabled(isEnable);
		okButton.setFocusable(isEnable);
	}

	public final void setExistFileLowerNames(Vector<String> existNames) {
		this.existNames = existNames;
	}

	public final void setFileName(String name) {
		// Clears the earlier result so a reused dialog starts with nothing to rename to.
		this.oldName = name;
		this.renameTo = null;
	}

	public final void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
