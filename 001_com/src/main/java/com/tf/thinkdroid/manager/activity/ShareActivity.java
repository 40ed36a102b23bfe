package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This activity is for to show the list of Email address and message.	
 */
public class ShareActivity extends Activity implements View.OnClickListener {
	/**
	 * Pattern and matcher to validate email address 
	 * @see Pattern
	 * @see Matcher
	 */
	private final class EmailWatcher implements TextWatcher {
		
		/**
		 * Requires one or more name characters, an '@', at least one dot-terminated domain label
		 * and a final label; the whole text must match.
		 */
		Pattern pattern = Pattern.compile("^[_a-zA-Z0-9-]+(.[_a-zA-Z0-9-]+)*@(?:\\w+\\.)+\\w+$");
		
		EmailEntry emailEntry;
		
		public EmailWatcher() {
		};
		
		@Override
		public final void afterTextChanged(Editable s) {
			// An empty field counts as valid, so a blank row never blocks sharing;
			// setShareButtonEnabled ignores it.
			if (s.length() == 0) {
				emailEntry.isValid = true;
			} else {
				emailEntry.isValid = isValidEmail(s);
			}
			
			// Keeps the entry's email in step with the field so setShareButtonEnabled sees the
			// current text.
			emailEntry.email = s.toString();
			
			setShareButtonEnabled();
		}

		@Override
		public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Do Nothing
		}

		/**
		 * Must be called before the watcher is added to an EditText, or afterTextChanged would
		 * dereference null.
		 */
		public final void setEmailEntry(EmailEntry emailEntry) {
			this.emailEntry = emailEntry;
		}

