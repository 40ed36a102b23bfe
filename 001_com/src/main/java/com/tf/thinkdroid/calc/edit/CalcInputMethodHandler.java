package com.tf.thinkdroid.calc.edit;

import android.content.res.Configuration;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tf.calc.doc.Book;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.thinkdroid.calc.OrientationChangeListener;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.util.CVModifiableEvent;
import com.tf.thinkdroid.common.app.Extras;

import java.util.Vector;

/**
 * {@link CalcInputMethodHandler} defines the behavior of
 * {@link CalcInputMethodState} and contains the logic of handling the
 * following situations:
 * 
 * 1. Activating of input method and initializing of it. 2. Deactivating of
 * input method and reset of its initial state. 3. Triggering input method state
 * changes. 4. Inserting formula functions, etc.
 * 
 */
public final class CalcInputMethodHandler implements KeyboardView.OnKeyboardActionListener,
    TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, OrientationChangeListener {

    /** current selection position of formula */
    private int[] formulaSelectionPos = new int[2];

    /** editor activity */
    protected CalcEditorActivity activity;

    /** input method state */
    protected CalcInputMethodState inputMethodState;

    /** edit text view which displays state of {@link CalcInputMethodState} */
    protected CalcEditText editBox;

    /**
     * Constructor
     * 
     * @param editorActivity
     *            editor activity
     * @param inputMethodState
     *            input method state
     * @param editBox
     *            edit text view which displays state of
     *            {@link CalcInputMethodState}
     */
    protected CalcInputMethodHandler(CalcEditorActivity editorActivity,
        CalcInputMethodState inputMethodState,
        CalcEditText editBox) {

        this.activity = editorActivity;
        this.inputMethodState = inputMethodState;
        this.editBox = editBox;

        // create and set the array for storing formula selection position
        formulaSelectionPos = new int[] { -1, -1 };

        // register listeners on the edit box
        editBox.setOnKeyListener(this);
        editBox.addTextChangedListener(this);
        editBox.setOnFocusChangeListener(this);

        // listen for orientation changes
        editorActivity.addOrientationChangeListener(this);
    }

    /**
     * Remove the currency sign ('$') from the start of the edit box text,
     * also when it follows a leading minus sign.
     */
    private void clearCurrency() {
        if (editBox.length() > 0
            && editBox.getEditableText().charAt(0) == '$') {
            editBox.getEditableText().delete(0, 1);
        } else if (editBox.length() > 1
            && editBox.getEditableText().charAt(0) == '-'
            && editBox.getEditableText().charAt(1) == '$') {
            editBox.getEditableText().delete(1, 2);
        }
    }

    /**
     * Remove the percent sign ('%') from the end of the edit box text.
     */
    private void clearPercent() {
        if (editBox.length() > 0
            && editBox.getEditableText().charAt(editBox.length() - 1) == '%') {
            editBox.getEditableText().delete(editBox.length() - 1,
                editBox.length());
        }
    }

    /**
     * Remove selected text. If the selection start position is different from
     * selection end position, such as select all, press some key which
     * want to insert char will clear the selected text. It will replace with
     * selected text with char that user input.
     * 
     * @return {@code true} if selected text was removed
     */
    private boolean deleteIfSelected() {
        boolean removed = false;

        int startPos = editBox.getSelectionStart();
        int endPos = editBox.getSelectionEnd();
        Editable editable = editBox.getEditableText();
        if (startPos != endPos) {
            editable.delete(startPos, endPos);
            removed = true;
        }
        return removed;
    }

    /**
     * Test input method keyboard handle key whether it's a "breaking" key. It's
     * used for determining the default selection that the part user want to
     * select.
     * 
     * @param ch
     *            character that input method keyboard handle
     * @return {@code true} if the specified key is a "breaking" key, otherwise
     *         {@code false}
     */
    private static boolean isFormulaBreakKey(char ch) {
        switch (ch) {
        case '!':
        case '"':
        case '&':
        case '(':
        case ')':
        case '*':
        case '+':
        case ',':
        case '-':
        case '/':
        case ';':
        case '<':
        case '=':
        case '>':
        case '^':
        case '{':
        case '}': {
            return true;
        }
        }
        return false;
    }

    /**
     * Reset the formula selection. It will restore the bookView to normal state
     * and mark the formula selection start position as unset (-1).
     */
    private void resetFormulaSelection() {
        activity.getEditorBookView().clearFormulaSelection();
        // Only the start is reset. The next updateFormulaSelectionText call sees a negative start,
        // re-anchors at the caret and overwrites the stale end.
        formulaSelectionPos[0] = -1;
    }

    /**
     * Activate the input method. This method is called before the editor view
     * show the edit view. Go through the following steps to initialize the
     * input method. 1. Set the bound cell address for current editor view. 2.
     * Fill the auto-complete list with the non-numeric texts of the adjacent
     * cells in the active column. 3. Decide the default input method state
     * according to the content and the format of input cell.
     * 
     * @param curBook
     *            current book
     * @param sheetIndex
     *            sheet index
     * @param row
     *            row
     * @param col
     *            column
     */
    public final void activateInputMethod(final CVBook curBook, int sheetIndex, int row, int col) {
        // create and set bound cell address for current editor view
        InputCellInfo info = activity.getEditorBookView().getInputCellInfo();
        info.sheetIndex = sheetIndex;
        info.row = row;
        info.col = col;

        // get active sheet
        CVSheet activeSheet = curBook.getSheet(sheetIndex);

        // get content and format from bound cell that user want to input
        ICell cell = activeSheet.getCell(row, col);
        
        activity.clearCopyData();

        CVSelection selection = activeSheet.getSelection();
        Vector list = new Vector();
        int activeRow = selection.getActiveRow();
        int activeCol = selection.getActiveCol();
        String temp;
        int i;
        // Collects the distinct non-numeric texts from the contiguous run of filled cells above
        // and below the active cell, for the auto-complete list. Each scan stops at the first cell
        // whose text is the empty string. The comparison is by reference, so it matches only when
        // getCellTextData returns that same empty-string instance.
        for (i = activeRow - 1; i >= 0; i--) {
            temp = activeSheet.getCellTextData(i, activeCol);
            if (temp == "") {
                break;
            }

            // A duplicate is skipped but the scan continues, so repeated values do not end the
            // run.
            if (list.contains(temp)) {
                continue;
            }

            if (!activeSheet.isCellNumeric(i, activeCol)) {
                list.add(temp);
            }
        }
        for (i = activeRow + 1; i <= activeSheet.getMaxRow(); i++) {
            temp = activeSheet.getCellTextData(i, activeCol);
            if (temp == "") {
                break;
            }

            if (list.contains(temp)) {
                continue;
            }

            if (!activeSheet.isCellNumeric(i, activeCol)) {
                list.add(temp);
            }
        }
        String[] str = new String[list.size()];
        list.toArray(str);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
            android.R.layout.simple_dropdown_item_1line, str);
        editBox.setAdapter(adapter);

        // set the input focus on edit text view
        editBox.requestFocus();
        // hide input method keyboard
        inputMethodState.toInvisibleStateWithoutViewChange();

        // check what the bound cell content type is
        int contentType = 0;
        // Formula cells take priority. Numeric cells, and cells that are neither logical nor text
        // (for example blank cells), start in the number state. Logical and text cells start in
        // the text state.
        if (cell.isFormulaCell()) {
            contentType = 2;
        } else if (cell.isNumericCell() || !cell.isLogicalCell()
            && !cell.isTextCell()) {
            contentType = 0;
        } else {
            contentType = 1;
        }

        if (contentType == 2) {
            inputMethodState.formulaContents = cell.getCellContent(curBook);
            inputMethodState.toFormulaState(0);
            // show formula error message with toast widget
            if (cell.isErrorCell()) {
                String errorDesc = new String(CVErr.getErrorDescs(cell.getCellErrorData()));
                activity.showToastMessage(errorDesc);
            }
        } else if (contentType == 0) {
            // turn on number state and set number contents
            String str2 = cell.getCellContent(curBook);

            CellFormat cellFormat = (CellFormat)curBook.m_CFormatMgr.get(cell.getCellFormatIndex());
            short format = cellFormat.getFormat();

            // For cells with one of these format indices, '$' is prepended so the number editor
            // starts with currency shown. clearCurrency and the currency key both rely on '$'
            // sitting at index 0, or at index 1 after a leading '-'.
            if ((format == 42 || format == 44) || format == 6 || format == 8) {
                str2 = "$" + str2;
            }
            inputMethodState.numberContents = str2;
            inputMethodState.toNumberState();
        } else if (contentType == 1) {
            // turn on text state and set text contents
            inputMethodState.setTextContents(cell.getCellTextData(curBook, true));
            inputMethodState.toTextState(true);
        } else {
            // otherwise, just initialize to number state
            inputMethodState.numberContents = null;
            inputMethodState.toNumberState();
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    public final void afterTextChanged(Editable s) {
        // if initial state of formula view is formula state and the contents of
        // edit text view
        // is empty, add an "=" to the start of content text
        if (inputMethodState.isFormulaInputState() && s.length() == 0) {
            s.append('=');
            resetFormulaSelection();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int,
     * int, int)
     */
    public final void beforeTextChanged(CharSequence s,
        int start,
        int count,
        int after) {
        // do nothing
    }

    /**
     * Create an object which contains the information about formula input
     * method state
     * 
     * @return {@link FormulaInputMethodInfo} created object
     */
    public final FormulaInputMethodInfo createFormulaInputMethodInfo() {
        // get information from input method state
        FormulaInputMethodInfo fimi = inputMethodState.createFormulaInputMethodInfo();
        // add several information of current handler
        fimi.index = editBox.getSelectionStart();

        return fimi;
    }

    /**
     * Deactivate the input method. This method is called before the editor view
     * hide the edit view. Go through the following steps to deinitialize the
     * input method. 1. Hide the input method keyboard view. 2. Reset the
     * formula selection. 3. Return the focus to the book view. 4. Send the
     * modifiable event to main activity.
     */
    public final void deactivateInputMethod() {
        // Deactivation runs only once. When already invisible, it skips this block, so repeated
        // focus loss neither re-sends "editEnded" nor moves focus again.
        if (!inputMethodState.isInvibleState()) {
            inputMethodState.toInvisibleState();
            resetFormulaSelection();
            activity.getBookView().requestFocus();
            // The event is passed to propertyChange and then recycled. It must not be kept after
            // propertyChange returns.
            CVModifiableEvent evt = CVModifiableEvent.obtain(this, "editEnded", null, null);
            activity.propertyChange(evt);
            evt.recycle();
        }
    }

    /**
     * Get current input method state
     * 
     * @return current input method state
     */
    public final CalcInputMethodState getInputMethodState() {
        return inputMethodState;
    }

    /**
     * Insert the selected function to formula, change the input method state to
     * formula state and reset the formula selection position
     * 
     * @param fimi
     *            {@link FormulaInputMethodInfo}, the parameter that contains
     *            the information about formula contents, formula keyboard,
     *            formula caret position, etc.
     * @param fName
     *            function name that need to insert
     */
    public final void insertFunction(FormulaInputMethodInfo fimi,
        CharSequence fName) {
        
        // get the active index
        editBox.requestFocus();
        int index = fimi.index;
        if (fName != null) {
            StringBuffer sb = new StringBuffer(fimi.formulaContents);
            StringBuilder buff = new StringBuilder();

            // A formula is always kept starting with '='. If the content lacks it, "=" is
            // prepended and the insertion goes to position 0. If the caret is at 0 in front of an
            // existing '=', the function goes to the end instead of before the '='.
            if (sb.length() > 0) {
                // find the correct index for inserting content
                if (sb.charAt(0) != '=') {
                    // for inserting the function name, add an "=" when
                    // content is not started with an '=' sign
                    buff.append('=');
                    // set index 0 to make it contents[0] = '='.
                    index = 0;
                } else if (index == 0) {
                    // append the contents to last position
                    index = sb.length();
                }
            } else {
                // start the formula with an '=' sign
                buff.append('=');
            }
            // append the selected item into contents of edit text view
            buff.append(fName);
            buff.append('(');
            buff.append(')');
            sb.insert(index, buff);
            // set the inserted formula contents to input method state
            inputMethodState.formulaContents = sb.toString();
            // Puts the caret between the inserted parentheses so arguments can be typed at once.
            // Example: inserting "SUM()" at 3 gives 3 + 5 - 1 = 7, just after '('.
            index = index + buff.length() - 1;
        } else {
            inputMethodState.formulaContents = fimi.formulaContents;
        }
        inputMethodState.numberContents = fimi.numberContents;
        // restore the text contents
        inputMethodState.setTextContents(fimi.textContents);
        // change the input method to formula state
        inputMethodState.toFormulaState(fimi.formulaKeyboardNumber, index);
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View view) {
        // The number button toggles between states. From a formula it goes to the number state,
        // and from the formula-text or formula-address sub-states it goes back to plain formula.
        // Any other state goes to number.
        if (view.getId() == R.id.calc_btn_num) {
            // change input method state to number state
            if (inputMethodState.isFormulaState()) {
                inputMethodState.toNumberState();
            } else if (inputMethodState.isFormulaTextState()
                || inputMethodState.isFormulaAddressState()) {
                inputMethodState.toFormulaState(-1);
            } else {

                inputMethodState.toNumberState();
            }

        } else if (view.getId() == R.id.calc_btn_txt) {
            // change input method state to text state
            inputMethodState.toTextState(false);
        } else if (view.getId() == R.id.calc_btn_func) {
            // change input method state to formula state
            inputMethodState.toFormulaState(0);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View,
     * boolean)
     */
    public final void onFocusChange(View v, boolean hasFocus) {
        // if focus changes to another view, deactivate input method.
        if (!hasFocus) {
            // The function toast is hidden before deactivating so it does not outlive the edit
            // session.
            activity.hideFunctionToast();
            deactivateInputMethod();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onKey
     * (int, int[])
     */
    public final void onKey(int primaryCode, int[] keyCodes) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnKeyListener#onKey(android.view.View, int,
     * android.view.KeyEvent)
     */
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any hardware key ends formula-range selection mode, so the next typed text is not
        // overwritten as a reference span. Returning false lets the edit box still handle the key
        // itself.
        if (activity.getEditorBookView().isFormulaSelectionMode()) {
            resetFormulaSelection();
        }
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.calc.OrientationChangeListener#onOrientationChanged(int)
     */
    public final void onOrientationChanged(int orient) {

        // After an orientation change the keyboard layout must match the new orientation. The keys
        // are reloaded and the keyboard is shown again, and any function toast is hidden because
        // its position no longer fits.
        if (orient == Configuration.ORIENTATION_PORTRAIT) {
            inputMethodState.loadKeyboard();
        } else {
            inputMethodState.loadLandscapeKeyboard();
        }
        inputMethodState.loadKey();
        inputMethodState.showKeyBoard();
        
        activity.hideFunctionToast();

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onPress
     * (int)
     */
    public final void onPress(int primaryCode) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onRelease
     * (int)
     */
    public final void onRelease(int primaryCode) {
        // Any soft-key release also ends formula selection mode before the key acts. The key's
        // edit then cannot be undone by a later reference replacement.
        if (activity.getEditorBookView().isFormulaSelectionMode()) {
            resetFormulaSelection();
        }
        switch (primaryCode) {
        case -5: {
            // delete key
            if (!deleteIfSelected()) {
                int cursorIndex = editBox.getSelectionStart();
                if (inputMethodState.isFormulaInputState()) {
                    // In formula input the character at index 0 is the leading '=', so backspace
                    // is refused at position 1. This keeps that sign from being deleted.
                    if (cursorIndex > 1) {
                        char c = editBox.getText().charAt(cursorIndex - 1);
                        editBox.getEditableText().delete(cursorIndex - 1,
                            cursorIndex);
                        if (inputMethodState.isNumberState()) {
                            if (c == '%') {
                                inputMethodState.turnOffPercent();
                            } else if (c == '$') {
                                inputMethodState.turnOffCurrency();
                            }

                        }
                    }
                } else {
                    // Outside formula input the first character may be deleted. Removing a '%' or
                    // '$' this way also clears the matching flag in the number state, so the text
                    // and the flags stay in agreement.
                    if (cursorIndex > 0) {
                        char c = editBox.getText().charAt(cursorIndex - 1);
                        editBox.getEditableText().delete(cursorIndex - 1,
                            cursorIndex);
                        if (inputMethodState.isNumberState()) {
                            if (c == '%') {
                                inputMethodState.turnOffPercent();
                            } else if (c == '$') {
                                inputMethodState.turnOffCurrency();
                            }

                        }
                    }
                }
            }
            break;
        }
        case -6: {
            // move the cursor left to the previous formula token
            int pos = editBox.getSelectionStart() - 1;
            Editable text = editBox.getEditableText();

            // Walks left from one before the caret until it stops on a break character or reaches
            // index 0. The pos++ below then lands just after that break character. Example: with
            // "=SUM(A1" and the caret at 7, it stops on '(' at 4 and sets the caret to 5. If no
            // break character is found, the caret goes to 1, after the leading '='.
            while (pos > 0) {
                pos--;
                if (isFormulaBreakKey(text.charAt(pos))) {
                    break;
                }
            }
            pos++;
            editBox.setSelection(pos);
            break;
        }
        case -7: {
            // move the cursor right to the next formula token
            int pos = editBox.getSelectionEnd() + 1;
            Editable text = editBox.getEditableText();

            // Walks right from one past the selection end until it reaches a break character or
            // the end of the text. Because pos starts one past the end, it can exceed length()
            // when the caret is already at the end. The clamp below keeps setSelection within
            // range.
            while (pos < editBox.length()) {
                pos++;
                if (pos == editBox.length()) {
                    break;
                }
                if (isFormulaBreakKey(text.charAt(pos))) {
                    break;
                }
            }
            if (pos > editBox.length()) {
                pos = editBox.length();
            }
            editBox.setSelection(pos);
            break;
        }
        case -16: {
            // display the functions list menu
            activity.getAction(R.id.calc_act_func_wizard).onClick(activity.getBookView());
            break;
        }

        case -12: {
            // change input method to formula state
            inputMethodState.toFormulaState(-1);
            break;
        }
        case -15: {
            // change input method to formula address state
            inputMethodState.toFormulaAddressState();
            break;
        }
        case -17: {
            // change input method to formula text state
            inputMethodState.toFormulaTextState();
            break;
        }

        case -18: {
            // switch to formula keyboard 0
            inputMethodState.toFormulaState(0);
            break;
        }
        case -19: {
            // switch to formula keyboard 1
            inputMethodState.toFormulaState(1);
            break;
        }
        case -20: {
            // switch to formula keyboard 2
            inputMethodState.toFormulaState(2);
            break;
        }
        case -21: {
            // remove the leading minus sign
            if (editBox.length() > 1
                && editBox.getEditableText().charAt(0) == '-') {
                editBox.getEditableText().delete(0, 1);
            }
            break;
        }
        case -22: {
            // add a leading minus sign
            if (editBox.length() == 0) {
                editBox.getEditableText().append("-");
            } else if (editBox.length() > 0
                && editBox.getEditableText().charAt(0) != '-') {
                editBox.getEditableText().insert(0, "-");
            }

            break;
        }
        // Both commit keys send commitMethod 2 with focus kept. This one also hides the keyboard
        // afterwards, while key -9 leaves it showing.
        case -23: {
            if (editBox.isEnabled()) {
                // commit the changed content to book view
                final Extras args = new Extras(2);
                args.put("keepFocus", Boolean.TRUE);
                args.put("commitMethod", 2);
                activity.getAction(R.id.calc_act_input_cell_data)
                        .action(args);
                // deactivate the input method
                inputMethodState.toInvisibleState();
            }
            break;
        }
        case -9: {
            if (editBox.isEnabled()) {
                // commit the changed content to book view
                final Extras args = new Extras(2);
                args.put("keepFocus", Boolean.TRUE);
                args.put("commitMethod", 2);
                activity.getAction(R.id.calc_act_input_cell_data)
                        .action(args);
            }
            break;
        }
        // The commit is the same as for -9 and -23 except that commitMethod is 1.
        case -8: {
            if (editBox.isEnabled()) {
                // commit the changed content to book view
                final Extras args = new Extras(2);
                args.put("keepFocus", Boolean.TRUE);
                args.put("commitMethod", 1);
                activity.getAction(R.id.calc_act_input_cell_data)
                        .action(args);
            }
            break;
        }
        case -14: {
            deleteIfSelected();
            editBox.getEditableText().insert(editBox.getSelectionStart(),
                "FALSE");
            break;
        }
        case -13: {
            deleteIfSelected();
            editBox.getEditableText().insert(editBox.getSelectionStart(),
                "TRUE");
            break;
        }
        case -10: {
            // currency key

            if (inputMethodState.currency.on) {
                if (inputMethodState.percent.on) {
                    // take the % off
                    clearPercent();
                    inputMethodState.turnOffPercent();
                }
                if (editBox.length() > 1
                    && editBox.getEditableText().charAt(0) == '-'
                    && editBox.getEditableText().charAt(1) != '$') {
                    editBox.getEditableText().insert(1, "$");

                } else if (editBox.length() == 0
                    || editBox.getEditableText().charAt(0) != '$') {
                    editBox.getEditableText().insert(0, "$");
                }

            } else {
                clearCurrency();
            }

            break;
        }
        case -11: {
            // percent key

            if (inputMethodState.percent.on) {
                if (inputMethodState.currency.on) {
                    // take the $ off
                    clearCurrency();
                    inputMethodState.turnOffCurrency();
                }

                // '%' is appended only if the text does not already end with it. The caret is then
                // put before the '%' so further digits are typed ahead of the sign.
                if (editBox.length() == 0
                    || editBox.getEditableText().charAt(editBox.length() - 1) != '%') {
                    editBox.getEditableText().append("%");
                    int pos = editBox.length() - 1;
                    editBox.setSelection(pos, pos);
                }

            } else {
                clearPercent();

            }

            break;
        }

        // Any other code is treated as a character. It replaces the current selection, or is
        // inserted at the caret.
        default: {
            // affect the result of pressing the previous key
            deleteIfSelected();
            // append the selected char into contents of edit text view
            editBox.getEditableText().insert(editBox.getSelectionStart(),
                (char) primaryCode + "");
            break;
        }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#onText
     * (java.lang.CharSequence)
     */
    public final void onText(CharSequence text) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int,
     * int)
     */
    public final void onTextChanged(CharSequence s,
        int start,
        int before,
        int count) {
        // grow the edit box with its text, up to 4 lines
        if (editBox.hasFocus()) {
            int len = editBox.getLineCount();
            // The box grows with its content but is capped at 4 lines. Beyond that the text
            // scrolls instead of the box taking over the sheet.
            if (len >= 4) {
                len = 4;
            }
            editBox.setLines(len);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeDown
     * ()
     */
    public final void swipeDown() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeLeft
     * ()
     */
    public final void swipeLeft() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeRight
     * ()
     */
    public final void swipeRight() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.inputmethodservice.KeyboardView.OnKeyboardActionListener#swipeUp
     * ()
     */
    public final void swipeUp() {
    }
    
    /**
     * Update the formula selection text of specified InputCellInfo.
     * 
     * @param inputCellInfo {@link InputCellInfo} the inputCellInfo that contains the sheet index, row,
     *        and column info.
     * @param range the selected range whose reference is written into the edit box
     */
    public final void updateFormulaSelectionText(InputCellInfo inputCellInfo,
        CVRange3D range) {

        Book curBook = activity.getBookView().getBook();
        // get the formula selection
        String strRange;

        // A range on the same sheet as the edited cell is written as a plain reference. A range on
        // another sheet needs the 3D form that carries the sheet name.
        if (range.getFirstSheetIndex(curBook) == inputCellInfo.sheetIndex) {
            strRange = RangeUnparser.getRangeString(curBook, range, false, 0, 0);
        } else {
            strRange = RangeUnparser.getRef3DString(curBook, range, false, 0, 0);
        }

        // A negative start marks that no reference has been inserted yet, so the reference is
        // anchored at the caret. Every later call first deletes the previously inserted reference
        // [pos0, pos1) and then inserts the new one at the same anchor. Picking another range
        // therefore replaces the earlier reference instead of adding to it.
        if (formulaSelectionPos[0] < 0) {
            formulaSelectionPos[0] = editBox.getSelectionStart();

        } else if (formulaSelectionPos[1] > formulaSelectionPos[0]) {
            editBox.getEditableText().delete(formulaSelectionPos[0],
                formulaSelectionPos[1]);
        }
        editBox.getEditableText().insert(formulaSelectionPos[0], strRange);

        // Records where the inserted reference ends so the next selection can replace exactly this
        // span. Example: with an anchor of 5 and "B2:C4" inserted, the end is 10.
        formulaSelectionPos[1] = formulaSelectionPos[0] + strRange.length();
    }
}
