/*
 * Offers to open a market search for a product when it is not found. The Buy button maps the
 * product name to a file-extension search term and launches a chooser for a market search URI.
 * Close has no extra handling and just dismisses the dialog. The message set through setMessage is
 * cached, saved to the instance-state Bundle and restored from it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tf.thinkdroid.manager.R;

public final class InvokeMarketDialog extends AlertDialog implements DialogInterface.OnClickListener {

    private CharSequence message;
    /**
     * Compared case-insensitively against three app-name strings in onClick to pick the search
     * term.
     */
    private String product;

    public InvokeMarketDialog(Context context) {
        super(context);
        setTitle(R.string.app_name);
        setMessage(context.getText(R.string.msg_not_found_product));
        setButton(BUTTON_POSITIVE, context.getText(R.string.buy), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.close), this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button is handled. The negative button gets no extra work, because
        // AlertDialog dismisses itself on any button click.
        switch (which) {
            case BUTTON_POSITIVE: {
                Context context = getContext();
                // Stays empty when product matches none of the three names, so the search then
                // filters by publisher alone.
                String query = "";
                if (product.equalsIgnoreCase(context.getString(R.string.app_tfwrite))) {
                    query = "docx"; //$NON-NLS-1$
                } else if (product.equalsIgnoreCase(context.getString(R.string.app_tfshow))) {
                    query = "pptx"; //$NON-NLS-1$
                } else if (product.equalsIgnoreCase(context.getString(R.string.app_tfcalc))) {
                    query = "xlsx"; //$NON-NLS-1$
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=" + query + " pub:"
                        + '\"' + context.getString(R.string.market_pub) + '\"'));
                // A chooser lets the user pick which installed app handles the market URI.
                getContext().startActivity(Intent.createChooser(intent, "Android Market")); //$NON-NLS-1$
                break;
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        setMessage(savedInstanceState.getCharSequence("message"));
    }

    @Override
    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putCharSequence("message", message);
        return state;
    }

    /**
     * Caches the text so it can be saved and restored with the dialog's state.
     */
    @Override
    public final void setMessage(CharSequence message) {
        super.setMessage(message);
        this.message = message;
    }
}
