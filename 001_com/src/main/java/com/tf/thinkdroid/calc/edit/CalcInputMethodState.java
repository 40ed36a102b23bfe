/*
 * Tracks which input mode the cell editor is in (hidden, number, text, formula, formula address or
 * formula text) and switches between the in-app KeyboardView and the system soft keyboard to
 * match. Each to...State method reads the previous state, saves the edit box text into a per-mode
 * buffer through savePrevEditContext, shows or hides the formula bar buttons and picks a keyboard.
 * It then restores the matching buffer through a SetContentsRunnable posted 200 ms later. The
 * number, text and formula buffers survive mode switches until toInvisibleState or
 * toInvisibleStateWithoutViewChange clears them in resetMembers. Keyboards are built once in the
 * constructor for the current orientation, and loadKey must run after them because it searches
 * numberKeyboard.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.tf.common.util.TFColorUtils;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.util.StyleUtils;

/**
 * Maintains the states of the Input Method Editor.
 * 
 */
public final class CalcInputMethodState {
	/**
	 * State codes held in state; -1 marks the mode entered by the two toInvisible methods, which
	 * also clear every buffer.
	 */
	private static final int INVISIBLE_STATE = -1;
	private static final int NUMBER_STATE = 0;
	private static final int TEXT_STATE = 1;
	private static final int FORMULA_STATE = 2;
	private static final int FORMULA_ADDRESS_STATE = 3;
	private static final int FORMULA_TEXT_STATE = 4;

	/**
	 * Indexes that toFormulaState maps to the three formula number keyboards; any other index is
	 * stored as KEYBOARD_1_NUM.
	 */
	private static final int KEYBOARD_1_NUM = 0;
	private static final int KEYBOARD_2_NUM = 1;
	private static final int KEYBOARD_3_NUM = 2;

	protected CalcEditorActivity context = null;
	protected View formulaBar = null;
	protected ImageView numberButton = null;
	protected View textButton = null;
	protected View formulaButton = null;
	protected CalcEditText editBox = null;
	protected KeyboardView keyboardView = null;

	/**
	 * The constructor never assigns this, so a new instance starts at 0, which is NUMBER_STATE.
	 */
	protected int state;

	/**
	 * Toggle keys of the number keyboard found by loadKey; applyNumberState sets their on flags
	 * from the saved number text.
	 */
	Keyboard.Key currency = null;
	Keyboard.Key percent = null;

	/**
	 * Per-mode buffers filled by savePrevEditContext and restored when that mode is entered again;
	 * resetMembers sets all three to null.
	 */
	CharSequence numberContents;
	protected CharSequence textContents;
	CharSequence formulaContents;
	/**
	 * Set to false by setContentsDelayed whenever contents are posted for delayed restore.
	 */
	boolean isEnable;

	/**
	 * Keyboard index last applied by toFormulaState; toFormulaState compares it with the requested
	 * index to skip repeated calls.
	 */
	private int prevFormulaKeyboardNumber;
	/**
	 * Keyboard shown just before entering formula address or formula text state; toFormulaState
	 * falls back to it when given an index outside 0 to 2.
	 */
	private Keyboard prevFormulaKeyboard;

	/**
	 * Keyboard passed to the last savePrevEditContext call: numberKeyboard when number text was
	 * saved, null when text was saved, a formula keyboard when a formula was saved. toNumberState
	 * reads it to choose number or text mode.
	 */
	private Keyboard prevKeyboard;

