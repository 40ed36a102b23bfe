/*
 * Lets the user choose pages to print: all pages, the current page, or a typed from/to range,
 * which is passed to PrintManager.printPdf. update() keeps the three radio buttons mutually
 * exclusive and enables the two edit fields only for the from/to choice. When the OK handler finds
 * an invalid range, it sets ignoreDismiss and shows an alert. The overridden dismiss() then skips
 * the dismissal that follows the button click, so the dialog stays open for correction.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Class that extends AlertDialog to display a page range menu.
 */
public final class PageRangeDialog extends AlertDialog {
    /**
     * Constructor creates the page range menu.
     * @param activity
     * @param rv
     */
    protected PageRangeDialog(final Activity activity, final RenderView rv) {
        super(activity);

        // Get resources.
        Resources resources = activity.getResources();

        // Inflate the page range layout.
        View layout = LayoutInflater.from(activity).inflate(
                ResourceHelper.getLayoutId("tfp_page_range"), null);

        // Get radio button handles.
        allPagesBtn = (RadioButton)layout.findViewById(
                ResourceHelper.getViewId("tfp_all_pages_btn"));
        curPageBtn = (RadioButton)layout.findViewById(
                ResourceHelper.getViewId("tfp_current_page_btn"));
        fromBtn = (RadioButton)layout.findViewById(
                ResourceHelper.getViewId("tfp_page_from_btn"));

        fromEdit = (EditText)layout.findViewById(
                ResourceHelper.getViewId("tfp_page_from_edit"));
        // The fields start at 1 and the page count, so choosing the from/to button without typing
        // covers the whole document.
        fromEdit.setText(Integer.toString(1));

        TextView toText = (TextView)layout.findViewById(
                ResourceHelper.getViewId("tfp_page_to_text"));
        // The "to" label takes the radio button's current text colour so it matches the buttons
        // beside it.
        toText.setTextColor(fromBtn.getCurrentTextColor());
        toEdit = (EditText)layout.findViewById(
                ResourceHelper.getViewId("tfp_page_to_edit"));
        toEdit.setText(Integer.toString(rv.getNumPages()));

        // All pages is the initial choice, which also disables both edit fields.
        update(allPagesBtn);

        // Set title and view.
        setTitle(ResourceHelper.getStringId("tfp_misc_page_range"));
        setView(layout);

        // Set OK button.
        setButton(DialogInterface.BUTTON_POSITIVE, resources.
                getString(ResourceHelper.getStringId("tfp_misc_ok")),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int fromPage;
                int toPage;
                if (allPagesBtn.isChecked()) {
                    fromPage = 1;
                    toPage = rv.getNumPages();
                }
                else if (curPageBtn.isChecked()) {
                    fromPage = toPage = rv.getPageNum();
                }
                else {
                    // Both start at -1 so that a failed parse fails the range check below: if
                    // "from" is 3 and "to" is empty, toPage stays -1, 3 > -1 and the range is
                    // rejected.
                    fromPage = -1;
                    toPage = -1;
                    try {
                        fromPage = Integer.parseInt(fromEdit.getText().
                                toString());
                        toPage = Integer.parseInt(toEdit.getText().
                                toString());
                    } catch (NumberFormatException e) {}
                }

                // Check for invalid page range.
                if (fromPage <= 0 || toPage > rv.getNumPages() ||
                        fromPage > toPage)
                {
                    // Cancel action.
                    ignoreDismiss = true;
                    // ignoreDismiss is set just before this, so the dismissal after the click is
                    // skipped and the user can correct the range.
                    Utils.showAlertDlg(activity,
                            ResourceHelper.getStringId(
                                    "tfp_err_invalid_page_range"), false);
                    return;
                }

                // Hide soft keyboard, if shown.
                InputMethodManager inMgr = (InputMethodManager)activity.
                    getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both fields are cleared, since either one may hold the keyboard's window token.
                inMgr.hideSoftInputFromWindow(fromEdit.getWindowToken(), 0);
                inMgr.hideSoftInputFromWindow(toEdit.getWindowToken(), 0);

                // Print the selected page range.
                final RenderState renderState = rv.getRenderState();
                // Prints through the document's engine, using the document title and the inclusive
                // range fromPage to toPage.
                PrintManager pdfPrint = new PrintManager(renderState.pdfRender);
                pdfPrint.printPdf(activity, renderState.docTitle,
                        fromPage, toPage);
            }
        });

        // Set cancel button.
        setButton(DialogInterface.BUTTON_NEGATIVE, resources.
                getString(ResourceHelper.getStringId("tfp_misc_cancel")),
                new DialogInterface.OnClickListener() {
            // Empty on purpose: the dialog's normal dismissal after a button click is the whole
            // cancel action.
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        // Set page range listeners.
        allPagesBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Only checking reacts; the unchecks that update() causes reach these listeners with
            // false and do nothing, so the calls do not recurse.
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                if (isChecked)
                    update(allPagesBtn);
            }
        });
        curPageBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                if (isChecked)
                    update(curPageBtn);
            }
        });
        fromBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
                if (isChecked)
                    update(fromBtn);
            }
        });
    }

    /**
     * Updates selected radio button and edit text field focus.
     * @param btn Selected radio button.
     */
    private void update(RadioButton btn) {
        // Each branch checks one button, unchecks the other two and sets the edit fields' enabled
        // and focus state to match.
        if (btn == allPagesBtn) {
            allPagesBtn.setChecked(true);
            curPageBtn.setChecked(false);
            fromBtn.setChecked(false);
            fromEdit.setEnabled(false);
            toEdit.setEnabled(false);
            fromEdit.setFocusable(false);
            toEdit.setFocusable(false);
        }
        else if (btn == curPageBtn) {
            allPagesBtn.setChecked(false);
            curPageBtn.setChecked(true);
            fromBtn.setChecked(false);
            fromEdit.setEnabled(false);
            toEdit.setEnabled(false);
            // Moves focus onto the all-pages button before the edit fields are made unfocusable.
            allPagesBtn.requestFocus();
            fromEdit.setFocusable(false);
            toEdit.setFocusable(false);
        }
        else {
            allPagesBtn.setChecked(false);
            curPageBtn.setChecked(false);
            fromBtn.setChecked(true);
            fromEdit.setEnabled(true);
            toEdit.setEnabled(true);
            fromEdit.setFocusable(true);
            // Touch-mode focusability is set too, so the fields can be tapped into and not only
            // reached by key navigation.
            fromEdit.setFocusableInTouchMode(true);
            toEdit.setFocusable(true);
            toEdit.setFocusableInTouchMode(true);
            // Selecting all the text means typing replaces the starting value instead of adding to
            // it.
            fromEdit.requestFocus();
            fromEdit.selectAll();
        }
    }

    /**
     * Override method does not dismiss the dialog if ignoreDismiss is true
     * then sets this to false.
     * @see AlertDialog#dismiss()
     */
    @Override
    public void dismiss() {
        // The flag is cleared after one skipped dismissal, so the next OK or cancel closes the
        // dialog as usual.
        if (ignoreDismiss)
            ignoreDismiss = false;
        else
            super.dismiss();
    }

    /**
     * Set by the OK handler on an invalid range and used up by the next dismiss() call.
     */
    private boolean ignoreDismiss;
    private RadioButton allPagesBtn;
    private RadioButton curPageBtn;
    private RadioButton fromBtn;
    private EditText fromEdit;
    private EditText toEdit;
}
