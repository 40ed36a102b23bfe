/*
 * Builds a one-line search bar in code and turns user actions into listener calls. Typing reports
 * the keyword text, the search key or the next button calls the next listener, the previous button
 * calls the previous listener, and the close button hides the keyboard and the bar. Next and
 * previous show a small spinner, which stays up until the owner calls showMessageAndHideProgress
 * or clearResult. Every listener may be null; its callback is then skipped, and next and previous
 * then leave the spinner hidden.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

/**
 * The find bar of the viewers: a close button, the keyword field, a progress indicator with a
 * message, and previous and next buttons (the previous button shows only with a listener for it).
 * It makes its own children, with the common_finderview_* ids.
 * Typing reports the keyword; the enter key or the next button asks for the next match.
 */
public class FinderView extends LinearLayout {

	public interface OnCloseListener {
		void onClose();
	}

	public interface OnKeyboardCloseListener {
		void onKeyboardClose();
	}

	public interface OnKeyboardOpenListener {
		void onKeyboardOpen();
	}

	public interface OnKeywordChangeListener {
		void onKeywordChange(CharSequence keyword);
	}

	public interface OnNextListener {
		void onNext();
	}

	public interface OnPreviousListener {
		void onPrevious();
	}

	private final EditText mKeywordView;
	private final ProgressBar mProgress;
	private final TextView mMessageView;
	private final Button mPreviousButton;
	private final Button mNextButton;

	private OnCloseListener mOnCloseListener;
	private OnKeyboardCloseListener mOnKeyboardCloseListener;
	private OnKeyboardOpenListener mOnKeyboardOpenListener;
	private OnKeywordChangeListener mOnKeywordChangeListener;
	private OnNextListener mOnNextListener;
	private OnPreviousListener mOnPreviousListener;

	public FinderView(Context context) {
		this(context, null);
	}

	public FinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		Button close = new Button(context, null, android.R.attr.buttonStyleSmall);
		close.setText("\u00d7");
		close.setContentDescription("Close");
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The keyboard goes first, then the bar hides, then the owner is told, so onClose
				// already sees the bar gone.
				hideKeyboard();
				setVisibility(View.GONE);
				if (mOnCloseListener != null) {
					mOnCloseListener.onClose();
				}
			}
		});

		mKeywordView = new EditText(context);
		mKeywordView.setId(R.id.common_finderview_keyword);
		mKeywordView.setSingleLine(true);
		mKeywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mKeywordView.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				if (mOnKeywordChangeListener != null) {
					// The listener gets the live Editable, not a copy. It keeps changing with
					// later typing, so call toString to keep a keyword.
					mOnKeywordChangeListener.onKeywordChange(s);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		mKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event is null when the soft keyboard's search action fires, and is a key
				// event for a hardware enter. Acting only on ACTION_DOWN makes one press (down and
				// up) search once. Returning true stops the field from handling the action itself.
				if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
					next();
				}
				return true;
			}
		});
		mKeywordView.setOnFocusChangeListener(new OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// This reports focus, not the input method. Gaining focus counts as opening the
				// keyboard and losing it as closing, whether or not a keyboard appeared.
				if (hasFocus) {
					if (mOnKeyboardOpenListener != null) {
						mOnKeyboardOpenListener.onKeyboardOpen();
					}
				} else if (mOnKeyboardCloseListener != null) {
					mOnKeyboardCloseListener.onKeyboardClose();
				}
			}
		});

		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setId(R.id.common_finderview_progress);
		// Hidden until next or previous starts a search.
		mProgress.setVisibility(View.GONE);

		mMessageView = new TextView(context);
		mMessageView.setId(R.id.common_finderview_message);
		mMessageView.setSingleLine(true);

		mPreviousButton = new Button(context, null, android.R.attr.buttonStyleSmall);
		mPreviousButton.setId(R.id.common_finderview_prev);
		mPreviousButton.setText("<");
		mPreviousButton.setContentDescription("Previous");
		mPreviousButton.setVisibility(View.GONE);
		mPreviousButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Without a listener the click does nothing, so the spinner never shows for a
				// search nobody asked for.
				if (mOnPreviousListener != null) {
					mProgress.setVisibility(View.VISIBLE);
					mOnPreviousListener.onPrevious();
				}
			}
		});

		mNextButton = new Button(context, null, android.R.attr.buttonStyleSmall);
		mNextButton.setId(R.id.common_finderview_next);
		mNextButton.setText(">");
		mNextButton.setContentDescription("Next");
		mNextButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				next();
			}
		});

		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Width 0 with weight 1 gives the field whatever width the other children leave. The add
		// order here is the left-to-right order on screen.
		addView(mKeywordView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mMessageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mPreviousButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mNextButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Clears the message of the last search.
	 */
	public void clearResult() {
		// Null text empties the view. Together with the next line this has the same effect as
		// showMessageAndHideProgress(null).
		mMessageView.setText(null);
		mProgress.setVisibility(View.GONE);
	}

	public EditText getKeywordView() {
		return mKeywordView;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// getSystemService may return null, hence the check.
		if (imm != null) {
			imm.hideSoftInputFromWindow(mKeywordView.getWindowToken(), 0);
		}
	}

	private void next() {
		// The next button and the editor action share this method, so both paths show the spinner
		// the same way.
		if (mOnNextListener != null) {
			mProgress.setVisibility(View.VISIBLE);
			mOnNextListener.onNext();
		}
	}

	public void setOnCloseListener(OnCloseListener listener) {
		mOnCloseListener = listener;
	}

	public void setOnKeyboardCloseListener(OnKeyboardCloseListener listener) {
		mOnKeyboardCloseListener = listener;
	}

	public void setOnKeyboardOpenListener(OnKeyboardOpenListener listener) {
		mOnKeyboardOpenListener = listener;
	}

	public void setOnKeywordChangeListener(OnKeywordChangeListener listener) {
		mOnKeywordChangeListener = listener;
	}

	public void setOnNextListener(OnNextListener listener) {
		mOnNextListener = listener;
	}

	public void setOnPreviousListener(OnPreviousListener listener) {
		mOnPreviousListener = listener;
		// A null listener hides the button again, so the button shows exactly while a listener is
		// set.
		mPreviousButton.setVisibility(listener == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the message (null for none) and hides the progress indicator.
	 */
	public void showMessageAndHideProgress(CharSequence message) {
		mMessageView.setText(message);
		mProgress.setVisibility(View.GONE);
	}
}
