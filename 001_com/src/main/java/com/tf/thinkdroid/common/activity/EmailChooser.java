/*
 * Lists every contact email address from the contacts provider, with name and photo, in a
 * multi-select list and returns the checked entries. onCreate loads all rows into objects through
 * collectEmail before wiring the adapter. onClick walks the list's checked positions and returns
 * names and emails as two parallel string lists, matched by index, on the launching intent with
 * RESULT_OK.
 */
package com.tf.thinkdroid.common.activity;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class EmailChooser extends ListActivity implements View.OnClickListener,
		Fragile {

	public static final String EXTRA_RETURN_NAMELIST = "name_string_array_list";
	public static final String EXTRA_RETURN_EMAILLIST = "email_string_array_list";
	public static final String INTENT_ACTION = "com.tf.intent.action.CHOOSE_EMAIL";

	private ArrayList<EmailEntry> objects;
	private ArrayAdapter<EmailEntry> adapter;
	private ListView listView;

	/**
	 * One email row from the contacts Data table; toString gives the email because the base
	 * ArrayAdapter fills the R.id.email text view from it.
	 */
	static final class EmailEntry {
		int contactId;
		String name;
		String email;
		/**
		 * Drives the row checkbox drawn in getView and is flipped in onListItemClick.
		 */
		boolean check;

		@Override
		public final String toString() {
			return this.email;
		}
	}

	/***
	 * Email adapter.
	 */
	private final class EmailItemAdapter extends ArrayAdapter<EmailEntry> {
		
		/**
		 * Contact photos keyed by contactId; soft references let the garbage collector reclaim
		 * bitmaps under memory pressure, after which they are decoded again.
		 */
		private SparseArray<SoftReference<Bitmap>> bitmapCache= null;
		
		public EmailItemAdapter(Context context, ArrayList<EmailEntry> objects) {
			super(context, R.layout.contacts_email_list_item, R.id.email,
					objects);
			bitmapCache = new SparseArray<SoftReference<Bitmap>>();
		}

		@Override
		public final View getView(final int position, View convertView,
				ViewGroup parent) {
			EmailEntry item = getItem(position);
			// The base adapter inflates or reuses the row and sets the email text; name, checkbox
			// and photo are filled in here.
			View ret = super.getView(position, convertView, parent);

			TextView name = (TextView) ret.findViewById(R.id.name);
			name.setText(item.name);
			CheckBox check = (CheckBox) ret.findViewById(R.id.check);
			check.setChecked(item.check);
			
			ImageView imageView = (ImageView) ret.findViewById(R.id.photo);
			
			Bitmap bitmap = null;
			SoftReference<Bitmap> bitmapRef = bitmapCache.get(item.contactId);
			if(bitmapRef != null) {
				bitmap = bitmapRef.get();
			}
			// On a cache miss the photo is opened through the contact's URI; contacts without a
			// photo get the default picture and are not cached, so they are looked up again on
			// each bind.
			if(bitmap == null) {
				Uri contactPhotoUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.contactId);
				final InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactPhotoUri);
				if (input != null) {
					bitmap = BitmapFactory.decodeStream(input);
					bitmapCache.put(item.contactId, new SoftReference<Bitmap>(bitmap));
				}
			}
			if(bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			else {
				imageView.setImageResource(R.drawable.ic_contact_list_picture);
			}

			return ret;
		}
	}

	@SuppressWarnings("deprecation")
	private void collectEmail() {
		Uri uri = ContactsContract.Data.CONTENT_URI;
		String[] projection = new String[] {
				"_id",
				"contact_id",
			    "mimetype",
			    "data1",
				"display_name"
		};
		// Keeps only email rows; data1 holds the address for this mimetype, and display_name
		// orders the list alphabetically.
		String selection = "mimetype=\"vnd.android.cursor.item/email_v2\"";
		String[] selectionArgs = null;
		String sortOrder = "display_name ASC";
		int contactIdIdx;
		int contactNameIdx;
		int emailIdx;
		
		Cursor cursor = managedQuery(uri, projection, selection, selectionArgs, sortOrder);
		if(cursor == null) {
			return;
		}
		contactIdIdx = cursor.getColumnIndexOrThrow("contact_id");
		contactNameIdx = cursor.getColumnIndexOrThrow("display_name");
		emailIdx = cursor.getColumnIndexOrThrow("data1");
		
		// Copies every row into objects, so the adapter never reads the cursor.
		final int count = cursor.getCount();
		for (int i = 0; i < count; i++) {
			cursor.moveToPosition(i);
			EmailEntry entry = new EmailEntry();
			entry.contactId = cursor.getInt(contactIdIdx);
			entry.name = cursor.getString(contactNameIdx);
			entry.email = cursor.getString(emailIdx);
			objects.add(entry);
		}

		// Read once: the activity stops managing the cursor before it is closed, so a restart does
		// not requery a closed cursor.
		stopManagingCursor(cursor);
		cursor.close();
	}

	/**
	 * The selection comes from the ListView's checked positions rather than from EmailEntry.check.
	 */
	public void onClick(View view) {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<String> emails = new ArrayList<String>();
		int length = adapter.getCount();
		for (int i = 0; i < length; i++) {
			if (listView.isItemChecked(i)) {
				EmailEntry entry = adapter.getItem(i);
				names.add(entry.name);
				emails.add(entry.email);
			}
		}
		// The launching intent is reused as the result, so the caller's extras come back too.
		Intent ret = getIntent();
		ret.putStringArrayListExtra(EXTRA_RETURN_NAMELIST, names);
		ret.putStringArrayListExtra(EXTRA_RETURN_EMAILLIST, emails);
		setResult(android.app.Activity.RESULT_OK, ret);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_email_list);
		objects = new ArrayList<EmailEntry>();

		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra("title");
			if (title != null) {
				setTitle(title);
			}

			Button button = (Button) findViewById(R.id.choose);
			button.setOnClickListener(this);
			String btext = intent.getStringExtra("text");
			if (btext != null) {
				button.setText(btext);
			}
		}

		collectEmail();
		this.adapter = new EmailItemAdapter(this, objects);
		setListAdapter(this.adapter);
		listView = getListView();
		// Rows do not take focus, so taps reach onListItemClick and the list's multiple-choice
		// checking.
		listView.setItemsCanFocus(false);

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setFastScrollEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		EmailEntry item = adapter.getItem(position);
		// Flips the flag getView uses to draw this row's checkbox.
		item.check = !item.check;
		super.onListItemClick(l, v, position, id);
	}
}
