package com.tf.thinkdroid.common.text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The text view under the document views of the editors. It holds the document's text as its
 * editable (made by the editable factory a subclass sets, a {@link TFSpannableStringBuilder}) so
 * that key listeners and input methods edit the document, and talks to input methods through a
 * {@link TFInputConnection}. The subclasses draw the document themselves, so the text view draws
 * none of its text.
 */
public class TFTextView extends TextView {

	/** Where the text last handed to an input method starts in the whole text. */
	private int mExtractedStartOffset;

	public TFTextView(Context context) {
		super(context);
	}

	public TFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TFTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean extractText(ExtractedTextRequest request, ExtractedText outText) {
		boolean extracted = super.extractText(request, outText);
		if (extracted) {
			mExtractedStartOffset = outText.startOffset;
		}
		return extracted;
	}

	public int getExtractedStartOffset() {
		return mExtractedStartOffset;
	}

	/**
	 * Called when the input method commits a completion.
	 */
	public void onCommitCompletion() {
		onCommitCompletion((CompletionInfo) null);
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		if (!onCheckIsTextEditor() || !isEnabled()) {
			return null;
		}
		outAttrs.inputType = getInputType();
		outAttrs.imeOptions = getImeOptions();
		outAttrs.initialSelStart = getSelectionStart();
		outAttrs.initialSelEnd = getSelectionEnd();
		return new TFInputConnection(this);
	}

	/**
	 * The document is drawn by the subclasses; the text view draws no text of its own.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	}

	/**
	 * The subclasses hit-test touches on the document they draw and move its selection themselves;
	 * the text view's own layout does not hold the document's lines, so it does not handle touches:
	 * a touch up only takes the focus and shows the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP && isEnabled() && isFocusableInTouchMode()
				&& (isFocused() || requestFocus()) && onCheckIsTextEditor()) {
			((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
		}
		return isClickable() || isLongClickable();
	}

	/**
	 * Called when the input method sends a command of its own.
	 */
	public void onPrivateIMECommand() {
		onPrivateIMECommand(null, null);
	}
}