	private Keyboard numberKeyboard;
	private Keyboard formulaNumber1Keyboard;
	private Keyboard formulaNumber2Keyboard;
	private Keyboard formulaNumber3Keyboard;
	private Keyboard formulaAddressKeyboard;
	/**
	 * Set to true each time this class shows or hides the system keyboard.
	 */
	private boolean sizedByMe;
	/**
	 * Input type the edit box had at construction; showSystemKeyboard puts it back.
	 */
	private int defaultInputType;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            activity
	 * @param formulaBar
	 *            formula bar view
	 * @param numberButton
	 *            number button on the formula bar
	 * @param textButton
	 *            text button on the formula bar
	 * @param formulaButton
	 *            formula button on the formula bar
	 * @param editBox
	 *            text entry box
	 * @param keyboardView
	 *            keyboard view
	 */
	protected CalcInputMethodState(CalcEditorActivity context, View formulaBar, ImageView numberButton, View textButton, View formulaButton, CalcEditText editBox, KeyboardView keyboardView) {
		this.context = context;
		this.formulaBar = formulaBar;
		this.numberButton = numberButton;
		this.textButton = textButton;
		this.formulaButton = formulaButton;
		this.editBox = editBox;
		this.keyboardView = keyboardView;

		int selectionColor = StyleUtils.getDefaultTextHighlightColor(context);
		TFColorUtils.RGB2HSL(selectionColor);

		editBox.setInputMethodState(this);
		// IME_FLAG_NO_EXTRACT_UI stops the IME from taking over the screen with its own
		// full-screen text field, so the edit box stays in view.
		editBox.setImeOptions(editBox.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | 0x80000000);
		// Stops the custom keyboard from showing a popup preview of each key as it is pressed.
		keyboardView.setPreviewEnabled(false);

		// The layout set is chosen once, from the orientation at construction time.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			loadLandscapeKeyboard();
		} else {
			loadKeyboard();
		}

		// Must follow keyboard loading, because it searches the numberKeyboard just built.
		loadKey();

