/*
 * Toggles the finder view: when visible it becomes GONE and gives up its layout space, otherwise
 * it becomes VISIBLE. mDialog is fetched from the activity again on each call.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.view.View;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class ShowFindDialog extends WriteAction {
    private FinderView mDialog = null;
    
    public ShowFindDialog(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_show_find_dialog);
    }

    @Override
    protected final void doIt(Extras extras) {
        mDialog = getActivity().getFinderView();
        mDialog.setVisibility(mDialog.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
