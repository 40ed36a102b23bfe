/*
 * Shares the open document through a system chooser. A click or a menu tap packs the intent's data
 * URI and the file name into extras and calls action; doIt adds " - " plus the app name to the
 * file name and starts a chooser over the intent built by IntentUtils.createForMailSender. The
 * action is disabled while the document is a new, unsaved file.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

public final class Send extends WriteAction {
    public Send(WriteActivity activity, int actionId) {
        super(activity, R.id.write_action_send);
    }
    
    @Override
    protected final void doIt(Extras extras) {
        Uri data = getExtraData(extras);
        // For "report.doc" this gives "report.doc - " followed by the app_tfwrite string; the
        // concatenation is never null, so only the data check can stop the send.
        String filename = getExtraFileName(extras) + " - " + getActivity().getString(R.string.app_tfwrite);
        
        if (data != null && filename != null) {
            Intent intent = IntentUtils.createForMailSender(data, filename);
            getActivity().startActivity(Intent.createChooser(intent, null));
        }
    }
    
    @Override
    public final boolean isEnabled() {
        // A new file has no data to attach yet, so the action stays disabled until it is saved.
        return super.isEnabled()
                && !DocumentContext.getContext(getActivity().getDocument()).isNewFile();
    }
    
    @Override
    public final void onClick(View v) {
        // Two entries: the data URI and the file name, read back in doIt.
        Extras extras = new Extras(2);
        setExtraData(extras, getActivity().getIntent().getData());
        setExtraFileName(extras, getActivity().getFileName());
        action(extras);
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Extras extras = new Extras(2);
        setExtraData(extras, getActivity().getIntent().getData());
        setExtraFileName(extras, getActivity().getFileName());
        action(extras);
        return true;
    }
}