		// Read before any state method changes the input type.
		defaultInputType = editBox.getInputType();
		keyboardView.setKeyboard(numberKeyboard);
	}

	/**
	 * Applies the number state.
	 * 
	 * @param prevState
	 *            previous state
	 */
	private void applyNumberState(int prevState) {
		state = NUMBER_STATE;

		editBox.setLines(1);
		// Coming from the hidden state, the formula bar and its buttons must be made visible
		// first.
		if (prevState == INVISIBLE_STATE) {
			showInputMethod();
			numberButton.setImageResource(R.drawable.calc_ip_number);
		}

		// The caret and toggle keys come from the saved text. "$12" turns currency on, caret 3
		// (end). "12%" turns percent on, caret 2, just before '%'. Other text gives caret at the
		// end with both off. Null or empty gives caret 0 with both off.
		int curPosition = -1;
		if (numberContents != null && numberContents.length() > 0) {
			if (numberContents.charAt(0) == '$') {
				currency.on = true;
				percent.on = false;
				curPosition = numberContents.length();
			} else if (numberContents.charAt(numberContents.length() - 1) == '%') {
				percent.on = true;
				currency.on = false;
				curPosition = numberContents.length() - 1;
			} else {
				percent.on = false;
				currency.on = false;
				curPosition = numberContents.length();
			}
		} else {
			percent.on = false;
			currency.on = false;
			curPosition = 0;
		}

		editBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		keyboardView.setKeyboard(numberKeyboard);

		setContentsDelayed(numberContents, curPosition);

		// The custom view is hidden after text-based modes. The IME is then dismissed, and the
		// view is shown at once when coming from hidden, otherwise through
		// ShowKeyboardViewAniRunnable posted 320 ms later.
		if (keyboardView.getVisibility() != View.VISIBLE) {
			hideSystemKeyboard();

			if (prevState == INVISIBLE_STATE) {
				keyboardView.setVisibility(View.VISIBLE);
			} else {
				numberButton.postDelayed(new ShowKeyboardViewAniRunnable(this), 320);
			}
		}
	}

	/**
	 * Applies the text state.
	 * 
	 * @param prevState
	 *            previous state
	 */
	private void applyTextState(int prevState) {
		// Caret goes to the end of the restored text, or to 0 when there is none.
		int curPosition = (textContents == null || textContents.length() <= 0) ? 0 : textContents
				.length();

		state = TEXT_STATE;

		if (prevState == INVISIBLE_STATE) {
			showInputMethod();
		}

		// The box is emptied now; the saved text returns through setContentsDelayed 200 ms later.
		editBox.getEditableText().clear();
		editBox.setLines(1);
		editBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		numberButton.setImageResource(R.drawable.calc_ip_number);

		setContentsDelayed(textContents, curPosition);

		// Text mode types through the system soft keyboard, so the custom keyboard view is removed
		// from layout.
		keyboardView.setVisibility(View.GONE);
		showSystemKeyboard();
	}

	private void hideSystemKeyboard() {
		// After requesting the hide, the activity is notified through onSystemKeyboardHidden.
		sizedByMe = true;
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editBox.getWindowToken(), 0);
		context.onSystemKeyboardHidden();
	}

	/**
	 * Reset the members of this class.
	 */
	private void resetMembers() {
		numberContents = null;
		textContents = null;
		formulaContents = null;
		prevKeyboard = null;

		editBox.getEditableText().clear();

		// -2 is none of the indexes 0 to 2, so after a reset the next toFormulaState call with
		// such an index is not skipped as a repeat.
		prevFormulaKeyboardNumber = -2;
		prevFormulaKeyboard = null;
	}

	/**
	 * Saves the previous edit context.
	 * 
	 * @param prevKeyboard
	 *            previous keyboard
	 */
	private void savePrevEditContext(Keyboard prevKeyboard) {
		// The keyboard argument picks the buffer: numberKeyboard stores number text, null stores
		// text contents, any other keyboard stores formula text. An empty box stores "", never
		// null.
		this.prevKeyboard = prevKeyboard;

		CharSequence contents = "";

		if (editBox.length() > 0) {
			contents = editBox.getText().subSequence(0, editBox.length());
		}

		if (prevKeyboard == numberKeyboard) {
			numberContents = contents;
		} else {
			if (prevKeyboard != null) {
				formulaContents = contents;
			} else {
				textContents = contents;
			}
		}
	}

	/**
	 * Marks isEnable false and posts SetContentsRunnable with the text and caret onto
	 * numberButton's queue, to run 200 ms later.
	 */
	private void setContentsDelayed(CharSequence contents, int newCaretPos) {
		isEnable = false;
		numberButton.postDelayed(new SetContentsRunnable(this, contents, newCaretPos), 200);
	}

	private void showInputMethod() {
		// Shows the formula bar with its text and formula buttons; toFormulaState hides the two
		// buttons again.
		textButton.setVisibility(View.VISIBLE);
		formulaButton.setVisibility(View.VISIBLE);
		formulaBar.setVisibility(View.VISIBLE);
	}

	private void showSystemKeyboard() {
		// Puts back the original input type, notifies the activity, asks InputMethodManager for
		// the IME, then posts ShowSystemKeyboardRunnable 800 ms later on the book view.
		sizedByMe = true;
		editBox.setInputType(defaultInputType);
		context.onSystemKeyboardShow();
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editBox, 0);
		context.getEditorBookView().postDelayed(new ShowSystemKeyboardRunnable(this), 800);
	}

	/**
	 * Creates {@link FormulaInputMethodInfo} instance.
	 * 
	 * @return {@link FormulaInputMethodInfo} instance
	 */
	final FormulaInputMethodInfo createFormulaInputMethodInfo() {
		// The formula slot takes the live edit box text, not formulaContents, together with the
		// saved number and text buffers and the last formula keyboard index.
		CharSequence contents = "";
		if (editBox.length() > 0) {
			contents = editBox.getText().subSequence(0, editBox.length());
		}
		return new FormulaInputMethodInfo(numberContents, textContents, contents, prevFormulaKeyboardNumber);
	}

	/** @return format address state */
	public final boolean isFormulaAddressState() {
		return (state == FORMULA_ADDRESS_STATE);
	}

	/** @return formula state for input formula */
	public final boolean isFormulaInputState() {
		// True in all three formula sub-states, unlike isFormulaState, which is true only in plain
		// formula state.
		return (state == FORMULA_STATE || state == FORMULA_TEXT_STATE || state == FORMULA_ADDRESS_STATE);
	}

	/** @return formula state */
	public final boolean isFormulaState() {
		return (state == FORMULA_STATE);
	}

	/** @return formula text state */
	public final boolean isFormulaTextState() {
		return (state == FORMULA_TEXT_STATE);
	}

	/** @return invisible state, the number keyboard is not visible. */
	public final boolean isInvibleState() {
		return (state == INVISIBLE_STATE);
	}

	/** @return number state */
	public final boolean isNumberState() {
		return (state == NUMBER_STATE);
	}

	/** @return text state */
	public final boolean isTextState() {
		return (state == TEXT_STATE);
	}

	/**
	 * Finds the currency and percent keys of the number keyboard.
	 */
	void loadKey() {
		// Labels are compared exactly; if two keys share a label the later one wins, and a missing
		// label leaves the field unchanged.
		Keyboard.Key[] keys = numberKeyboard.getKeys().toArray(new Keyboard.Key[0]);

		for (Keyboard.Key key : keys) {
			if ("$".equals(key.label)) {
				currency = key;
				continue;
			}
			if ("%".equals(key.label)) {
				percent = key;
			}
		}
	}

	/**
	 * Loads keyboard objects.
	 */
	void loadKeyboard() {
		numberKeyboard = new Keyboard(context, R.xml.calc_kb_number);
		formulaNumber1Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number1);
		formulaNumber2Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number2);
		formulaNumber3Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number3);
		formulaAddressKeyboard = new Keyboard(context, R.xml.calc_kb_formula_address);

		// Drops the remembered formula keyboard, which could otherwise point at a keyboard object
		// from an earlier load.
		prevFormulaKeyboard = null;
	}

	/**
	 * Loads landscape keyboard objects.
	 */
	void loadLandscapeKeyboard() {
		numberKeyboard = new Keyboard(context, R.xml.calc_kb_number_land);
		formulaNumber1Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number1_land);
		formulaNumber2Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number2_land);
		formulaNumber3Keyboard = new Keyboard(context, R.xml.calc_kb_formula_number3_land);
		formulaAddressKeyboard = new Keyboard(context, R.xml.calc_kb_formula_address_land);

		prevFormulaKeyboard = null;
	}

	/**
	 * Sets text contents.
	 * 
	 * @param textContents
	 *            text contents
	 */
	public final void setTextContents(CharSequence textContents) {
		this.textContents = textContents;
	}

	/**
	 * Shows the keyboard on the screen.
	 */
	public final void showKeyBoard() {
		// Only changes which keyboard is shown, or raises the system keyboard; visibility is not
		// touched. The default branch covers FORMULA_STATE and INVISIBLE_STATE and always shows
		// the first formula keyboard, not the one last used.
		switch (state) {
		case NUMBER_STATE:
			keyboardView.setKeyboard(numberKeyboard);
			break;

		case TEXT_STATE:
		case FORMULA_TEXT_STATE:
			showSystemKeyboard();
			break;

		default:
			keyboardView.setKeyboard(formulaNumber1Keyboard);
			break;

		case FORMULA_ADDRESS_STATE:
			keyboardView.setKeyboard(formulaAddressKeyboard);
			break;
		}
	}

	/**
	 * Shows the keyboard view with a fade-in animation.
	 * 
	 * @param keyboardView
	 *            keyboard view
	 */
	final void showKeyboardViewAni(View keyboardView) {
		// Height of the parent view, used as the starting Y offset of the translate animation.
		int height = ((View) keyboardView.getParent()).getHeight();

		// Fades from fully transparent to opaque over 150 ms with a linear interpolator, played
		// once.
		Animation alpha = new AlphaAnimation(0, 1);

		alpha.setDuration(150);
		alpha.setStartOffset(0);
		alpha.setRepeatMode(Animation.RESTART);
		alpha.setRepeatCount(0);

		Animation trans = new TranslateAnimation(0, 0, height, 0);
		trans.setDuration(150);
		trans.setStartOffset(0);
		trans.setRepeatMode(Animation.RESTART);
		trans.setRepeatCount(0);
		trans.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.anticipate_interpolator));

		alpha.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.linear_interpolator));

		AnimationSet as = new AnimationSet(false);
		as.addAnimation(alpha);

		keyboardView.startAnimation(as);
		keyboardView.setVisibility(View.VISIBLE);
	}

	final void toFormulaAddressState() {
		// The edit text and caret are left as they are; only the keyboard and the back icon on
		// numberButton change.
		state = FORMULA_ADDRESS_STATE;
		prevFormulaKeyboard = keyboardView.getKeyboard();
		keyboardView.setKeyboard(formulaAddressKeyboard);

		numberButton.setImageResource(R.drawable.calc_ip_formula_back);
	}

	/**
	 * Switches to the formula input state, and applies relative setting.
	 * 
	 * @param keyboardNumber
	 *            keyboard number
	 */
	final void toFormulaState(int keyboardNumber) {
		// -1 means no start position, so the previous state decides the contents and caret.
		toFormulaState(keyboardNumber, -1);
	}

	/**
	 * Switches to the formula input state, and applies relative setting.
	 * 
	 * @param keyboardNumber
	 *            keyboard number
	 * @param startCursorPosition
	 *            start cursor position
	 */
	final void toFormulaState(int keyboardNumber, int startCursorPosition) {
		int prevState = state;

		// A call with the same index while already in formula state does nothing. From the address
		// or formula text sub-state the call proceeds and brings back a formula number keyboard.
		if (state == FORMULA_STATE && keyboardNumber == prevFormulaKeyboardNumber) {
			return;
		}

		state = FORMULA_STATE;

		// From hidden, the bar appears without the text and formula buttons. From number or text,
		// those buttons are hidden and the current text is saved into its buffer. From the formula
		// sub-states nothing is saved, because the box already holds the formula.
		if (prevState == INVISIBLE_STATE) {
			formulaBar.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
			formulaButton.setVisibility(View.GONE);
		} else if (prevState == NUMBER_STATE || prevState == TEXT_STATE) {
			textButton.setVisibility(View.GONE);
			formulaButton.setVisibility(View.GONE);

			// save editing status
			if (prevState == NUMBER_STATE) {
				savePrevEditContext(keyboardView.getKeyboard());
			} else {
				savePrevEditContext(null);
			}
		}

		// Enables formula selection mode in the book view; toInvisibleState, toNumberState and
		// toTextState turn it off again.
		context.getEditorBookView().setFormulaSelectionMode(true);

		int curPosition = startCursorPosition;
		CharSequence contents;

		// With no start position, entering from hidden, number or text resumes the saved formula
		// with the caret at its end, or starts "=" with caret 1. Entering from a formula sub-state
		// keeps the live text and its selection start. With a start position, formulaContents is
		// used with that caret.
		if (curPosition == -1) {
			if (prevState == INVISIBLE_STATE || prevState == NUMBER_STATE || prevState == TEXT_STATE) {
				if ((formulaContents == null) || (formulaContents == "")) {
					contents = "=";
					curPosition = contents.length();
				} else {
					contents = formulaContents;

					if ((contents == null) || (contents.length() <= 0)) {
						curPosition = 1;
					} else {
						curPosition = contents.length();
					}

				}
			} else {
				contents = "";
				curPosition = 0;

				if (editBox.length() > 0) {
					contents = editBox.getText().subSequence(0, editBox.length());
					curPosition = editBox.getSelectionStart();
				}
			}
		} else {
			contents = formulaContents;
		}

		editBox.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
		numberButton.setImageResource(R.drawable.calc_ip_expand);

		// set formula keyboard
		Keyboard keyboard = prevFormulaKeyboard != null ? prevFormulaKeyboard : formulaNumber1Keyboard;

		switch (keyboardNumber) {
		case KEYBOARD_1_NUM:
			keyboard = formulaNumber1Keyboard;
			break;
		case KEYBOARD_2_NUM:
			keyboard = formulaNumber2Keyboard;
			break;
		case KEYBOARD_3_NUM:
			keyboard = formulaNumber3Keyboard;
			break;
		default:
			keyboardNumber = KEYBOARD_1_NUM;
			break;
		}

		prevFormulaKeyboardNumber = keyboardNumber;

		keyboardView.setKeyboard(keyboard);

		// Same reveal rule as in applyNumberState: immediate from hidden, otherwise delayed by 320
		// ms.
		if (keyboardView.getVisibility() != View.VISIBLE) {
			hideSystemKeyboard();

			if (prevState == INVISIBLE_STATE) {
				keyboardView.setVisibility(View.VISIBLE);
			} else {
				numberButton.postDelayed(new ShowKeyboardViewAniRunnable(this), 320);
			}
		}

		// Contents are restored last, after the input type and keyboard are in place.
		setContentsDelayed(contents, curPosition);
	}

	/* package */final void toFormulaTextState() {
		// Hands formula typing to the system keyboard. The current formula keyboard is kept for
		// the return trip, and the live text and caret are re-applied after the IME is raised.
		state = FORMULA_TEXT_STATE;
		prevFormulaKeyboard = keyboardView.getKeyboard();

		numberButton.setImageResource(R.drawable.calc_ip_formula_back);

		CharSequence contents = "";
		int curPosition = 0;
		if (editBox.length() > 0) {
			contents = editBox.getText().subSequence(0, editBox.length());
			curPosition = editBox.getSelectionStart();
		}

		keyboardView.setVisibility(View.GONE);
		showSystemKeyboard();
		setContentsDelayed(contents, curPosition);
	}

	/**
	 * Switches to the invisible state, and applies relative setting.
	 */
	public final void toInvisibleState() {
		int prevState = state;

		if (isInvibleState()) {
			return;
		}

		state = INVISIBLE_STATE;
		formulaBar.setVisibility(View.GONE);

		// Text-based modes hide the IME; every other mode hides the custom keyboard view.
		if (prevState == TEXT_STATE || prevState == FORMULA_TEXT_STATE) {
			hideSystemKeyboard();
		} else {
			keyboardView.setVisibility(View.GONE);
		}

		context.getEditorBookView().setFormulaSelectionMode(false);
		editBox.setInputType(InputType.TYPE_NULL);

		// Clears all buffers and the edit box, so the next mode switch starts with no saved text.
		resetMembers();
	}

	/**
	 * Switches to the invisible state, and will not applies relative setting.
	 */
	public final void toInvisibleStateWithoutViewChange() {
		// Does the same bookkeeping as toInvisibleState but leaves views, keyboards and the input
		// type as they are.
		if (isInvibleState()) {
			return;
		}

		state = INVISIBLE_STATE;

		context.getEditorBookView().setFormulaSelectionMode(false);

		resetMembers();
	}

	/**
	 * Switches to the number state, and applies relative setting.
	 */
	final void toNumberState() {
		int prevState = state;

		if (prevState == NUMBER_STATE) {
			return;
		} else if (prevState == FORMULA_STATE) {
			context.hideFunctionToast();
		}

		if (prevState == FORMULA_STATE) {
			// Read before savePrevEditContext overwrites the field with the formula keyboard. It
			// tells whether the formula was entered from number mode or from text mode.
			Keyboard prevKeyboard = this.prevKeyboard;
			savePrevEditContext(keyboardView.getKeyboard());

			numberButton.setImageResource(R.drawable.calc_ip_number);
			textButton.setVisibility(View.VISIBLE);
			formulaButton.setVisibility(View.VISIBLE);

			// Returns to the mode that was active before formula entry: number if the saved
			// keyboard was numberKeyboard, otherwise text.
			if (prevKeyboard == numberKeyboard) {
				applyNumberState(prevState);
			} else {
				applyTextState(prevState);
			}

			context.getEditorBookView().setFormulaSelectionMode(false);
		} else {
			// Every other previous state, including hidden and the formula sub-states, saves the
			// box text into textContents before entering number mode.
			savePrevEditContext(null);
			applyNumberState(prevState);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return "CalcInputMethodState [state=" + state + "]";
	}

	/**
	 * Switches to the text state, and applies relative setting.
	 * 
	 * @param requestFocus
	 *            request Focus
	 */
	public final void toTextState(boolean requestFocus) {
		int prevState = state;

		if (prevState == TEXT_STATE) {
			showSystemKeyboard();
		} else {
			if (prevState == FORMULA_STATE) {
				context.hideFunctionToast();
				context.getEditorBookView().setFormulaSelectionMode(false);
			}

			// The keyboard shown in the previous state picks the buffer for the current text. From
			// hidden it is null, so the text goes to textContents.
			Keyboard prevSwitchedKeyboard = prevState != INVISIBLE_STATE && prevState != TEXT_STATE ? keyboardView
					.getKeyboard() : null;

			// With requestFocus true nothing is saved, so applyTextState restores the textContents
			// already held.
			if (requestFocus == false) {
				savePrevEditContext(prevSwitchedKeyboard);
			}

			applyTextState(prevState);
		}
	}

	/**
	 * Turn off currency keypad of number keyboard.
	 */
	final void turnOffCurrency() {
		currency.on = false;
		// The keyboard is set again so the view shows the key's cleared on flag.
		keyboardView.setKeyboard(numberKeyboard);
	}

	/**
	 * Turn off percent keypad of number keyboard.
	 */
	final void turnOffPercent() {
		percent.on = false;
		keyboardView.setKeyboard(numberKeyboard);
	}
}
