package com.tf.thinkdroid.calc.edit.action;

import android.content.DialogInterface;

/**
 * A DialogListener used when broken merge warning dialog for inserting rows or
 * columns is shown.
 */
final class BrokenMergeDialogListener implements DialogInterface.OnClickListener {

    private InsertOrDelete insertOrDelete;

    public BrokenMergeDialogListener(InsertOrDelete insertOrDelete) {
        this.insertOrDelete = insertOrDelete;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button resumes the insert or delete; any other button, or a null
        // insertOrDelete, leaves it stopped.
        if (which == DialogInterface.BUTTON_POSITIVE && insertOrDelete != null) {
            // continue insert or delete
            insertOrDelete.continueCheckRangeAndInsert();
        }

    }

}
