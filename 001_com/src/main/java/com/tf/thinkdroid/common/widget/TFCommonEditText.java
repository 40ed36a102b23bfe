/*
 * EditText that adds IME_FLAG_NO_FULLSCREEN to its editor options whenever an input method
 * connects. The public static helper lets other views apply the same flag to their own EditorInfo.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class TFCommonEditText extends EditText {
	public TFCommonEditText(Context context) {
		super(context, null);
	}

	public TFCommonEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFCommonEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		InputConnection conn = super.onCreateInputConnection(outAttrs);

		handleOnCreateInputConnection(conn, outAttrs);

		return conn;
	}

	public static void handleOnCreateInputConnection(InputConnection conn, EditorInfo outAttrs) {
	    try {
	        // Looking the flag up by name means a platform without that field throws, and the
	        // exception is logged while imeOptions stays as it was.
	        java.lang.reflect.Field field = EditorInfo.class.getField("IME_FLAG_NO_FULLSCREEN");
	        int val = field.getInt(null);

	        outAttrs.imeOptions |= val;
	    } catch(Exception e) {
	        Log.w("Calc", e);
	    }
	}
}
