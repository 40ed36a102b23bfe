/*
 * Calc's cell text input widget: an AutoCompleteTextView that registers itself as its own focus
 * listener, showing the soft keyboard on focus and hiding it on blur. It filters touch events by
 * the CalcInputMethodState given through setInputMethodState, and until a state is set, touches
 * pass through unchanged. Long clicks are refused, and each new input connection goes through
 * TFCommonEditText's shared handling.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.widget.TFCommonEditText;

/**
 * The AutoCompleteTextView for Calc only.<br>
 * So, this class has the restriction according to Calc functions.<br>
 */
public class CalcEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, Fragile {

    /** 입력기 정보 **/
    private CalcInputMethodState inputMethodState;

    //==== Constructor ====//
    /**
     * Class 생성자<br>
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CalcEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Class 생성자<br>
     * 
     * @param context
     * @param attrs
     */
    public CalcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Class 생성자<br>
     * 
     * @param context
     */
    public CalcEditText(Context context) {
        super(context);
        init();
    }

    /**
     * 포커스 변경 리스너를 등록하는 함수.<br>
     */
    private void init() {
        // Setting another focus listener later would replace this one and stop the keyboard
        // toggling in onFocusChange.
        setOnFocusChangeListener(this);
    }

    /**
     * @see android.view.View#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean consume = false;

        if (inputMethodState == null) {
            consume = super.dispatchTouchEvent(event);
        } else {
            // In the invisible state touches are reported unconsumed and never reach the widget.
            if (inputMethodState.isInvibleState()) {
                consume = false;
            } else if (inputMethodState.isNumberState()) {
                // In the number state the touch is dispatched while the input type is TYPE_NULL.
                // The saved input type and IME options are then put back, so the change lasts for
                // this one event only.
                int backupInputType = this.getInputType();
                this.setInputType(InputType.TYPE_NULL);
                int imeOptions = this.getImeOptions();

                consume = super.dispatchTouchEvent(event);

                this.setInputType(backupInputType);
                this.setImeOptions(imeOptions);
            } else if (inputMethodState.isTextState() || inputMethodState.isFormulaTextState()) {
                consume = super.dispatchTouchEvent(event);
            } else {
                // Any other state passes down and move events but drops ACTION_UP, so the widget
                // never sees the release of a touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    consume = false;
                } else {
                    consume = super.dispatchTouchEvent(event);
                }
            }
        }

        return consume;
    }

    /**
     * @see android.widget.TextView#performLongClick()
     */
    @Override
    public boolean performLongClick() {
        // Disallow CalcEditText's longClick action.
        return false;
    }

    /**
     * @see android.widget.TextView#onCreateInputConnection(android.view.inputmethod.EditorInfo)
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection conn = super.onCreateInputConnection(outAttrs);
        // Passes the new connection and outAttrs to the shared TFCommonEditText handler before the
        // connection is returned.
        TFCommonEditText.handleOnCreateInputConnection(conn, outAttrs);
        return conn;
    }

    /**
     * @see View.OnFocusChangeListener#onFocusChange(View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Losing focus hides the keyboard for this view's window; gaining focus asks to show it
        // for this view.
        if (!hasFocus) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        } else {
            imm.showSoftInput(this, 0);
        }
    }

    //--------------------------------------------------//
    // UTILIS
    //--------------------------------------------------//

    /**
     * @param inputMethodState
     */
    void setInputMethodState(CalcInputMethodState inputMethodState) {
        // Package-private: only code in this package sets the state that dispatchTouchEvent
        // consults.
        this.inputMethodState = inputMethodState;
    }
}
