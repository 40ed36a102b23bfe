/*
 * Builds the go-to-page dialog from a layout, shows the document's page count in its label, and
 * passes a valid entered page number to RenderView.gotoPage. The positive button validates the
 * text; on bad input it shows an error and sets ignoreDismiss, so the dismissal that follows a
 * button click is swallowed and the dialog stays open. Pressing Enter in the field clicks the
 * positive button, and show opens the soft keyboard on the field after a short delay.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public final class GoToPageDialog extends AlertDialog
{
    private EditText et;
    /**
     * Set by the OK handler on invalid input and consumed by the next dismiss call, so it
     * suppresses exactly one dismissal.
     */
    private boolean ignoreDismiss;

    protected GoToPageDialog(final Context context, final RenderView rv)
    {
        super(context);
        
        final Resources res = context.getResources();

        LayoutInflater factory = LayoutInflater.from(context);
        int layoutID = ResourceHelper.getLayoutId("tfp_go_to_page");
        final View dialogView = factory.inflate(layoutID, null);
        int viewID = ResourceHelper.getViewId("tfp_page_label");
        TextView label = (TextView) dialogView.findViewById(viewID);
        String msg = label.getText().toString();
        // A %1 in the label text is replaced with the page count, for example 12 for a 12-page
        // document.
        msg = Utils.replace(msg, "%1", Integer.toString(rv.getNumPages()));
        label.setText(msg);
        viewID = ResourceHelper.getViewId("tfp_page_edit");
        et = (EditText) dialogView.findViewById(viewID);
        
        int id = ResourceHelper.getStringId("tfp_menu_go_to_page");
        setTitle(id);
        setView(dialogView);
        setIcon(0);

        String labelOk = res.getString(ResourceHelper.getStringId("tfp_misc_ok"));
        setButton(BUTTON_POSITIVE, labelOk, 
                new OnClickListener()
                {
                    @Override
                	public final void onClick(DialogInterface dialog, int which)
                    {
                        boolean invalid = false;
                        try
                        {
                            // Accepts 1 through getNumPages; in a 12-page document, 0 and 13 fail
                            // the range test, while an empty field or non-digits fail through
                            // NumberFormatException.
                            int pageNum = Integer.parseInt(et.getText().toString());
                            if (pageNum > 0 && pageNum <= rv.getNumPages())
                            {
                                // Entering the current page is accepted but does nothing, so the
                                // dialog simply closes.
                                if (pageNum != rv.getPageNum())
                                {
                                    InputMethodManager ime = 
                                    	(InputMethodManager) getContext()
                                    	.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    ime.hideSoftInputFromWindow(et.getWindowToken(), 0);
                                    rv.gotoPage(pageNum, null, true, false, true);   
                                }
                            }
                            else
                            	invalid = true;
                        }
                        catch (NumberFormatException doNothing)
                        {
                            invalid = true;
                        }
                        if (invalid)
                        {
                            ignoreDismiss = true;
                            int errID = ResourceHelper.getStringId("tfp_err_invalid_page_num");
                            Utils.showAlertDlg(context, errID, false);
                        }
                    }
        		});
        
        String labelCancel = res.getString(ResourceHelper.getStringId("tfp_misc_cancel"));
        setButton(BUTTON_NEGATIVE, labelCancel, 
                new OnClickListener()
                {
                    @Override
                	public final void onClick(DialogInterface dialog, int which)
                    {
                        InputMethodManager ime = 
                        	(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Only hides the keyboard; the dialog then closes through the normal
                        // button dismissal.
                        ime.hideSoftInputFromWindow(et.getWindowToken(), 0);
                    }
        		});

        et.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
			public final boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean handled = false;
                // Acts only on key release, so one Enter press clicks once; getButton returns null
                // until the dialog is created, hence the check.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    Button okButton = getButton(BUTTON_POSITIVE);
                    if (okButton != null)
                    	okButton.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
	public final void dismiss()
    {
        // A swallowed dismissal resets the flag, so later dismissals, including Cancel, work
        // normally.
        if (ignoreDismiss)
            ignoreDismiss = false;
        else
            super.dismiss();
    }

    @Override
	public final void show()
    {
        super.show();
        if (et != null)
            et.postDelayed(new Runnable()
            {
                @Override
				public final void run()
                {
                    et.requestFocus();
                    InputMethodManager ime = 
                    	(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    ime.showSoftInput(et, 0);
                }
            }, 100L);
    }
}
