/*
 * Opens a properties viewer for the current file, using its path, its display name and the Write
 * icon. The action is disabled for documents that are new files.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;

import java.io.File;

public final class ShowPropertiesActivity extends WriteAction {

    public ShowPropertiesActivity(WriteActivity activity, int res) {
        // The res argument is ignored; the action is always registered under
        // write_action_show_properties_activity.
        super(activity, R.id.write_action_show_properties_activity);
    }

    @Override
    protected final void doIt(Extras extra) {
        // doIt takes the path from the document context, not from the extras that the click
        // handlers build.
        WriteActivity activity = getActivity();
        String filePath = activity.getDocumentContext().getFilePath();
        Uri uri = Uri.fromFile(new File(filePath));
        String savePath = activity.getFileName();

        // Returns without opening anything when no URI or file name is available.
        if(uri == null || savePath == null){
            return;
        }
        getActivity().startActivity(IntentUtils.createForPropertiesViewer(uri, savePath, getActivity(), R.drawable.ic_actionbar_write));
    }

    @Override
    public final boolean isEnabled() {
        // If the base class disables the action, it stays disabled; otherwise it is off only for
        // new files.
        if (!super.isEnabled()) {
            return false;
        }
        WriteActivity activity = getActivity();
        DocumentContext documentContext = DocumentContext.getContext(activity.getDocument());
        return !documentContext.isNewFile();
    }

    @Override
    public final void onClick(View v) {
        // Both click paths put the intent's data URI and the file name into a two-entry Extras
        // before running the action.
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