		public final boolean isValidEmail(CharSequence charSequence) {
			Matcher matcher = pattern.matcher(charSequence);
			return matcher.matches();
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before, int count) {
			// Do Nothing
		}
	
	}

	/**
	 * One email row: its inflated view, the last known text and whether that text passed the
	 * pattern. Only the email string is parcelled, so view and isValid must be rebuilt after
	 * restore.
	 */
	private static final class EmailEntry implements Parcelable {
		
		View view;
		String email;
		
		boolean isValid;
		
		public static final Parcelable.Creator<EmailEntry> CREATOR = new Parcelable.Creator() {
			
			@Override
			public final Object createFromParcel(Parcel source) {
				// view stays null and isValid false until addEditEmailView re-inflates the row.
				EmailEntry entry = new EmailEntry();
				entry.email = source.readString();
				
				return entry;
			}
			
			@Override
			public final Object[] newArray(int size) {
				return new EmailEntry[size];
			}
		};
		
		@Override
		public final int describeContents() {
			return 0;
		}
		
		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			dest.writeString(email);
		}
		
		/**
		 * Copies the field text into email before parcelling, since only email is written out.
		 */
		public final void saveValue() {
			EditText editText = (EditText)view.findViewById(R.id.email_data);
			email = editText.getText().toString();
		}

	
	}
	
	private LayoutInflater inflater;
	
	/** Email Entry list contains email address */
	private ArrayList<EmailEntry> emailEntryList;
	
	private ArrayList<EmailWatcher> emailWatcherList;
	
	private LinearLayout layout;
	
	private EditText msgEditText;
	
	private Button shareButton;
	
	private boolean isContactValid = false;
	
	/**
	 * Add EditText widget To the Linear layout and add. 
	 * To ArrayList
	 * @param emailEntry is an Email edit text to be added to the layout
	 * @param isAddToList to tell the layout to add a new edit text or not
	 */
	private void addEditEmailView(EmailEntry emailEntry, boolean isAddToList) {
		// Inflated with the layout as parent for layout params but not attached; addView attaches
		// it below.
		emailEntry.view = inflater.inflate(R.layout.share_email_item, layout, false);
		
		EmailWatcher emailWatcher = new EmailWatcher();
		
		// The tag lets the delete button walk up its parents to find the owning entry.
		emailEntry.view.setTag(emailEntry);
		
		EditText editText = (EditText)emailEntry.view.findViewById(R.id.email_data);
		
		// setText runs before the watcher is attached, so restoring text does not fire
		// afterTextChanged.
		editText.setText(emailEntry.email);
		
		// A null or empty email gives false here, so a new blank row stays invalid until edited.
		emailEntry.isValid = emailEntry.email != null && emailEntry.email.length() > 0 ? emailWatcher.isValidEmail(emailEntry.email.subSequence(0, emailEntry.email.length() - 1)) : false;
		
		emailWatcher.setEmailEntry(emailEntry);
		emailWatcherList.add(emailWatcher);
		editText.addTextChangedListener(emailWatcher);
		
		ImageButton deleteButton = (ImageButton)emailEntry.view.findViewById(R.id.delete_item);
		deleteButton.setOnClickListener(this);
		
		layout.addView(emailEntry.view);
		
		// Restored entries are already in emailEntryList, so only new ones are appended.
		if (isAddToList) {
			emailEntryList.add(emailEntry);
		}
		
		editText.requestFocus();
	}
	
	/**
	 * Parse through the ArrayList of emailIDs and check if the emailIDs are Valid.
	 * iterate through the ArrayList and check for the email field if all are valid.
	 * @return return <code> true </code> if all are emails are valid else return <code> false </code> 
	 */
	private boolean isContactValid() {
		// Any invalid entry fails the whole list; an empty list returns true, so callers check
		// size separately.
		for (EmailEntry emailEntry : emailEntryList) {
			if (!emailEntry.isValid) {
				isContactValid = false;
				return isContactValid;
			}
		}
		
		isContactValid = true;
		return isContactValid;
	}
	
	/** 
	 * set the enable or disable of the share button based on the emailId values 
	 */
	private void setShareButtonEnabled() {
		// The button is enabled as soon as one entry holds non-empty text, whether or not it is
		// valid.
		for (EmailEntry emailEntry : emailEntryList) {
			if (emailEntry.email != null && emailEntry.email.length() != 0) {
				shareButton.setEnabled(true);
				return;
			}
		}
		
		shareButton.setEnabled(false);
	}
	
	/** 
	 * Send the list of email IDs and message back to the calling activity 
	 */
	private void share() {
		ArrayList<String> emailArrayList = new ArrayList<String>();
		int size = emailEntryList.size();
		
		for (int i = 0; i < size; i++) {
			EmailEntry emailEntry = emailEntryList.get(i);
			// Entries whose view was removed by delete have a null view and are skipped.
			if (emailEntry.view != null) {
				String str = ((EditText)emailEntry.view.findViewById(R.id.email_data)).getText().toString();
				// Blank fields are left out, so the returned list may be shorter than the number
				// of rows.
				if (str != null && !str.equalsIgnoreCase("")) {
					emailArrayList.add(str);
				}
			}
		}
		
		String msg = msgEditText.getText().toString();
		
		// Reuses the launching intent when present so its extras travel back with the result.
		Intent i = getIntent();
		if (i == null) {
			i = new Intent();
		}
		
		i.putStringArrayListExtra("return_email_list", emailArrayList);
		i.putExtra("return_email_massage", msg);
		ShareActivity.this.setResult(RESULT_OK, i);
		ShareActivity.this.finish();
	}
	
	/**
	 * Method is provided to get the result from the email chooser activity.
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 7: // email chooser
				// Each chosen address goes into the row already holding the same text, else the
				// first empty row, else a new row.
				ArrayList<String> emailList = data.getStringArrayListExtra("email_string_array_list");
				final int length = emailList.size();
				boolean valid = false;
				for(int index = 0; index < length; index++) {
					final String emailId = emailList.get(index);
					EmailEntry matchedEmailEntry = null;
					
					for (int i = 0, n = emailEntryList.size(); i < n; i ++) {
						EmailEntry emailEntry = emailEntryList.get(i);
						EditText editText = (EditText)emailEntry.view.findViewById(R.id.email_data);
						String text = editText.getText().toString();
						
						// An exact match ends the search; an empty row is only remembered if no
						// match has been found.
						if (text.equals(emailId)) {
							matchedEmailEntry = emailEntry;
							break;
						} else if (matchedEmailEntry == null && text.equalsIgnoreCase("")) {
							matchedEmailEntry = emailEntry;
						}
					}
					
					if (matchedEmailEntry != null) {
						// valid keeps its last value between addresses; it is only updated when a
						// watcher matches the entry.
						for (EmailWatcher emailWatcher : emailWatcherList) {
							if (emailWatcher.emailEntry.equals(matchedEmailEntry)) {
								valid = emailWatcher.isValidEmail(emailId.subSequence(0, emailId.length() - 1));
							}
						}
						
						EditText editText = (EditText)matchedEmailEntry.view.findViewById(R.id.email_data);
						// setText fires the watcher, which recomputes isValid and email; the two
						// assignments below then overwrite them.
						editText.setText(emailId);
						
						matchedEmailEntry.email = emailId;
						matchedEmailEntry.isValid = valid;
					} else {
						EmailEntry emailEntry = new EmailEntry();
						emailEntry.email = emailId;
						emailEntry.isValid = valid;

						addEditEmailView(emailEntry, true);
					}
				}
				setShareButtonEnabled();
				break;
			}
		}
	}
	
	/**
	 * Method is to Handle the click events of the user in the Share Activity.
	 * When the User clicks Share button:
	 * 1. Check if Email Address are valid.
	 * 2. Send a ArrayList of Email Address along with
	 * the message to the Parent Activity. 
	 * Add other button action of adding or deleting Email address from the layout.
	 * @param view is the widget used to Add or Delete or to Share button by the user.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_item:
			addEditEmailView(new EmailEntry(), true);
			break;
			
		case R.id.delete_item:
			EmailEntry key = null;
			// Walks from the clicked view up through its parents until one carries an EmailEntry
			// tag, or the root is passed.
			while(true) {
				Object object = view.getTag();
				if (object != null && object instanceof EmailEntry) {
					key = (EmailEntry)object;
					break;
				}
				
				ViewParent parent = view.getParent();
				view = null;
				if (parent != null && parent instanceof View) {
					view = (View)parent;
				}
				
				if (view == null) {
					break;
				}
			}
			
			if (key != null) {
    			layout.removeView(key.view);
    			key.view = null;
            }
			
			// Removal is followed at once by break, so modifying both lists inside the loop ends
			// iteration before the iterator is used again.
			for (EmailWatcher emailWatcher : emailWatcherList) {
				if (emailWatcher.emailEntry.equals(key)) {
					emailEntryList.remove(emailWatcher.emailEntry);
					emailWatcherList.remove(emailWatcher);
					
					break;
				}
			}
			
			setShareButtonEnabled();
			break;
			
		case R.id.share:
			// An empty list would pass isContactValid, so it is rejected here first.
			if (emailEntryList.size() ==0 || !isContactValid()) {
				new MessageHandler(this).showToast(R.string.msg_share_invalid_contact);
			} else {
				share();	
			}
			break;
			
		case R.id.choose_email:
			Intent intent = new Intent("com.tf.intent.action.CHOOSE_EMAIL");
			// Limited to this package so only the app's own email chooser answers.
			intent.setPackage(getPackageName());
			// Request code 7 is matched in onActivityResult.
			startActivityForResult(intent, 7);
			
			break;
			
		}
		
	}
	
	/**
	 * Called when the activity is first created. Create a Linear layout to add 
	 * the emails into an ArrayList and also add a message to be shared along with Email Ids.
	 * @param savedInstanceState is the bundle object to save the data between orientation changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		
		emailEntryList = new ArrayList<EmailEntry>();
		emailWatcherList = new ArrayList<EmailWatcher>();
		
		setTitle(getIntent().getStringExtra("filename") + " - " + getTitle());
		
		layout = (LinearLayout)findViewById(R.id.email_list);
		
		ImageButton addButton = (ImageButton)findViewById(R.id.add_item);
		addButton.setOnClickListener(this);
		
		Button chooseEmailButton = (Button)findViewById(R.id.choose_email);
		chooseEmailButton.setOnClickListener(this);
		
		shareButton = (Button)findViewById(R.id.share);
		shareButton.setOnClickListener(this);
		shareButton.setEnabled(false);
		
		msgEditText = (EditText)findViewById(R.id.share_message);
		
		inflater = LayoutInflater.from(this);
		
		// On recreation the rows come from onRestoreInstanceState, so no blank row is added here.
		if (savedInstanceState == null) {
			addEditEmailView(new EmailEntry(), true);
		}
	}
	
	/**
	 * Recall the ArrayList and show the emails from the bundle.
	 * @param savedInstanceState is the bundle object.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// Entries come back with only email set; addEditEmailView below rebuilds their views and
		// validity.
		emailEntryList = savedInstanceState.<EmailEntry>getParcelableArrayList("email_entries");
		
		// Clears rows before re-adding them from the saved list.
		layout.removeAllViews();
		for (int i = 0; i < emailEntryList.size(); i++) {
			addEditEmailView(emailEntryList.get(i), false);
		}
		
		String msg = savedInstanceState.getString("message");
		msgEditText.setText(msg);
		
		isContactValid = savedInstanceState.getBoolean("validity");
		// The saved validity is overwritten by a fresh check of the rebuilt entries.
		shareButton.setEnabled(isContactValid());
	}
	
	/**
	 * Save the current state of the activity in bundle. 
	 * @param outState is the bundle object.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Field text must be copied into each entry first, because only email is parcelled.
		for (int i = 0; i < emailEntryList.size(); i++) {
			emailEntryList.get(i).saveValue();
		}
		
		outState.putParcelableArrayList("email_entries", emailEntryList);
		outState.putString("message", msgEditText.getText().toString());
		outState.putBoolean("validity", isContactValid());

	}
	
	/**
	 * Show the soft input keyboard when the activity gets the window focus.
	 * @param hasFocus whether the window has gained focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus) {
			View focusedView = this.getCurrentFocus();
			
			if (focusedView != null && focusedView instanceof EditText) {
				final EditText editText = (EditText)focusedView;
				// Delayed 100 ms so the keyboard is requested after the window has settled focus.
				editText.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						editText.requestFocus();
						
						InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(editText, 0);
					}
				}, 100);
			} else {
				// With no EditText focused, the first view with id email_data in the hierarchy is
				// used.
				final EditText editText = (EditText)findViewById(R.id.email_data);
				if (editText != null) {
					editText.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							editText.requestFocus();
							
							InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.showSoftInput(editText, 0);
						}
					}, 100);
				}
			}
		}
	}

}
