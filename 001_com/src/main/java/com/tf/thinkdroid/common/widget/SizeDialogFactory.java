package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * Makes the dialog that asks for the size of a picture or shape to insert: a width and a height
 * field, filled with the proposed size. OK hands the entered size, kept between 1 and the
 * maximum, to the listener; an entry that is not a number keeps the proposed value.
 */
public final class SizeDialogFactory {

	public interface OnPositiveListener {
		void onPositive(DialogInterface dialog, int width, int height);
	}

	private SizeDialogFactory() {
	}

	public static AlertDialog create(Context context, final int width, final int height, final int maxWidth,
			final int maxHeight, final OnPositiveListener listener) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		// setPadding takes pixels.
		content.setPadding(20, 10, 20, 10);
		final EditText widthField = addField(context, content, R.string.msg_width, width);
		final EditText heightField = addField(context, content, R.string.msg_height, height);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.size);
		builder.setView(content);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The proposed size also goes through the clamp, so a proposed width above
				// maxWidth comes back as maxWidth.
				int w = readSize(widthField, width, maxWidth);
				int h = readSize(heightField, height, maxHeight);
				// The listener is called without a null check, so it must not be null.
				listener.onPositive(dialog, w, h);
			}
		});
		// Cancel only dismisses; the listener is not called.
		builder.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}

	private static EditText addField(Context context, LinearLayout content, int labelId, int value) {
		TextView label = new TextView(context);
		label.setText(labelId);
		EditText field = new EditText(context);
		// A number keyboard, so the text is expected to be digits.
		field.setInputType(InputType.TYPE_CLASS_NUMBER);
		field.setSingleLine(true);
		field.setText(String.valueOf(value));
		content.addView(label);
		content.addView(field);
		return field;
	}

	private static int readSize(EditText field, int defaultValue, int max) {
		int value;
		try {
			// An empty field, or a number too large for an int, throws and keeps the proposed
			// value.
			value = Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			value = defaultValue;
		}
		// Kept between 1 and max. With max 800: "1200" gives 800 and "0" gives 1.
		return Math.max(1, Math.min(max, value));
	}
}
