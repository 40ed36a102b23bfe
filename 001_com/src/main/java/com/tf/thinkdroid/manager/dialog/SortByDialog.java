/*
 * Shows the sort options from a string-array resource as a single-choice list with OK and Cancel.
 * The caller checks a starting entry with setSeletedPosition, then after dismissal reads getResult
 * (0 for OK, 1 for cancel) and getSortBy. A button click sets normalExit, onStart clears it, and
 * onStop reports cancel when the dialog closed without a button. The checked position is saved to
 * the instance-state Bundle and restored from it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tf.thinkdroid.manager.R;

public final class SortByDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private ArrayAdapter<String> adapter;

    private ListView choice;

    private String[] items;
    private boolean normalExit = false;
    /**
     * 0 means OK and 1 means cancelled. It starts at 1, so an unconfirmed dialog reports cancel.
     */
    private int RESULT = 1;

    public SortByDialog(Context context) {
        super(context);
        setTitle(R.string.sort_title);
        setButton(BUTTON_POSITIVE, context.getText(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(R.string.cancel), this);

        choice = new ListView(context);
        // A zero (transparent) cache colour hint stops the list from painting a solid colour
        // behind its rows while scrolling over the forced inverse background.
        choice.setCacheColorHint(0);

        adapter = new ArrayAdapter<String>(context, R.layout.simple_list_item_single_choice,
                R.id.text1);
        choice.setAdapter(adapter);
        choice.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The single-choice ListView tracks the checked row by itself, so clicks need no handling
        // here. getSortBy reads the checked row directly.
        choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // nothing.
            }
        });

        setView(choice);

        setInverseBackgroundForced(true);

        // The array order sets the indexes: getSortBy returns a position in this list.
        items = context.getResources().getStringArray(R.array.manager_sortby);
        for (int i = 0; i < items.length; i++) {
            adapter.add(items[i]);
        }
    }

    public final int getResult() {
        return RESULT;
    }

    public final int getSortBy() {
        // Returns ListView.INVALID_POSITION when no row is checked.
        return choice.getCheckedItemPosition();
    }

    public final void onClick(DialogInterface dialog, int which) {
        normalExit = true;
        switch (which) {
            case BUTTON_POSITIVE:
                RESULT = 0;
                break;
            case BUTTON_NEGATIVE:
                RESULT = 1;
                break;
        }
        return;
    }

    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int position = savedInstanceState.getInt("state_sortby_position");
        // Clearing the choices first leaves only the restored row checked.
        choice.clearChoices();
        choice.setItemChecked(position, true);
    }

    public final Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        state.putInt("state_sortby_position", choice.getCheckedItemPosition());
        return state;
    }

    protected final void onStart() {
        super.onStart();
        normalExit = false;
    }

    protected final void onStop() {
        super.onStop();
        // Closing by back key or touch outside leaves no button click, so the result falls back to
        // cancel.
        if (!normalExit) {
            RESULT = 1;
        }
    }

    /**
     * position is an index into the manager_sortby array. Existing choices are cleared so that
     * exactly this row is checked.
     */
    public final void setSeletedPosition(int position) {
        choice.clearChoices();
        choice.setItemChecked(position, true);
    }

}
